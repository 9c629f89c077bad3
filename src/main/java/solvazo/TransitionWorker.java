/*
 * Makes transitions of one given type for a photo list in the background. done() then reloads all
 * table data, redraws the preview and clears the transitions progress.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.Transitions.TransitionFunction;
import solvazo.photo.PhotoList;

final class TransitionWorker extends SwingWorker {
    private MainFrame frame;

    private PhotoList sequence;

    private TransitionFunction transitionType;

    TransitionWorker(MainFrame frame, PhotoList sequence, TransitionFunction transitionType) {
        this.frame = frame;
        this.sequence = sequence;
        this.transitionType = transitionType;
    }

    @Override
    protected final void done() {
        // The whole table reloads, since transitions may change values in any row.
        this.frame.tableModel.fireTableDataChanged();

        this.frame.updatePreviewForSelection();
        MainFrame.showProgress("TRANSITIONS", "", 0, 0);
    }

    private String applyTransitions() {
        try {
            this.frame.settings.makeTransitions(this.sequence, this.transitionType);
        } catch (Throwable e) {
            // A failure is logged only; done() still refreshes the table and preview.
            MainFrame.LOG.error("Couldn't make transitions.", e);
        }
        return "done.";
    }

    @Override
    protected final Object doInBackground() {
        return applyTransitions();
    }
}
