/*
 * A named action that shuts the whole application down through SolvaZoApp2 whenever it is
 * triggered.
 */
package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MainMenuAction extends AbstractAction {

  private MainFrame owner;

  MainMenuAction(MainFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    SolvaZoApp2.shutdown();
  }

}
