/*
 * Scrolls the photo table so that the first cell of a given row is visible.
 */
package solvazo;

import java.awt.Rectangle;

final class ScrollToRowRunnable implements Runnable
{
	private int row;
	private MainFrame frame;

	ScrollToRowRunnable(MainFrame frame, int row)
	{
		this.frame = frame;
		this.row = row;
	}

	@Override
	public final void run()
	{
		// The cell rectangle includes spacing, so the whole row height is brought into view.
		this.frame.getPhotoTable().scrollRectToVisible(new Rectangle(this.frame.getPhotoTable().getCellRect(this.row, 0, true)));
	}
}
