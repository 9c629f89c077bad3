/*
 * Opens the forum's start page in a browser, through the frame's openBrowser, each time the bound
 * control fires an action.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForumLinkListener implements ActionListener {
    private MainFrame frame;

    ForumLinkListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.openBrowser("http://forum.vendor.example/");
    }
}
