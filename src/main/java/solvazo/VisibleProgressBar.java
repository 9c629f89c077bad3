/*
 * Progress bar that reports itself visible only while the TaskExecutor has at least one active
 * thread, whatever setVisible was given.
 */
package solvazo;

import javax.swing.JProgressBar;

import solvazo.tools.TaskExecutor;

final class VisibleProgressBar extends JProgressBar {

    public final boolean isVisible() {
        if (TaskExecutor.getInstance().getActiveThreadCount() > 0) {
            return true;
        }
        return false;
    }
}
