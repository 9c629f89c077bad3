/*
 * On every state change, selected or not, calls PhotoPreviewPanel.initStatics and then redraws the
 * preview for the current selection.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import solvazo.photo.PhotoPreviewPanel;

final class PhotoToggleListener implements ItemListener {

    private MainFrame owner;

    PhotoToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        PhotoPreviewPanel.initStatics();
        this.owner.updatePreviewForSelection();
    }
}
