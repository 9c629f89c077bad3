/*
 * Action listener that calls the static MainFrame.cancelBackgroundTask on every event, without
 * reading the event.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StaticActionListener implements ActionListener
{
    private MainFrame owner;

    StaticActionListener(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        MainFrame.cancelBackgroundTask();
    }
}
