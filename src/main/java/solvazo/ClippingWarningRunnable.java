/*
 * Tells the user, in a modal warning dialog, that clipping occurred and that they should leave
 * more space.
 */
package solvazo;

import javax.swing.JOptionPane;

final class ClippingWarningRunnable implements Runnable
{
	private MainFrame frame;

	ClippingWarningRunnable(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final void run()
	{
		// Must run on the event thread.
		JOptionPane.showMessageDialog(this.frame, Messages.translate("SOME.CLIPPING.OCCURED") + "\n" + Messages.translate("THIS.MIGHT.CAUSE.UNWANTED.RESULTS") + "\n\n" + Messages.translate("PLEASE.LEAVE.MORE.SPACE"), Messages.translate("WARNING"), JOptionPane.WARNING_MESSAGE);
	}
}
