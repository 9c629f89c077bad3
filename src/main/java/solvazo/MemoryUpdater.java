/*
 * Refreshes the memory readout on the event thread: it works out the heap still available in
 * megabytes, keeps a history of used memory for the frame, colors and words the labels, and warns
 * once when memory runs low.
 */
package solvazo;

import java.awt.Color;

final class MemoryUpdater implements Runnable {
    private MemoryMonitorThread thread;

    MemoryUpdater(MemoryMonitorThread monitorThread) {
        this.thread = monitorThread;
    }

    public final void run() {
        // All values in megabytes
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024L / 1024L;
        // Available is heap not yet allocated plus free space in the allocated heap; a 1024 MB
        // maximum with 512 MB allocated and 100 MB free gives 512 + 100 = 612 available and 412
        // used.
        long unallocated = maxMemory - Runtime.getRuntime().totalMemory() / 1024L / 1024L;
        long available;
        available = unallocated + (Runtime.getRuntime().freeMemory() / 1024L / 1024L);
        long used = Runtime.getRuntime().maxMemory() / 1024L / 1024L - available;
        this.thread.frame.memoryHistory.add(used);
        // Keeps the history at no more than 111 entries by dropping the oldest.
        if(this.thread.frame.memoryHistory.size() > 111) {
            this.thread.frame.memoryHistory.remove(0);
        }

        String freeText = Messages.translate("MEM.FREE.ABBREV") + available;
        String maxText = "(" + maxMemory + ")";
        // Below 20 MB the label turns red and the maximum text is blanked; the dialog appears only
        // while memoryWarningShown is still false, then the flag is set.
        if(available < 20L) {
            this.thread.frame.memoryFreeLabel.setForeground(Color.RED);
            freeText = freeText + " (" + Messages.translate("SEE.FAQ") + "!)";
            maxText = "";
            if(!MainFrame.memoryWarningShown) {
                this.thread.frame.showLinkDialog("Memory Warning!", Messages.translate("MEMORY.WARNING"));
                MainFrame.memoryWarningShown = true;
            }
        } else {
            this.thread.frame.memoryFreeLabel.setForeground(this.thread.frame.memoryMaxLabel.getForeground());
        }

        this.thread.frame.memoryFreeLabel.setText(freeText);
        this.thread.frame.memoryMaxLabel.setText(maxText);
        this.thread.frame.previewPanelHolder.repaint();
        MainFrame.previewSlider.revalidate();
        MainFrame.previewSlider.repaint();
        MainFrame.statusBar.revalidate();
        MainFrame.statusBar.repaint();
    }
}
