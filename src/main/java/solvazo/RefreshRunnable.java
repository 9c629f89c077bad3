/*
 * Runs key frames from the selection and then the preview update, in that order, on one call.
 */
package solvazo;

final class RefreshRunnable implements Runnable
{
	private MainFrame frame;

	RefreshRunnable(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final void run()
	{
		this.frame.autoKeyframesFromSelection();
		this.frame.updatePreviewForSelection();
	}
}
