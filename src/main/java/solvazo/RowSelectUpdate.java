/*
 * Event-thread job that asks the owner to show the preview for the row captured when the job was
 * queued.
 */
package solvazo;

final class RowSelectUpdate implements Runnable {

    private int row;
    private RowSliderListener listener;

    RowSelectUpdate(RowSliderListener listener, int row) {
        this.listener = listener;
        this.row = row;
    }

    public final void run() {
        this.listener.owner.showPreviewAt(this.row);
    }
}
