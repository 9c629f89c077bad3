package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BoxToggleListener implements ItemListener {

    private MainFrame owner;

    BoxToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Crop outlines are shown while the box is selected, then the preview is redrawn.
     */
    public final void itemStateChanged(ItemEvent event) {
        this.owner.previewArea.setShowCropOutlines(event.getStateChange() == ItemEvent.SELECTED);
        this.owner.updatePreviewForSelection();
    }
}
