/*
 * Copies the first photo's value in one settings column into every photo, in the background. A
 * table column in the crop group widens the copy to all five crop columns. After each column, a
 * FillDownUpdater is queued on the event thread to refresh that column and the preview.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;

final class FillDownWorker extends SwingWorker
{
	final MainFrame frame;
	private int tableColumn;

	FillDownWorker(MainFrame frame, int tableColumn)
	{
		this.frame = frame;
		this.tableColumn = tableColumn;
	}

	@Override
	public final Object doInBackground()
	{
		int startColumn;
		int endColumn;
		// Example: table column fixedColumnCount+cropTopIndex+2 gives cropTopIndex+2, which the
		// check below widens to cropTopIndex through cropTopIndex+4.
		startColumn = endColumn = tableColumn - PhotoTableModel.fixedColumnCount;

		if(startColumn >= PhotoSettings.cropTopIndex && startColumn <= PhotoSettings.cropTopIndex+4) //A column of the crop group fills the whole group
		{
			startColumn = PhotoSettings.cropTopIndex;
			endColumn = PhotoSettings.cropTopIndex+4;
		}

		for(int column = startColumn; column <= endColumn; column++)
		{
			// The list needs at least one photo; photo 0 is the source, and is written back to
			// itself.
			Object referenceValue = this.frame.photos.get(0).getValueAt(column);

			for(int index = 0; index < this.frame.photos.size(); index++)
			{
				MainFrame.showProgress("FILLDOWN", Messages.translate("FILLING.DOWN"), index, this.frame.photos.size() - 1);

				this.frame.photos.get(index).setValueAt(column, referenceValue);
			}

			// Queued once per column, after all photos hold the new value.
			SwingUtilities.invokeLater(new FillDownUpdater(this, column));
		}

		MainFrame.showProgress("FILLDOWN", "", 0, 0);
		return null;
	}
}
