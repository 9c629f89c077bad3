package solvazo;

import java.awt.BorderLayout;

final class ReattachPreviewRunnable implements Runnable
{
	private MainFrame frame;

	ReattachPreviewRunnable(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final void run()
	{
		// Puts the directory chooser back as the preview container's only, centered content.
		this.frame.previewContainer.removeAll();
		this.frame.previewContainer.add(this.frame.directoryChooser, BorderLayout.CENTER);
		this.frame.previewContainer.doLayout();
	}
}
