/*
 * Follows every slider change, including those made while dragging, and queues a preview of the
 * row at the slider's value.
 */
package solvazo;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RowSliderListener implements ChangeListener {

    final MainFrame owner;

    RowSliderListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent event) {
        JSlider slider = (JSlider) event.getSource();
        int frame = slider.getValue();
        // While a range is selected, values outside it are skipped; for example, with rows 2, 3
        // and 5 selected, a slider value of 4 shows nothing.
        if (this.owner.isRangeSelected()) {
            int[] rows = this.owner.photoTable.getSelectedRows();
            boolean selected = false;
            for (int j = 0; j < rows.length; j++) {
                if (frame == rows[j]) {
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                return;
            }
        }

        SwingUtilities.invokeLater(new RowSelectUpdate(this, frame));
    }
}
