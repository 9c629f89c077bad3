/*
 * Event-thread job, queued by the fine slider listener, that re-runs deflicker on the owner's
 * current selection.
 */
package solvazo;

final class FineSliderUpdate
        implements Runnable
{
    private FineSliderListener listener;

    FineSliderUpdate(FineSliderListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        this.listener.owner.deflickerSelection();
    }
}
