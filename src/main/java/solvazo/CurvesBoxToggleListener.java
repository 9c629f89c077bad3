package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CurvesBoxToggleListener implements ItemListener {

    private MainFrame owner;

    CurvesBoxToggleListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    public final void itemStateChanged(ItemEvent paramItemEvent) {
        // The curves overlay is shown while the box is SELECTED (1), then the preview is redrawn.
        this.owner.previewArea.setShowCurves(paramItemEvent.getStateChange() == 1);
        this.owner.updatePreviewForSelection();
    }
}
