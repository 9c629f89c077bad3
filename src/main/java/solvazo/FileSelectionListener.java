/*
 * Reacts to the directory chooser's selection changes and loads the newly chosen path. Only events
 * named "SelectedFilesChangedProperty" pass, and their values are File arrays of which the first
 * entry is used. If the user declines to drop unsaved changes, the chooser is restored to the old
 * file. Otherwise any running background task is cancelled and ExifTool restarted, when a previous
 * file existed, before the frame refreshes its selection.
 */
package solvazo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import solvazo.tools.ExifTool;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class FileSelectionListener implements PropertyChangeListener
{
	private MainFrame frame;

	FileSelectionListener(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();
		if (!prop.equals("SelectedFilesChangedProperty")) {
			return;
		}
		File oldFile = null;
		File newFile = null;
		if (prop.equals("SelectedFilesChangedProperty"))
		{
			if (e.getOldValue() != null) {
				oldFile = ((File[])e.getOldValue())[0];
			}
			if (e.getNewValue() != null) {
				newFile = ((File[])e.getNewValue())[0];
			}
		}
		else
		{
			if (e.getOldValue() != null) {
				oldFile = (File)e.getOldValue();
			}
			if (e.getNewValue() != null) {
				newFile = (File)e.getNewValue();
			}
		}
		// Reselecting the current path, or clearing the selection, does nothing.
		if (newFile == null || this.frame.selectedFilePath.equals(newFile.getPath())) {
			return;
		}
		if (!SolvaZoApp2.confirmUnsavedChanges())
		{
			// When the user declines, the chooser and its tree are put back on the previous file.
			this.frame.directoryChooser.setSelectedFile(oldFile);
			((WindowsDirectoryChooserUI) this.frame.directoryChooser.getUI()).setDirectory(oldFile, true);
			this.frame.directoryChooser.ensureFileIsVisible(oldFile);
			this.frame.directoryChooser.doLayout();
			return;
		}
		// With no previous file there is no earlier load to stop, so cancel and restart are
		// skipped.
		if (oldFile != null)
		{
			MainFrame.cancelBackgroundTask();
			ExifTool.getInstance().restart();
		}
		this.frame.refreshSelection(false);
	}
}
