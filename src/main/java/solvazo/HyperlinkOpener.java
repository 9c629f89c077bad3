/*
 * Opens a link activated in an HTML dialog in a browser through the dialog's owning frame; hover
 * enter and exit events are ignored.
 */
package solvazo;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class HyperlinkOpener implements HyperlinkListener {

  private HtmlDialogTask dialog;

  HyperlinkOpener(HtmlDialogTask dialog) {
    this.dialog = dialog;
  }

  public final void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
      dialog.owner.openBrowser(e.getURL().toString());
    }
  }

}
