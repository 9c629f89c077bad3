/*
 * Forces the directory chooser to recompute its layout by invalidating, revalidating and
 * validating it in turn, then logs that the refresh is done.
 */
package solvazo;

final class DirChooserRefresher implements Runnable {
    private MainFrame frame;

    DirChooserRefresher(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void run() {
        this.frame.directoryChooser.invalidate();
        this.frame.directoryChooser.revalidate();
        this.frame.directoryChooser.validate();
        MainFrame.LOG.info("Done (dirchooser)...");
    }
}
