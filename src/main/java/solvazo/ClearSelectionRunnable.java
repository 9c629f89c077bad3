/*
 * Clears the photo table's selection after first moving the lead index to row 0.
 */
package solvazo;

final class ClearSelectionRunnable implements Runnable
{
	private MainFrame frame;

	ClearSelectionRunnable(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final void run()
	{
		this.frame.photoTable.getSelectionModel().setLeadSelectionIndex(0);
		this.frame.photoTable.getSelectionModel().clearSelection();
	}
}
