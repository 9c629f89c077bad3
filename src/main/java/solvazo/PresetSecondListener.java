/*
 * Applies the curve preset 50, 0, 60 with the last flag false; it differs from the other presets
 * only in the second and third values.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PresetSecondListener implements ActionListener {
    private MainFrame frame;

    PresetSecondListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.setCurveSliders(50, 0, 60, false);
    }
}
