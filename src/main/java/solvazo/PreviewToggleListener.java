package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

final class PreviewToggleListener implements ItemListener {

    private MainFrame owner;

    PreviewToggleListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    /**
     * Keeps developmentParameterBox enabled in step with the toggle. The null check covers events
     * fired before the box exists, and the item must be a JToggleButton.
     */
    public final void itemStateChanged(ItemEvent paramItemEvent) {
        if (this.owner.developmentParameterBox != null) {
            this.owner.developmentParameterBox.setEnabled(((JToggleButton) paramItemEvent.getItem()).isSelected());
        }
    }
}
