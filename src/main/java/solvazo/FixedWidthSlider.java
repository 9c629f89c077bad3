/*
 * A horizontal slider pinned to PhotoPreviewPanel.imageWidth by 20 pixels; since preferred,
 * minimum and maximum sizes all return that value, read afresh on each call, a later change to
 * imageWidth takes effect at the next layout.
 */
package solvazo;

import java.awt.Dimension;

import javax.swing.JSlider;

import solvazo.photo.PhotoPreviewPanel;

final class FixedWidthSlider extends JSlider {
    FixedWidthSlider() {
        // Range 0 to 1, value 0.
        super(JSlider.HORIZONTAL, 0, 1, 0);
    }

    public final Dimension getPreferredSize() {
        return new Dimension(PhotoPreviewPanel.imageWidth, 20);
    }

    public final Dimension getMinimumSize() {
        return new Dimension(PhotoPreviewPanel.imageWidth, 20);
    }

    public final Dimension getMaximumSize() {
        return new Dimension(PhotoPreviewPanel.imageWidth, 20);
    }
}
