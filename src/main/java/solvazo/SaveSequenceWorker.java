package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoList;

/**
 * Saves a photo list in the background and reports any failure through a message once the work
 * ends.
 */
final class SaveSequenceWorker extends SwingWorker {
	private MainFrame frame;

	private PhotoList sequence;

	SaveSequenceWorker(MainFrame frame, PhotoList sequence) {
		this.frame = frame;
		this.sequence = sequence;
	}

	@Override
	protected final void done() {
		try {
			// get() rethrows a failure from the save wrapped in an exception whose cause is shown;
			// it is skipped after a cancel.
			if (!isCancelled()) {
				get();
			}
			// Also logged after a cancel, since no check is made here.
			MainFrame.LOG.debug("Done saving.");
		} catch (Exception e) {
			MainFrame.LOG.error("Couldn't save.", e);
			this.frame.showMessage(Messages.translate("COULD.NOT.SAVE") + "\n" + e.getCause());
		}
	}

	@Override
	protected final Object doInBackground() {
		// Writes the sequence off the event thread. done() reports a failure that this throws.
		this.frame.settings.saveData(this.sequence);
		return "done.";
	}
}
