/*
 * Starts or stops playback from a toggle. Deselecting cancels loading. Selecting does nothing
 * while the previous loadTask is still running; otherwise it chooses the frames to play and
 * submits a PlaybackWorker to the shared TaskExecutor.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import solvazo.tools.TaskExecutor;

final class PlaybackListener
        implements ItemListener
{
    final MainFrame owner;

    PlaybackListener(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            if ((this.owner.loadTask != null) &&
                    (!this.owner.loadTask.isDone()) &&
                    (!this.owner.loadTask.isCancelled())) {
                return;
            }
        }
        else
        {
            this.owner.cancelLoading();
            return;
        }

        // With fewer than two selected rows all model rows play once, and with two or more only
        // the selected rows play, in a loop.
        int[] arrayOfInt = this.owner.photoTable.getSelectedRows();
        if (arrayOfInt.length < 2) {
            arrayOfInt = this.owner.getPhotoTableModel().getRowIndices();
        }
        // topIdx is the first listed row and bottomIdx the last, or the model's last row when only
        // one index exists; for example, a selection of rows 3, 4 and 7 gives 3 and 7.
        int topIdx = arrayOfInt[0];
        int bottomIdx = this.owner.photoTable.getModel().getRowCount() - 1;
        if (arrayOfInt.length > 1) {
            bottomIdx = arrayOfInt[(arrayOfInt.length - 1)];
        }

        boolean loop = false;
        if (this.owner.photoTable.getSelectedRowCount() > 1) {
            loop = true;
        }

        // The slider position is saved so that a run without looping can return to it when it
        // ends.
        int initialValue = this.owner.frameSlider.getValue();
        this.owner.loadTask = new PlaybackWorker(this, topIdx, bottomIdx, arrayOfInt, loop, initialValue);
        TaskExecutor.getInstance().submitWorker(this.owner.loadTask);
    }
}
