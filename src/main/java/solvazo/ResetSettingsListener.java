/*
 * Passes -1 for all three curve slider values with the flag true, unlike the presets, which pass
 * concrete values and false.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSettingsListener implements ActionListener {
    private MainFrame frame;

    ResetSettingsListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.setCurveSliders(-1, -1, -1, true);
    }
}
