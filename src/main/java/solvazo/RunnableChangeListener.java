/*
 * Defers a stored Runnable to the event queue each time a change event arrives.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RunnableChangeListener implements ChangeListener
{
	private Runnable callback;

	RunnableChangeListener(Runnable runnable)
	{
		this.callback = runnable;
	}

	@Override
	public final void stateChanged(ChangeEvent e)
	{
		// The callback runs after the current event has been dispatched, and each change event
		// queues one more run.
		SwingUtilities.invokeLater(this.callback);
	}
}
