package solvazo;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RowSliderListener implements ChangeListener {

    final MainFrame owner;

    RowSliderListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    /**
     * With a range selected, slider positions outside the selected rows are ignored. Otherwise
     * every value, including mid-drag ones, queues a preview update.
     */
    public final void stateChanged(ChangeEvent paramChangeEvent) {
        JSlider localJSlider = (JSlider) paramChangeEvent.getSource();
        int frame = localJSlider.getValue();
        if (this.owner.isRangeSelected()) {
            int[] rows = this.owner.photoTable.getSelectedRows();
            // i becomes 1 when the frame is one of the selected rows.
            int i = 0;
            for (int j = 0; j < rows.length; j++) {
                if (frame == rows[j]) {
                    i = 1;
                    break;
                }
            }
            if (i != 0);
            else {
                return;
            }
        }

        SwingUtilities.invokeLater(new RowSelectUpdate(this, frame));
    }
}
