/*
 * Once a cell edit is committed, asks the frame to update the preview for the selection and
 * repaints the table; cancelled edits are ignored.
 */
package solvazo;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class TableEditListener implements CellEditorListener {
    private MainFrame frame;

    TableEditListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void editingStopped(ChangeEvent event) {
        this.frame.updatePreviewForSelection();
        this.frame.photoTable.repaint();
    }

    public final void editingCanceled(ChangeEvent event) {
        ;
    }
}
