/*
 * Makes every transition for a photo list in the background; done() clears the transitions
 * progress.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoList;

final class TransitionPassWorker extends SwingWorker {
    private PhotoList sequence;

    private MainFrame frame;

    TransitionPassWorker(MainFrame frame, PhotoList sequence) {
        this.frame = frame;
        this.sequence = sequence;
    }

    @Override
    protected final void done() {
        MainFrame.showProgress("TRANSITIONS", "", 0, 0);
    }

    private String applyTransitionPass() {
        try {
            this.frame.settings.makeAllTransitions(this.sequence);
        } catch (Throwable e) {
            // A failure is logged only; done() still clears the progress bar.
            MainFrame.LOG.error("Couldn't make transitions.", e);
        }
        return "done.";
    }

    @Override
    protected final Object doInBackground() {
        return applyTransitionPass();
    }
}
