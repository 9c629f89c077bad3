package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BoxToggleListener implements ItemListener {

    private MainFrame owner;

    BoxToggleListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    /**
     * Crop outlines are shown while the box is SELECTED (1), then the preview is redrawn.
     */
    public final void itemStateChanged(ItemEvent paramItemEvent) {
        this.owner.previewArea.setShowCropOutlines(paramItemEvent.getStateChange() == 1);
        this.owner.updatePreviewForSelection();
    }
}
