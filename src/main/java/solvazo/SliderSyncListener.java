/*
 * Keeps two sliders mirrored while a check box is selected, then queues a callback.
 */
package solvazo;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderSyncListener implements ChangeListener
{
	private JCheckBox checkBox;

	private JSlider slider;
	private JSlider otherSlider;

	private Runnable callback;

	SliderSyncListener(JCheckBox checkBox, JSlider slider, JSlider otherSlider, Runnable callback)
	{
		this.checkBox = checkBox;
		this.slider = slider;
		this.otherSlider = otherSlider;
		this.callback = callback;
	}

	@Override
	public final void stateChanged(ChangeEvent e)
	{
		if (this.checkBox.isSelected()) {
			// Example: the other slider at 30 sets this one to 70, so the two values add up to
			// 100.
			this.slider.setValue(100 - this.otherSlider.getValue());
		}
		// Queued on every change, whether or not the sliders were mirrored.
		SwingUtilities.invokeLater(this.callback);
	}
}
