/*
 * Opens a forum discussion page in a browser via the frame's openBrowser each time the bound
 * control fires an action.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WorkflowHelpLinkListener implements ActionListener {
    private MainFrame frame;

    WorkflowHelpLinkListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.openBrowser("http://forum.vendor.example/Thread-hdr-workflow-question");
    }
}
