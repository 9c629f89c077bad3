/*
 * Revalidates the main panel and lays it out at once, then validates and lays out the split pane's
 * left component, so both reflect recent size changes.
 */
package solvazo;

final class LayoutRefresher implements Runnable {
    private MainFrame frame;

    LayoutRefresher(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void run() {
        this.frame.mainPanel.revalidate();
        this.frame.mainPanel.doLayout();
        this.frame.splitPane.getLeftComponent().validate();
        this.frame.splitPane.getLeftComponent().doLayout();
    }
}
