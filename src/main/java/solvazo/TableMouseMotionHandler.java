/*
 * While the mouse is dragged, moves a selection of at most one row to the slider's row and leaves
 * multi-row selections alone. It then scrolls that row into view and refreshes column 1. Plain
 * mouse moves do nothing.
 */
package solvazo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class TableMouseMotionHandler implements MouseMotionListener {

    private MainFrame owner;

    TableMouseMotionHandler(MainFrame owner) {
        this.owner = owner;
    }

    public final void mouseDragged(MouseEvent event) {
        int row = this.owner.frameSlider.getValue();
        if (this.owner.photoTable.getSelectedRowCount() <= 1) {
            this.owner.photoTable.getSelectionModel().setSelectionInterval(this.owner.frameSlider.getValue(), this.owner.frameSlider.getValue());
        }

        // The row's first cell, with its spacing included, is the rectangle that gets scrolled
        // into view.
        this.owner.photoTable.scrollRectToVisible(this.owner.photoTable.getCellRect(row, 0, true));
        this.owner.getPhotoTableModel().refreshColumn(1);
    }

    public final void mouseMoved(MouseEvent event) {
    }
}
