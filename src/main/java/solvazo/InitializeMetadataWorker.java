/*
 * Creates fresh metadata for a set of photos in the background and reloads their EXIF data. The
 * set is every row the table model lists when one row or none is selected, otherwise the selected
 * rows. Each photo whose reference area changes is refreshed and its row redrawn. One dialog
 * reports any failure after the loop. done() sets the controls' enabled state from the sort box
 * and gives the first and last photos of the list a rating of 1.
 */
package solvazo;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;
import solvazo.photo.PhotoState;
import solvazo.tools.TaskExecutor;

final class InitializeMetadataWorker extends SwingWorker
{
	private MainFrame frame;

	InitializeMetadataWorker(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	protected final void done()
	{
		// The sort box's enabled state serves as the flag for whether a directory with photos is
		// loaded.
		this.frame.setAllEnabled(this.frame.sortByFilenameBox.isEnabled());
		// Uses list order, not table order, and needs at least one photo.
		this.frame.photos.get(0).setRating(1);
		this.frame.photos.get(this.frame.photos.size() - 1).setRating(1);
	}

	private String initializeMetadata()
	{
		try
		{
			MainFrame.showProgress("INITIALIZE", "", 0, 0);
			this.frame.setDeflickerEnabled(false);
			int[] rows;
			if (this.frame.photoTable.getSelectedRowCount() <= 1)
			{
				PhotoTableModel model = (PhotoTableModel)this.frame.photoTable.getModel();
				rows = model.getRowIndices();
			}
			else {
				rows = this.frame.photoTable.getSelectedRows();
			}
			boolean failed = false;
			// Stops early when the thread is interrupted or the task executor is shutting down;
			// rows after that stay untouched.
			for (int i = 0; (i < rows.length) && (!Thread.currentThread().isInterrupted()) && (!TaskExecutor.getInstance().isShuttingDown()); i++)
			{
				MainFrame.showProgress("INITIALIZE", Messages.translate("INITIALIZING.METADATA"), i, rows.length);

				PhotoSettings photo = this.frame.photos.get(rows[i]);
				PhotoState region = new PhotoState(photo.getReferenceArea().getLeft(), photo.getReferenceArea().getTop(), photo.getReferenceArea().getRight(), photo.getReferenceArea().getBottom(), photo.hasRating());
				// A failure does not stop the loop; the flag makes the error dialog appear once,
				// after every row is tried.
				if (!photo.initializeXmp()) {
					failed = true;
				}
				if (!region.matches(photo.getReferenceArea())) {
					photo.refresh();
				}
				((PhotoTableModel)this.frame.photoTable.getModel()).fireTableRowsUpdated(rows[i], rows[i]);
				this.frame.updatePreviewForSelection();
			}
			MainFrame.showProgress("INITIALIZE", "", 0, 0);
			// Reloads EXIF data for the same rows once the XMP data exists.
			this.frame.loadExifData(this.frame.photos.get(rows));
			if (failed) {
				JOptionPane.showMessageDialog(this.frame, Messages.translate("COULD.NOT.INITIALIZE.THE.METADATA"), Messages.translate("ERROR"), JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Throwable e)
		{
			MainFrame.LOG.error("Couldn't initialize metadata.", e);
		}
		finally
		{
			this.frame.refreshTableHeaders();
			this.frame.setDeflickerHighlight(false);
		}
		return "done.";
	}

	@Override
	protected final Object doInBackground()
	{
		return initializeMetadata();
	}
}
