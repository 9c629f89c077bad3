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
		// Puts the directory chooser back as the directory panel's only, centered content.
		this.frame.directoryPanel.removeAll();
		this.frame.directoryPanel.add(this.frame.directoryChooser, BorderLayout.CENTER);
		this.frame.directoryPanel.doLayout();
	}
}
