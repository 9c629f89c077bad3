/*
 * Copies the three slider values into the frame's shared curve and repaints the curve editor; the
 * slope slider is scaled by 1/100, so a value of 150 becomes a slope of 1.5.
 */
package solvazo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {
    private MainFrame frame;

    SliderChangeListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void stateChanged(ChangeEvent event) {
        this.frame.curve.slope = this.frame.slopeSlider.getValue() / 100.0D;
        this.frame.curve.startAngle = this.frame.startAngleSlider.getValue();
        this.frame.curve.endAngle = this.frame.endAngleSlider.getValue();
        this.frame.curveEditor.repaint();
    }
}
