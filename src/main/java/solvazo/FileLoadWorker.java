/*
 * Loads one file on a background thread through MainFrame.loadFile, growing the shared static
 * progress bar by two units per entry in the files array before loading and shrinking it by the
 * same amount when finished.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

/**
 * Worker to load files in the background
 * 
 */
final class FileLoadWorker extends SwingWorker {

  private File[] files;
  private File file;
  private MainFrame owner;

  FileLoadWorker(MainFrame owner, File[] files, File file) {
    super();
    this.owner = owner;
    this.files = files;
    this.file = file;
  }

  /**
   * Runs on the event thread after loading; it points the directory chooser at the loaded file and
   * then removes this worker's share from the progress bar.
   */
  protected final void done() {

    ((WindowsDirectoryChooserUI) owner.directoryChooser.getUI()).setDirectory(this.file, false);
    owner.directoryChooser.repaint();

    // Subtracting from both the value and the maximum leaves other work's progress in place; for
    // example, three files remove six units from each, and the bar is hidden once the maximum
    // falls to one or below.
    MainFrame.progressBar.setValue(MainFrame.progressBar.getValue() - (files.length * 2));
    MainFrame.progressBar.setMaximum(MainFrame.progressBar.getMaximum() - (files.length * 2));

    if (MainFrame.progressBar.getMaximum() <= 1)
      MainFrame.progressBar.setVisible(false);
  }

  protected final Object doInBackground() {
    // The progress bar is a Swing component, so its growth is posted to the event thread rather
    // than made from the worker thread.
    MainFrame.runOnEventThread(new Runnable() {
      public void run() {
        MainFrame.progressBar.setVisible(true);
        MainFrame.progressBar.setMaximum(MainFrame.progressBar.getMaximum() + files.length * 2);
      }
    });

    MainFrame.loadFile(owner, file);

    return "done.";
  }
}
