/*
 * Enables the development parameter box only while the toggle that raised the event is selected,
 * and ignores the event while the box has not been created.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

final class PreviewToggleListener implements ItemListener {

    private MainFrame owner;

    PreviewToggleListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        if (this.owner.developmentParameterBox != null) {
            this.owner.developmentParameterBox.setEnabled(((JToggleButton) event.getItem()).isSelected());
        }
    }
}
