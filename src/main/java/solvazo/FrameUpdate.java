/*
 * Event-thread job that moves the frame slider to the worker's frame list entry at the stored
 * index, advancing playback by one step.
 */
package solvazo;

final class FrameUpdate
        implements Runnable
{
    private int frameIndex;
    private PlaybackWorker worker;

    FrameUpdate(PlaybackWorker worker, int frameIndex)
    {
        this.worker = worker;
        this.frameIndex = frameIndex;
    }

    public final void run()
    {
        this.worker.listener.owner.frameSlider.setValue(this.worker.frames[this.frameIndex]);
    }
}
