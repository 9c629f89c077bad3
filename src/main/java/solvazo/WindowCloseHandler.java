package solvazo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter
{
    private MainFrame owner;

    WindowCloseHandler(MainFrame paramMainFrame)
    {
        this.owner = paramMainFrame;
    }

    /**
     * Closing the main window shuts down the whole application.
     */
    public final void windowClosing(WindowEvent paramWindowEvent)
    {
        SolvaZoApp2.shutdown();
    }
}
