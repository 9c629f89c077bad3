/*
 * Copies the whole text of the wrapped text area to the system clipboard on any action by
 * selecting all of it and then copying.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

final class CopyTextListener implements ActionListener {

  private JTextArea textArea;

  CopyTextListener(JTextArea textArea) {
    this.textArea = textArea;
  }

  public final void actionPerformed(ActionEvent e) {
    this.textArea.selectAll();
    this.textArea.copy();
  }

}
