/*
 * Deletes photos at given indices in the background, then starts deflicker; done() reports any
 * failure and resyncs the controls, frame slider range and progress bar.
 */
package solvazo;

import javax.swing.SwingWorker;

final class DeleteImagesWorker extends SwingWorker {
	private MainFrame frame;

	private int[] indices;

	DeleteImagesWorker(MainFrame frame, int[] indices) {
		this.frame = frame;
		this.indices = indices;
	}

	@Override
	protected final void done() {
		try {
			// get() rethrows a failure from doInBackground wrapped in an exception whose cause is
			// shown; it is skipped after a cancel.
			if (!isCancelled()) {
				get();
			}
		} catch (Exception e) {
			MainFrame.LOG.error("Couldn't delete images.", e);
			this.frame.showMessage(Messages.translate("COULD.NOT.DELETE") + "\n" + e.getCause());
		}
		this.frame.refreshControlState();
		// With no photos left this sets the slider maximum to -1.
		this.frame.getFrameSlider().setMaximum(this.frame.photos.size() - 1);
		MainFrame.showProgress("DELETEIMAGES", "", 0, 0);
	}

	@Override
	protected final Object doInBackground() {
		this.frame.deleteImages(this.indices);
		this.frame.startDeflicker();
		return "done.";
	}
}
