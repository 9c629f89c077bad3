/*
 * Shows an HTML message in a dialog owned by the main frame when run as a Runnable; links
 * activated in it go to HyperlinkOpener, which opens them through the owner's browser call.
 */
package solvazo;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

final class HtmlDialogTask implements Runnable {

  /**
   * Package-visible so that HyperlinkOpener can reach the frame's openBrowser method.
   */
  final MainFrame owner;

  private String html;

  private String title;

  private int messageType;

  HtmlDialogTask(MainFrame owner, String html, String title, int messageType) {
    this.owner = owner;
    this.html = html;
    this.title = title;
    this.messageType = messageType;
  }

  public final void run() {
    JEditorPane pane = new JEditorPane("text/html", this.html);
    pane.addHyperlinkListener(new HyperlinkOpener(this));
    pane.setEditable(false);
    pane.setOpaque(false);

    // The kit is an HTMLEditorKit because the pane was created with the text/html type; the rules
    // added to its style sheet colour body text, links and headings.
    HTMLEditorKit kit = (HTMLEditorKit) pane.getEditorKit();
    StyleSheet styleSheet = kit.getStyleSheet();
    styleSheet.addRule("div { color:#c0c0c0; font-family:sans-serif; font-size : 10px; font-style : normal; }");
    styleSheet.addRule("a { color:#C0FF6A; } ");
    styleSheet.addRule("h1, h2, h3, h4 { color:#14A9FF; ");

    JOptionPane.showMessageDialog(owner, pane, title, messageType);
  }

}
