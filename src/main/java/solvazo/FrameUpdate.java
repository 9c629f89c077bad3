package solvazo;

/**
 * Sets the slider to frames[frameIndex]; frameIndex is a position in the frames array, not a row
 * number.
 */
final class FrameUpdate
        implements Runnable
{
    private int frameIndex;
    private PlaybackWorker worker;

    FrameUpdate(PlaybackWorker paramPlaybackWorker, int paramInt)
    {
        this.worker = paramPlaybackWorker;
        this.frameIndex = paramInt;
    }

    public final void run()
    {
        this.worker.listener.owner.frameSlider.setValue(this.worker.frames[this.frameIndex]);
    }
}
