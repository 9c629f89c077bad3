package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

final class VisibilityToggler implements ItemListener {
    private JPanel panel;

    VisibilityToggler(JPanel targetPanel) {
        this.panel = targetPanel;
    }

    /**
     * State change 1 is ItemEvent.SELECTED. The panel shows when selected and hides otherwise.
     */
    public final void itemStateChanged(ItemEvent event) {
        this.panel.setVisible(event.getStateChange() == 1);
    }
}
