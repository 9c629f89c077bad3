/*
 * Sets the curve sliders to the preset 50, 0, 0 with the last flag false when the bound button is
 * clicked.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PresetCenterListener implements ActionListener {
    private MainFrame frame;

    PresetCenterListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.setCurveSliders(50, 0, 0, false);
    }
}
