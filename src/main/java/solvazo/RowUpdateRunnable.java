/*
 * Tells the table that one row changed, given as a position in a row array, then redraws the
 * preview.
 */
package solvazo;

final class RowUpdateRunnable implements Runnable
{
	private MainFrame frame;
	private int[] rows;
	private int index;

	RowUpdateRunnable(MainFrame frame, int[] rows, int index)
	{
		this.frame = frame;
		this.rows = rows;
		this.index = index;
	}

	@Override
	public final void run()
	{
		((PhotoTableModel)this.frame.photoTable.getModel()).fireTableRowsUpdated(this.rows[this.index], this.rows[this.index]);

		this.frame.updatePreviewForSelection();
	}
}
