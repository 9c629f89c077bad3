/*
 * Starts a batch from the folder picked in the directory chooser whenever the chooser fires any
 * command other than cancel.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class DirChooserListener implements ActionListener {
    private MainFrame frame;

    DirChooserListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void actionPerformed(ActionEvent event) {
        // The chooser's Cancel button does nothing.
        if (JFileChooser.CANCEL_SELECTION.equals(event.getActionCommand())) {
            return;
        }
        // Reads the folder from the chooser's UI delegate, which must be a
        // WindowsDirectoryChooserUI for the cast to succeed.
        this.frame.startBatchFromFolder(((WindowsDirectoryChooserUI)this.frame.directoryChooser.getUI()).getSelectedDirectory());
    }
}
