package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Constant-deflicker toggle; it does nothing while deflicker itself is off.
 */
final class ModeToggleListener implements ItemListener {

    private MainFrame owner;

    ModeToggleListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    public final void itemStateChanged(ItemEvent paramItemEvent) {
        if (!this.owner.deflickerBox.isSelected()) {
            return;
        }
        // State change 1 is ItemEvent.SELECTED. Constant mode disables the smoothness controls,
        // and all rows are recomputed.
        boolean bool = paramItemEvent.getStateChange() == 1;
        MainFrame.useConstantDeflicker = bool;
        this.owner.smoothnessSlider.setEnabled(!bool);
        this.owner.smoothnessHint.setEnabled(!bool);
        this.owner.deflickerSelectedRows(((PhotoTableModel) this.owner.photoTable.getModel()).getRowIndices());
        this.owner.updatePreviewForSelection();
    }
}
