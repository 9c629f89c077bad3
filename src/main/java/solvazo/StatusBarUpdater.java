/*
 * Shows one step of progress in the frame's status bar on the event thread. progress is the
 * maximum; zero or less hides the status panel.
 */
package solvazo;

final class StatusBarUpdater implements Runnable
{
	private int progress;
	private String text;
	private int value;

	StatusBarUpdater(int progress, String text, int value)
	{
		this.progress = progress;
		this.text = text;
		this.value = value;
	}

	@Override
	public final void run()
	{
		MainFrame.statusPanel.setVisible(this.progress > 0);

		// Drops the first and last characters of text, so it needs at least two characters.
		MainFrame.statusBar.setString(this.text.substring(1, this.text.length() - 1));

		// The maximum is set only when it differs from the current one.
		if (this.progress != MainFrame.statusBar.getMaximum()) {
			MainFrame.statusBar.setMaximum(this.progress);
		}
		MainFrame.statusBar.setValue(this.value);

		MainFrame.previewSlider.revalidate();
		MainFrame.previewSlider.repaint();
		MainFrame.statusBar.revalidate();
		MainFrame.statusBar.repaint();
	}
}
