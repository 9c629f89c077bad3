/*
 * Posts a MemoryUpdater to the event dispatch thread every 3 seconds, forever; an interrupt only
 * ends the current sleep early and the loop continues.
 */
package solvazo;

import javax.swing.SwingUtilities;

final class MemoryMonitorThread extends Thread {
    final MainFrame frame;

    MemoryMonitorThread(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void run() {
        while(true) {
            SwingUtilities.invokeLater(new MemoryUpdater(this));

            try {
                sleep(3000L);
            } catch (InterruptedException e) {
                ;
            }
        }
    }
}
