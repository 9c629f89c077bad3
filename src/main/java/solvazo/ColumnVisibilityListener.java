/*
 * Mirrors a toggle's state onto the column headers of the settings from CropTop through CropAngle,
 * selecting them unless the toggle became deselected.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import solvazo.photo.PhotoSettings;

final class ColumnVisibilityListener implements ItemListener {
    private MainFrame frame;

    ColumnVisibilityListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void itemStateChanged(ItemEvent event) {
        int first = PhotoSettings.findIndex("CropTop");
        int last = PhotoSettings.findIndex("CropAngle");

        for(int i = first; i <= last; ++i) {
            // Settings index i sits at table column fixedColumnCount + i; each such header must
            // use a HeaderRenderer or the cast fails.
            TableComponents.HeaderRenderer renderer = (TableComponents.HeaderRenderer)this.frame.photoTable.getColumnModel().getColumn(PhotoTableModel.fixedColumnCount + i).getHeaderRenderer();
            // Any state other than DESELECTED selects the header.
            if(event.getStateChange() != ItemEvent.DESELECTED) {
                renderer.select();
            } else {
                renderer.deselect();
            }
        }

    }
}
