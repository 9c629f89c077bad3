package solvazo.photo;

/**
 * Repaints the preview panel on the event thread.
 */
final class RepaintTask implements Runnable
{
	private PhotoPreviewPanel panel;

	RepaintTask(PhotoPreviewPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void run()
	{
		this.panel.repaint();
	}
}
