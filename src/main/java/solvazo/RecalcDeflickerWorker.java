/*
 * Recomputes the statistics of every photo in the background, then either deflickers the selection
 * or sets key frames from it, depending on whether deflicker is selected. It refreshes table
 * columns 1 to 5 and repaints the table; done() redraws the preview.
 */
package solvazo;

import javax.swing.SwingWorker;

final class RecalcDeflickerWorker extends SwingWorker {
	private MainFrame frame;

	RecalcDeflickerWorker(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	protected final void done() {
		this.frame.updatePreviewForSelection();
	}

	private String recalculateDeflicker() {
		try {
			for (int index = 0; index < this.frame.photos.size(); index++) {
				// Statistics are computed for all photos before the selection step, which reads
				// them.
				this.frame.photos.get(index).computeStatistics();
				MainFrame.showProgress("RECALCDEFLICKER", Messages.translate("RECALCULATING.DEFLICKER"), index,
						this.frame.photos.size() - 1);
			}
			MainFrame.showProgress("RECALCDEFLICKER", "", 0, 0);
			if (this.frame.isDeflickerSelected()) {
				this.frame.deflickerSelection();
			} else {
				this.frame.autoKeyframesFromSelection();
			}
			for (int column = 1; column <= 5; column++) {
				this.frame.getPhotoTableModel().refreshColumn(column);
			}
			this.frame.getPhotoTable().repaint();
		} catch (Throwable e) {
			// A failure skips the remaining steps; done() still redraws the preview.
			MainFrame.LOG.error("Could not calculate new region.", e);
		}
		return "done.";
	}

	@Override
	protected final Object doInBackground() {
		return recalculateDeflicker();
	}
}
