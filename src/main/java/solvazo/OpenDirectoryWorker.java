/*
 * Loads a directory into the frame in the background. The steps run in order: controls are
 * disabled on the event thread, the view is reset with invokeAndWait so the reset ends before
 * loading, settings and EXIF data load, orphaned values are cleared and deflicker is applied.
 * done() enables each button only when the loaded list holds photos, and Apply also needs the
 * controller to hold at least one entry. A failure anywhere is logged, and done() still sets the
 * buttons from whatever list is present.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class OpenDirectoryWorker extends SwingWorker
{
	final MainFrame frame;
	private boolean reload;

	OpenDirectoryWorker(MainFrame frame, boolean reload)
	{
		this.frame = frame;
		this.reload = reload;
	}

	private String loadDirectory()
	{
		try
		{
			MainFrame.runOnEventThread(new Runnable() {
				public void run() {
					frame.setControlsEnabled(false);
					frame.playButton.setEnabled(false);
					frame.sortByFilenameBox.setEnabled(false);
					frame.reloadButton.setEnabled(false);
					frame.applyButton.setEnabled(false);
					frame.calcButton.setEnabled(false);
					frame.clearButton.setEnabled(false);
					frame.deflickerBox.setEnabled(false);
				}
			});

			LoadDirectoryResetRunnable resetRunnable = new LoadDirectoryResetRunnable(this);
			// Blocks until the reset has run, so the reset cannot clear data loaded after it.
			SwingUtilities.invokeAndWait(resetRunnable);

			this.frame.settings.loadDirectory();

			// EXIF data loads before the orphan check and deflicker, which work on the loaded
			// values.
			this.frame.loadExifData(this.frame.photos);

			if (this.frame.photos.hasOrphanedValues())
			{
				MainFrame.LOG.info("Cleared orphaned ExposureBeforeDeflicker values.");
				this.frame.photos.clearOrphans();
			}
			// The reload flag chosen by the caller is passed on here.
			this.frame.applyDeflickerAll(this.reload);

			if (this.frame.photos.size() > 0) {
				this.frame.setControlsEnabled(true);
			} else {
				this.frame.setControlsEnabled(false);
			}
			this.frame.repaint();
		}
		catch (Throwable e)
		{
			MainFrame.LOG.error("Couldn't load directory.", e);
		}
		return null;
	}

	@Override
	protected final void done()
	{
		// A null or empty list leaves these buttons disabled.
		this.frame.playButton.setEnabled((this.frame.photos != null) && (this.frame.photos.size() > 0));
		this.frame.sortByFilenameBox.setEnabled((this.frame.photos != null) && (this.frame.photos.size() > 0));
		this.frame.reloadButton.setEnabled((this.frame.photos != null) && (this.frame.photos.size() > 0));
		this.frame.applyButton.setEnabled(((this.frame.photos != null) && (this.frame.photos.size() > 0) && (SolvaZoApp2.controller.count() > 0)));
		this.frame.calcButton.setEnabled((this.frame.photos != null) && (this.frame.photos.size() > 0));
		this.frame.clearButton.setEnabled((this.frame.photos != null) && (this.frame.photos.size() > 0));
		this.frame.deflickerBox.setEnabled((this.frame.photos != null) && (this.frame.photos.size() > 0));
	}

	@Override
	public final Object doInBackground()
	{
		return loadDirectory();
	}
}
