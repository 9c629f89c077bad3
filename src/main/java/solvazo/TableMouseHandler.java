/*
 * Keeps the table selection in step with the frame slider after mouse use. A click always selects
 * only the slider's row, while a release does so only when at most one row is selected, which
 * keeps multi-row selections intact. A release also refreshes column 1.
 */
package solvazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseHandler extends MouseAdapter {

    private MainFrame owner;

    TableMouseHandler(MainFrame owner) {
        this.owner = owner;
    }

    public final void mouseReleased(MouseEvent event) {
        int row = this.owner.frameSlider.getValue();
        if (this.owner.photoTable.getSelectedRowCount() <= 1) {
            this.owner.photoTable.getSelectionModel().setSelectionInterval(row, row);
        }

        this.owner.getPhotoTableModel().refreshColumn(1);
    }

    public final void mouseClicked(MouseEvent event) {
        int row = this.owner.frameSlider.getValue();
        this.owner.photoTable.getSelectionModel().setSelectionInterval(row, row);
    }
}
