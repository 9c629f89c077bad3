package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CurvesBoxToggleListener implements ItemListener {

    private MainFrame owner;

    CurvesBoxToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        // The curves overlay is shown while the box is selected, then the preview is redrawn.
        this.owner.previewArea.setShowCurves(event.getStateChange() == ItemEvent.SELECTED);
        this.owner.updatePreviewForSelection();
    }
}
