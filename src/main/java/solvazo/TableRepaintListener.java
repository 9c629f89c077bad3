/*
 * On any action, redraws the preview for the current selection and repaints the table header so
 * the header matches the new state.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableRepaintListener implements ActionListener {

    private MainFrame owner;

    TableRepaintListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.updatePreviewForSelection();
        this.owner.photoTable.getTableHeader().repaint();
    }
}
