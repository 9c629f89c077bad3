/*
 * Clears the stored metadata of a set of photos on a background thread and repaints the table rows
 * that change. The set is the selected rows when more than one is selected, otherwise every row
 * the table model lists. Deflicker is switched off before the loop. The finally block hides the
 * progress bar, refreshes the table headers and turns on the deflicker highlight. done() then
 * redraws the preview for the current selection.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;
import solvazo.photo.PhotoState;

final class ClearMetadataWorker extends SwingWorker
{
	private MainFrame frame;

	ClearMetadataWorker(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	protected final void done()
	{
		this.frame.updatePreviewForSelection();
	}

	private String clearMetadata()
	{
		try
		{
			// Shows an empty progress entry before the rows are known; the finally block sends the
			// same call to close it.
			MainFrame.showProgress("CLEARMETA", "", 0, 0);
			int[] rows;
			// A single selected row counts as no selection, so one click never limits the clear to
			// that row.
			if (this.frame.photoTable.getSelectedRowCount() > 1) {
				rows = this.frame.photoTable.getSelectedRows();
			} else {
				rows = this.frame.tableModel.getRowIndices();
			}
			this.frame.setDeflickerEnabled(false);
			for (int i = 0; i < rows.length; i++)
			{
				MainFrame.showProgress("CLEARMETA", Messages.translate("CLEARING.METADATA"), i, rows.length);
				PhotoSettings photo = this.frame.photos.get(rows[i]);
				// Takes a snapshot of the reference area and the rating before the reset, so the
				// two can be compared afterwards.
				PhotoState region = new PhotoState(photo.getReferenceArea().getLeft(), photo.getReferenceArea().getTop(), photo.getReferenceArea().getRight(), photo.getReferenceArea().getBottom(), photo.hasRating());

				photo.resetMetadata();

				// Refreshes only when the reset moved the reference area, which avoids a refresh
				// for each photo whose area is unchanged.
				if (!region.matches(photo.getReferenceArea())) {
					photo.refresh();
				}
				((PhotoTableModel)this.frame.photoTable.getModel()).fireTableRowsUpdated(rows[i], rows[i]);
			}
		}
		catch (Throwable e)
		{
			// Any failure ends the loop early; rows already processed stay cleared.
			MainFrame.LOG.error("Couldn't clear metadata.", e);
		}
		finally
		{
			MainFrame.showProgress("CLEARMETA", "", 0, 0);
			this.frame.refreshTableHeaders();
			this.frame.setDeflickerHighlight(true);
		}
		return "done.";
	}

	@Override
	protected final Object doInBackground()
	{
		return clearMetadata();
	}
}
