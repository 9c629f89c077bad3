/*
 * Acts only once the user releases the slider, then stores the value divided by 80 as the owner's
 * deflickerStrength and queues a deflicker of the selection.
 */
package solvazo;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FineSliderListener implements ChangeListener
{
    final MainFrame owner;

    FineSliderListener(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent event)
    {
        JSlider slider = (JSlider)event.getSource();
        if (!slider.getValueIsAdjusting())
        {
            // A slider value of 40 gives 0.5, and the value is kept even while the background task
            // runs, which only skips the recompute.
            this.owner.deflickerStrength = (slider.getValue() / 80.0D);
            if (!this.owner.backgroundTask.isDone()) {
                return;
            }

            SwingUtilities.invokeLater(new FineSliderUpdate(this));
        }
    }
}
