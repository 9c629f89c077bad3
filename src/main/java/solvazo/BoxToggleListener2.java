package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BoxToggleListener2 implements ItemListener {

    private MainFrame owner;

    BoxToggleListener2(MainFrame paramMainFrame) {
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
