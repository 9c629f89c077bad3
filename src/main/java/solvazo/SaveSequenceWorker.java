package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoList;

final class SaveSequenceWorker extends SwingWorker {
	private MainFrame frame;

	private PhotoList sequence;

	SaveSequenceWorker(MainFrame f, PhotoList s) {
		this.frame = f;
		this.sequence = s;
	}

	@Override
	protected final void done() {
		MainFrame.LOG.debug("Done saving.");
	}

	@Override
	protected final Object doInBackground() {
		// Writes the sequence off the event thread. done() logs completion either way.
		this.frame.settings.saveData(this.sequence);
		return "done.";
	}
}
