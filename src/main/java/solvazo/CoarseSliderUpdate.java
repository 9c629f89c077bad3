/*
 * Event-thread job, queued by the coarse slider listener, that re-runs deflicker on the owner's
 * current selection.
 */
package solvazo;

final class CoarseSliderUpdate
        implements Runnable
{
    private CoarseSliderListener listener;

    CoarseSliderUpdate(CoarseSliderListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        this.listener.owner.deflickerSelection();
    }
}
