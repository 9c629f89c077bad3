/*
 * Runs the frame's checkForUpdates on a SwingWorker background thread so the check does not block
 * the event thread; done does nothing.
 */
package solvazo;

import javax.swing.SwingWorker;

final class RefreshWorker extends SwingWorker {
    private MainFrame frame;

    RefreshWorker(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    protected final void done() {
        ;
    }

    protected final Object doInBackground() {
        this.frame.checkForUpdates();
        return "done.";
    }
}
