package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeItemListener implements ItemListener {

    private MainFrame owner;

    ModeItemListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    /**
     * Deflicker on/off. Turning it off clears constant mode first, so re-enabling starts in
     * non-constant mode.
     */
    public final void itemStateChanged(ItemEvent paramItemEvent) {
        int i = paramItemEvent.getStateChange() == 1 ? 1 : 0;
        if (i == 0) {
            // ModeToggleListener ignores this change because deflickerBox is already deselected
            // when this event fires.
            this.owner.deflickerConstBox.setSelected(false);
            MainFrame.useConstantDeflicker = false;
        }

        if (paramItemEvent.getStateChange() == 1) {
            this.owner.deflickerSelectedRows(((PhotoTableModel) this.owner.photoTable.getModel()).getRowIndices());
        } else {
            this.owner.clearDeflicker();
        }

        // Every deflicker control is shown and enabled only while the deflicker box is checked.
        boolean bool = this.owner.deflickerBox.isSelected();

        this.owner.strengthSlider.setEnabled(bool);
        this.owner.strengthSlider.setVisible(bool);

        this.owner.smoothnessSlider.setEnabled(bool);
        this.owner.smoothnessSlider.setVisible(bool);

        this.owner.smoothnessHint.setEnabled(bool);
        this.owner.smoothnessHint.setVisible(bool);

        this.owner.constantHint.setEnabled(bool);
        this.owner.constantHint.setVisible(bool);

        this.owner.deflickerConstBox.setEnabled(bool);
        this.owner.deflickerConstBox.setVisible(bool);

        this.owner.refreshTableHeaders();
        this.owner.updatePreviewForSelection();
    }
}
