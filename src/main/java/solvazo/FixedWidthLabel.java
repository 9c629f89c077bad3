/*
 * A label pinned to PhotoPreviewPanel.marginX wide and 20 pixels high: preferred, minimum and
 * maximum sizes agree, so layout managers can neither stretch nor shrink it, and marginX is read
 * anew on each call.
 */
package solvazo;

import java.awt.Dimension;

import javax.swing.JLabel;

import solvazo.photo.PhotoPreviewPanel;

final class FixedWidthLabel extends JLabel {
    public final Dimension getPreferredSize() {
        return new Dimension(PhotoPreviewPanel.marginX, 20);
    }

    public final Dimension getMinimumSize() {
        return new Dimension(PhotoPreviewPanel.marginX, 20);
    }

    public final Dimension getMaximumSize() {
        return new Dimension(PhotoPreviewPanel.marginX, 20);
    }
}
