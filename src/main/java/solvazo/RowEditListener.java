/*
 * After a cell edit is committed, gives the edited photo a rating of 1 if it has none, then
 * repaints the table; cancelled edits change nothing.
 */
package solvazo;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import solvazo.photo.PhotoSettings;

final class RowEditListener implements CellEditorListener {
    private MainFrame frame;

    RowEditListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void editingStopped(ChangeEvent event) {
        PhotoSettings photo;
        // The editor's row is used directly as an index into the photo list.
        if(!(photo = this.frame.getPhotoList().get(((TableComponents.CellEditor)event.getSource()).getRow())).hasRating()) {
            photo.setRating(1);
        }

        this.frame.photoTable.repaint();
    }

    public final void editingCanceled(ChangeEvent event) {
        ;
    }
}
