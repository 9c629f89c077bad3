/*
 * Refreshes, on the event thread, the table column of one settings column and column 1, then
 * repaints the preview.
 */
package solvazo;

final class FillDownUpdater implements Runnable
{
	private FillDownWorker worker;
	private int index;

	FillDownUpdater(FillDownWorker worker, int index)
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
