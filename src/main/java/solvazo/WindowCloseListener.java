/*
 * When the watched window is closing, unticks the undock-preview toggle and calls dockPreview, so
 * the toggle state matches the docked preview.
 */
package solvazo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    private MainFrame frame;

    WindowCloseListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void windowClosing(WindowEvent event) {
        this.frame.undockPreviewToggle.setSelected(false);
        this.frame.dockPreview();
    }
}
