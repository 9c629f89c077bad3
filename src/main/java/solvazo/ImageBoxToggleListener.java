package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ImageBoxToggleListener implements ItemListener {

    private MainFrame owner;

    ImageBoxToggleListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    /**
     * Crop shading is on while the box is SELECTED (1), then the preview is redrawn.
     */
    public final void itemStateChanged(ItemEvent paramItemEvent) {
        this.owner.previewArea.setCropShaded(paramItemEvent.getStateChange() == 1);
        this.owner.updatePreviewForSelection();
    }
}
