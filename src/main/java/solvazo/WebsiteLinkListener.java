/*
 * Opens the website's home page in a browser through the frame's openBrowser whenever the bound
 * control fires.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WebsiteLinkListener implements ActionListener {
    private MainFrame frame;

    WebsiteLinkListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.openBrowser("http://vendor.example/");
    }
}
