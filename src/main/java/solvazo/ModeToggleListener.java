/*
 * Handles the constant-mode toggle. It stores the choice in the static
 * MainFrame.useConstantDeflicker, enables the smoothness slider and hint only when constant mode
 * is off, recomputes deflicker and redraws the preview.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeToggleListener implements ItemListener {

    private MainFrame owner;

    ModeToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        // While deflicker is off the flag is left as it is, and ModeItemListener resets it when
        // deflicker is deselected.
        if (!this.owner.deflickerBox.isSelected()) {
            return;
        }
        // Constant mode disables the smoothness controls, and all rows are recomputed.
        boolean constant = event.getStateChange() == ItemEvent.SELECTED;
        MainFrame.useConstantDeflicker = constant;
        this.owner.smoothnessSlider.setEnabled(!constant);
        this.owner.smoothnessHint.setEnabled(!constant);
        this.owner.deflickerSelectedRows(((PhotoTableModel) this.owner.photoTable.getModel()).getRowIndices());
        this.owner.updatePreviewForSelection();
    }
}
