package solvazo.tools.dirChooser.swing.plaf.windows;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The folder tree of the directory chooser, with access to the selected folder.
 */
public class WindowsDirectoryChooserUI extends com.l2fprod.common.swing.plaf.windows.WindowsDirectoryChooserUI {

	private JFileChooser chooser;

	public WindowsDirectoryChooserUI(JFileChooser chooser) {
		super(chooser);
		this.chooser = chooser;
	}

	public File getSelectedDirectory() {
		return this.chooser.getSelectedFile();
	}

	/**
	 * Selects the folder in the tree; with scroll set the tree also scrolls to it.
	 */
	public void setDirectory(File directory, boolean scroll) {
		this.chooser.setSelectedFile(directory);
		if (scroll) {
			this.chooser.ensureFileIsVisible(directory);
		}
	}
}
