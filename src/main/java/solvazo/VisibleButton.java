/*
 * Button whose visibility follows background work: it reports itself visible only while the
 * TaskExecutor has active threads, whatever setVisible was given.
 */
package solvazo;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

import solvazo.tools.TaskExecutor;

final class VisibleButton extends JButton
{
    private MainFrame owner;

    VisibleButton(MainFrame owner, Icon icon)
    {
        super(icon);
        this.owner = owner;
    }

    public final boolean isVisible()
    {
        if (TaskExecutor.getInstance().getActiveThreadCount() > 0) {
            return true;
        }

        return false;
    }

    public final Dimension getPreferredSize()
    {
        // When no loading is in progress, the preferred width drops to zero but the normal height
        // is kept, so the layout keeps its row height.
        if (!MainFrame.isLoadingInProgress()) {
            return new Dimension(0, super.getPreferredSize().height);
        }

        return new Dimension(super.getPreferredSize().width, super.getPreferredSize().height);
    }
}
