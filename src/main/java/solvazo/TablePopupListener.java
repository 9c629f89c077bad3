/*
 * On a right-button press in the photo table, moves the selection to the row under the pointer
 * unless that row is already selected, and shows the photo popup menu when the press is the
 * platform's popup trigger.
 */
package solvazo;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TablePopupListener extends MouseAdapter {
    private MainFrame frame;

    TablePopupListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void mousePressed(MouseEvent event) {
        // Right-clicking an unselected row selects only that row, while a selected row keeps the
        // multi-selection.
        if((event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            int row = this.frame.photoTable.rowAtPoint(event.getPoint());
            if(!this.frame.photoTable.getSelectionModel().isSelectedIndex(row)) {
                // With toggle and extend both false, changeSelection clears the old selection and
                // selects just this cell.
                this.frame.photoTable.changeSelection(row, this.frame.photoTable.columnAtPoint(event.getPoint()), false, false);
            }

            if(event.isPopupTrigger()) {
                this.frame.photoPopupMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        }

    }
}
