/*
 * Refreshes, on the event thread, the table column of one reset settings column and column 1, then
 * repaints the preview.
 */
package solvazo;

final class ResetColumnUpdater implements Runnable
{
	private ResetColumnWorker worker;
	private int index;

	ResetColumnUpdater(ResetColumnWorker worker, int index)
	{
		this.worker = worker;
		this.index = index;
	}

	@Override
	public final void run()
	{
		((PhotoTableModel)this.worker.frame.photoTable.getModel()).refreshColumn(this.index + PhotoTableModel.fixedColumnCount);
		((PhotoTableModel)this.worker.frame.photoTable.getModel()).refreshColumn(1);

		this.worker.frame.getPreviewPanel().repaint();
	}
}
