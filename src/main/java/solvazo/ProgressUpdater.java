/*
 * Sets the shared progress bar to one value when run, and shows the bar only while that value is
 * positive.
 */
package solvazo;

final class ProgressUpdater implements Runnable {

  private int progressValue;

  ProgressUpdater(int value) {
    this.progressValue = value;
  }

  public final void run() {
    MainFrame.progressBar.setVisible(progressValue > 0);
    MainFrame.progressBar.setValue(progressValue);
    MainFrame.progressBar.revalidate();
    MainFrame.progressBar.repaint();

  }
}
