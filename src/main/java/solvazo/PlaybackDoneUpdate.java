/*
 * Event-thread step after playback ends. A run that did not loop and finished normally, the only
 * case in which the worker sets playbackActive, returns the slider to its start value, and table
 * column 1 is then refreshed.
 */
package solvazo;

final class PlaybackDoneUpdate
        implements Runnable
{
    private PlaybackWorker worker;

    PlaybackDoneUpdate(PlaybackWorker worker)
    {
        this.worker = worker;
    }

    public final void run()
    {
        if (!this.worker.loop)
        {
            if(MainFrame.playbackActive) 
            {
                this.worker.listener.owner.frameSlider.setValue(this.worker.initialValue);
            }
        }

        this.worker.listener.owner.tableModel.refreshColumn(1);
    }
}
