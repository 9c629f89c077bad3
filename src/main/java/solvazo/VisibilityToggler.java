/*
 * Binds a panel's visibility to a toggle control, showing or hiding the panel it was built with on
 * each item event.
 */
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
     * The panel shows when selected and hides otherwise.
     */
    public final void itemStateChanged(ItemEvent event) {
        this.panel.setVisible(event.getStateChange() == ItemEvent.SELECTED);
    }
}
