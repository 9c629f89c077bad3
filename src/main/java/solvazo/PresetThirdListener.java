/*
 * Applies the curve preset 50, 60, 0 with the last flag false, the mirror of the 50, 0, 60 preset
 * in its second and third values.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PresetThirdListener implements ActionListener {
    private MainFrame frame;

    PresetThirdListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.setCurveSliders(50, 60, 0, false);
    }
}
