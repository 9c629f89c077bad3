/*
 * Passes the window-closing event to SolvaZoApp2.shutdown, so closing the window runs the
 * application's shutdown path.
 */
package solvazo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter
{
    private MainFrame owner;

    WindowCloseHandler(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent event)
    {
        SolvaZoApp2.shutdown();
    }
}
