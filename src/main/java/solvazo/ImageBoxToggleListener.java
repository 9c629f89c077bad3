package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ImageBoxToggleListener implements ItemListener {

    private MainFrame owner;

    ImageBoxToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Crop shading is on while the box is selected, then the preview is redrawn.
     */
    public final void itemStateChanged(ItemEvent event) {
        this.owner.previewArea.setCropShaded(event.getStateChange() == ItemEvent.SELECTED);
        this.owner.updatePreviewForSelection();
    }
}
