/*
 * Toggles the preview between docked and popped out. The popout dialog is created on first use,
 * and after that its visibility decides whether the preview is docked or undocked.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelToggleListener implements ActionListener {

    private MainFrame owner;

    PanelToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        if (this.owner.popoutDialog == null) {
            MainFrame.initPopoutDialog(this.owner);
        }

        if (this.owner.popoutDialog.isVisible()) {
            this.owner.dockPreview();
        } else {
            this.owner.undockPreview();
        }
    }
}
