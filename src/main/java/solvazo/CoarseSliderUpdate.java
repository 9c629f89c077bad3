package solvazo;

/**
 * Runs deflickerSelection on the event thread; queued by CoarseSliderListener.
 */
final class CoarseSliderUpdate
        implements Runnable
{
    private CoarseSliderListener listener;

    CoarseSliderUpdate(CoarseSliderListener paramCoarseSliderListener)
    {
        this.listener = paramCoarseSliderListener;
    }

    public final void run()
    {
        this.listener.owner.deflickerSelection();
    }
}
