/*
 * Tests folder loading: rows come out sorted by capture date, with values taken from sidecars and
 * EXIF. Reload picks up changed sidecars and restarts a stopped ExifTool, and an interrupted
 * ExifTool request does not spill its answer into the next one. The chooser keeps pointing at the
 * open folder, and an empty folder disables the playback controls. Files are prepared with
 * ExifTool through TestApp before MainFrame opens the folder.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class LoadFolderTest {

    @Test
    public void opensAFolderSortedByCaptureDateWithSidecarAndExifValues() throws Exception {
        File dir = TestApp.folder(0.2, 0.5, 0.8);
        // Capture times run against the file names, so a date sort gives F2, F1, F0, the reverse
        // of name order.
        TestApp.exiftool("-DateTimeOriginal=2024:01:01 10:00:02", "-FNumber=5.6", new File(dir, "F0.jpg").getPath());
        TestApp.exiftool("-DateTimeOriginal=2024:01:01 10:00:01", new File(dir, "F1.jpg").getPath());
        TestApp.exiftool("-DateTimeOriginal=2024:01:01 10:00:00", new File(dir, "F2.jpg").getPath());
        TestApp.sidecar(new File(dir, "F1.jpg"), "crs:Exposure2012=\"+0.50\"", 2);
        MainFrame frame = TestApp.open(dir);

        PhotoTableModel model = frame.getPhotoTableModel();
        assertEquals(3, model.getRowCount());
        assertEquals("F2.jpg", frame.photos.get(0).getFileName());
        assertEquals("F0.jpg", frame.photos.get(2).getFileName());
        // Row 0 is F2.jpg, whose folder value 0.8 shows in column 2.
        assertEquals(0.8, (Double) model.getValueAt(0, 2), 0.02);
        assertEquals(1200, frame.photos.get(0).getWidth());
        assertEquals(800, frame.photos.get(0).getHeight());
        // F0.jpg sorts last, so its f-number 5.6 is found in row 2, column 6.
        assertEquals("5.6", model.getValueAt(2, 6));
        assertEquals(0.5, (Double) TestApp.value(frame, 1, "Exposure2012"), 1e-9);
        // Column 0 is ticked only for F1.jpg, the one image whose sidecar carries rating 2.
        assertEquals(Boolean.TRUE, model.getValueAt(1, 0));
        assertEquals(Boolean.FALSE, model.getValueAt(0, 0));
        assertEquals(2, frame.frameSlider.getMaximum());
        assertFalse("a fresh folder has nothing to save", SolvaZoApp2.hasUnsavedChanges(frame.photos));

        // Ticking sort by filename reorders the list so F0.jpg comes first; unticking restores the
        // date order.
        TestApp.onEdt(() -> frame.sortByFilenameBox.setSelected(true));
        assertEquals("F0.jpg", frame.photos.get(0).getFileName());
        TestApp.onEdt(() -> frame.sortByFilenameBox.setSelected(false));

        // Clearing the chooser's selection must not replace the path of the loaded folder.
        TestApp.onEdt(() -> frame.directoryChooser.setSelectedFiles(null));
        assertEquals("a cleared chooser keeps the folder", dir.getPath(), frame.selectedFilePath);
    }

    @Test
    public void reloadReadsTheChangedSidecarAgain() throws Exception {
        File dir = TestApp.folder(0.3, 0.6);
        TestApp.exiftool("-FNumber=4", new File(dir, "F0.jpg").getPath());
        MainFrame frame = TestApp.open(dir);
        // The ExifTool process is read from a static field (get(null)), while the reader thread
        // sits on the singleton instance.
        java.lang.reflect.Field process = solvazo.tools.ExifTool.class.getDeclaredField("process");
        java.lang.reflect.Field producer = solvazo.tools.ExifTool.class.getDeclaredField("producerThread");
        process.setAccessible(true);
        producer.setAccessible(true);
        ((Process) process.get(null)).destroy();
        TestApp.waitFor(() -> {
            try {
                return !((Thread) producer.get(solvazo.tools.ExifTool.getInstance())).isAlive();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        TestApp.sidecar(new File(dir, "F1.jpg"), "crs:Exposure2012=\"-1.25\"", 1);
        // The command string names the action, as the menu does: RELOAD reads the sidecars of the
        // open rows again.
        TestApp.command("RELOAD");
        TestApp.settle();
        assertEquals(-1.25, (Double) TestApp.value(frame, 1, "Exposure2012"), 1e-9);
        assertTrue(frame.photos.get(1).hasRating());
        // The f-number 4 is shown as "4.0", which can only come from a freshly started ExifTool.
        assertEquals("a stopped ExifTool is started again", "4.0", frame.getPhotoTableModel().getValueAt(0, 6));

        // The interrupt flag is set before the request so the read is cancelled, and
        // Thread.interrupted clears it again before the next request.
        Thread.currentThread().interrupt();
        solvazo.tools.ExifTool.getInstance().execute("-s3\n-FileName\n" + new File(dir, "F0.jpg") + "\n-execute\n");
        Thread.interrupted();
        // The second request must return its own file name, F1.jpg, not the leftover answer for
        // F0.jpg.
        assertEquals("a cancelled read leaves no answer for the next", "F1.jpg",
                solvazo.tools.ExifTool.getInstance().execute("-s3\n-FileName\n" + new File(dir, "F1.jpg") + "\n-execute\n").split("\n")[0]);

        new File(dir, "F0.jpg").delete();
        // RELOAD.ALL scans the folder again, so the deleted F0.jpg drops out and one row remains.
        TestApp.command("RELOAD.ALL");
        TestApp.settle();
        assertEquals(1, frame.getPhotoTableModel().getRowCount());
    }

    @Test
    public void openFolderLeavesTheChooserOnTheOpenFolderSoMakeNewFolderWorksInsideIt() throws Exception {
        File dir = TestApp.folder(0.4);
        MainFrame frame = TestApp.open(dir);
        // Pressing the chooser's own OPEN.FOLDER button reloads the folder; both the selected file
        // and the current directory must stay on it.
        TestApp.onEdt(() -> TestApp.press(frame.directoryChooser, Messages.translate("OPEN.FOLDER")));
        TestApp.settle();
        assertEquals(dir, frame.directoryChooser.getSelectedFile());
        assertEquals(dir, frame.directoryChooser.getCurrentDirectory());

        TestApp.onEdt(() -> frame.photos.get(0).setRating(3));
        // With a rating changed, reopening asks about unsaved changes, so the press is queued and
        // the dialog answered with Cancel.
        javax.swing.SwingUtilities.invokeLater(() -> TestApp.press(frame.directoryChooser, Messages.translate("OPEN.FOLDER")));
        TestApp.answer(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        TestApp.settle();
        assertEquals(dir, frame.directoryChooser.getCurrentDirectory());
    }

    @Test
    public void aFolderWithoutImagesGivesAnEmptyTableWithTheControlsOff() throws Exception {
        // Calling folder with no numbers creates a folder without images.
        MainFrame frame = TestApp.open(TestApp.folder());
        assertEquals(0, frame.getPhotoTableModel().getRowCount());
        assertFalse(frame.deflickerBox.isEnabled());
        assertFalse(frame.playButton.isEnabled());
    }
}
