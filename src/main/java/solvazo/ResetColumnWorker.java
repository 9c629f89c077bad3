package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;

/**
 * Reloads one settings column from each photo's XMP data in the background. With skip set, rated
 * photos keep their values.
 */
final class ResetColumnWorker extends SwingWorker
{
	private boolean skipEdited;
	private int startRow;
	final MainFrame frame;

	ResetColumnWorker(MainFrame frame, int row, boolean skip)
	{
		this.frame = frame;
		this.startRow = row;
		this.skipEdited = skip;
	}

	@Override
	public final Object doInBackground()
	{
		int startColumn;
		int endColumn;
		// startRow is a table column; subtracting the fixed columns gives the settings column.
		startColumn = endColumn = this.startRow - PhotoTableModel.fixedColumnCount;

		if(startColumn >= 7 && startColumn <= 11) //A column of the crop group resets the whole group
		{
			startColumn = PhotoSettings.cropTopIndex;
			endColumn = PhotoSettings.cropTopIndex+4;
		}

		for(int column = startColumn; column <= endColumn; column++)
		{
			for (int index = 0; index < this.frame.photos.size(); index++)
			{
				MainFrame.showProgress("RESETCOL", Messages.translate("RESETTING.COLUMN"), index, this.frame.photos.size() - 1);

				if ((!this.skipEdited) || (!this.frame.photos.get(index).hasRating())) {
					this.frame.photos.get(index).loadValueFromXmp(column);
				}
			}
			// Each finished column is refreshed on the event thread.
			SwingUtilities.invokeLater(new ResetColumnUpdater(this, column));
		}
		MainFrame.showProgress("RESETCOL", "", 0, 0);
		return null;
	}
}
