/*
 * Reacts to the deflicker toggle. Selecting it deflickers the model's rows, while any other change
 * turns constant mode off and clears deflicker. Either way, the strength, smoothness, hint and
 * constant controls are then shown or hidden to match deflickerBox, and the table headers and the
 * preview are refreshed.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeItemListener implements ItemListener {

    private MainFrame owner;

    ModeItemListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        // Constant mode is reset in both the check box and the static flag before clearDeflicker
        // runs, so it is already off when deflicker is next enabled.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            this.owner.deflickerConstBox.setSelected(false);
            MainFrame.useConstantDeflicker = false;
        }

        if (event.getStateChange() == ItemEvent.SELECTED) {
            this.owner.deflickerSelectedRows(((PhotoTableModel) this.owner.photoTable.getModel()).getRowIndices());
        } else {
            this.owner.clearDeflicker();
        }

        // Control visibility is read from deflickerBox itself rather than from the event's state
        // change.
        boolean deflicker = this.owner.deflickerBox.isSelected();

        this.owner.strengthSlider.setEnabled(deflicker);
        this.owner.strengthSlider.setVisible(deflicker);

        this.owner.smoothnessSlider.setEnabled(deflicker);
        this.owner.smoothnessSlider.setVisible(deflicker);

        this.owner.smoothnessHint.setEnabled(deflicker);
        this.owner.smoothnessHint.setVisible(deflicker);

        this.owner.constantHint.setEnabled(deflicker);
        this.owner.constantHint.setVisible(deflicker);

        this.owner.deflickerConstBox.setEnabled(deflicker);
        this.owner.deflickerConstBox.setVisible(deflicker);

        this.owner.refreshTableHeaders();
        this.owner.updatePreviewForSelection();
    }
}
