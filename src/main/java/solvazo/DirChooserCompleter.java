/*
 * Reloads the photo list from the directory chooser's current selection, falling back to the
 * application's input path when nothing is selected.
 */
package solvazo;

import java.awt.BorderLayout;
import java.io.File;

final class DirChooserCompleter implements Runnable {
    private MainFrame frame;

    DirChooserCompleter(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void run() {
        this.frame.directoryChooser.removePropertyChangeListener(this.frame.directoryListener);
        File directory = new File(SolvaZoApp2.inputPath);
        if(this.frame.directoryChooser.getSelectedFile() != null) {
            directory = this.frame.directoryChooser.getSelectedFile();
        }

        // The chooser is taken out of its panel for the duration of loadDirectory and put back in
        // the center afterwards.
        this.frame.directoryPanel.remove(this.frame.directoryChooser);
        this.frame.loadDirectory(directory);
        this.frame.directoryPanel.add(this.frame.directoryChooser, BorderLayout.CENTER);
    }
}
