package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StaticActionListener implements ActionListener
{
    private MainFrame owner;

    StaticActionListener(MainFrame paramMainFrame)
    {
        this.owner = paramMainFrame;
    }

    /**
     * Cancels the background task through MainFrame's static method.
     */
    public final void actionPerformed(ActionEvent paramActionEvent)
    {
        MainFrame.cancelBackgroundTask();
    }
}
