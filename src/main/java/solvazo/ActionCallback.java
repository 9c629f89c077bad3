/*
 * Swing action that, whenever it fires, asks the owning frame to cancel its loading work through
 * cancelLoading.
 */
package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ActionCallback extends AbstractAction
{
    private MainFrame owner;

    ActionCallback(MainFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        this.owner.cancelLoading();
    }
}
