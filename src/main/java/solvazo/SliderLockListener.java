/*
 * Ties one slider to the complement of another while a toggle is selected: the tied slider is
 * disabled and set to 100 minus the other's value, so 30 becomes 70. Unselecting the toggle
 * re-enables the slider.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

final class SliderLockListener implements ItemListener {

  private JSlider slider;
  private JSlider otherSlider;
  private Runnable callback;

  SliderLockListener(JSlider sliderToKeepSynced, JSlider toSyncWith, Runnable callbackToUpdate) {
    super();
    this.slider = sliderToKeepSynced;
    this.otherSlider = toSyncWith;
    this.callback = callbackToUpdate;
  }

  public final void itemStateChanged(ItemEvent e) {
    this.slider.setEnabled(e.getStateChange() != ItemEvent.SELECTED);

    if (e.getStateChange() == ItemEvent.SELECTED)
      this.slider.setValue(100 - this.otherSlider.getValue());

    // The callback is queued with invokeLater so that it runs after this event has been handled.
    SwingUtilities.invokeLater(this.callback);
  }

}
