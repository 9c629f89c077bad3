/*
 * Reloads one settings column from each photo's XMP data, in the background. A column in the crop
 * group widens the reset to all five crop columns. When skipEdited is true, photos with a rating
 * keep their values. After each column a ResetColumnUpdater is queued to refresh the table and
 * preview.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;

final class ResetColumnWorker extends SwingWorker
{
	/**
	 * True leaves photos that have a rating untouched.
	 */
	private boolean skipEdited;
	private int tableColumn;
	final MainFrame frame;

	ResetColumnWorker(MainFrame frame, int tableColumn, boolean skip)
	{
		this.frame = frame;
		this.tableColumn = tableColumn;
		this.skipEdited = skip;
	}

	@Override
	public final Object doInBackground()
	{
		int startColumn;
		int endColumn;
		// Subtracting the fixed columns from the table column gives the settings column.
		startColumn = endColumn = this.tableColumn - PhotoTableModel.fixedColumnCount;

		if(startColumn >= PhotoSettings.cropTopIndex && startColumn <= PhotoSettings.cropTopIndex+4) //A column of the crop group resets the whole group
		{
			startColumn = PhotoSettings.cropTopIndex;
			endColumn = PhotoSettings.cropTopIndex+4;
		}

		for(int column = startColumn; column <= endColumn; column++)
		{
			for (int index = 0; index < this.frame.photos.size(); index++)
			{
				MainFrame.showProgress("RESETCOL", Messages.translate("RESETTING.COLUMN"), index, this.frame.photos.size() - 1);

				// Example: skipEdited true and a photo with a rating skips the reload; skipEdited
				// false reloads every photo.
				if ((!this.skipEdited) || (!this.frame.photos.get(index).hasRating())) {
					this.frame.photos.get(index).loadValueFromXmp(column);
				}
			}
			// Queued once per column, after every photo has been handled.
			SwingUtilities.invokeLater(new ResetColumnUpdater(this, column));
		}
		MainFrame.showProgress("RESETCOL", "", 0, 0);
		return null;
	}
}
