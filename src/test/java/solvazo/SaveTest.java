/*
 * Tests saving, clearing, initializing, snapshots and leaving a folder that has unsaved edits.
 * Edits go through the table model on the event thread, so they follow the same path as typed
 * values. Results are checked both in memory, through TestApp.value and the photo list, and on
 * disk by reading the XMP back with XmpUtil. Questions about unsaved changes are answered through
 * TestApp.answer, after queuing the call that raises them with invokeLater.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import solvazo.photo.PhotoSettings;
import solvazo.xmp.XmpUtil;

public class SaveTest {

    /**
     * Position of the exposure setting among the development parameters; the table column lies
     * fixedColumnCount further right.
     */
    private static final int exposure = PhotoSettings.findIndex("Exposure2012");
    private static final int exposureColumn = PhotoTableModel.fixedColumnCount + exposure;

    private static void edit(MainFrame frame, int row, double value) throws Exception {
        TestApp.onEdt(() -> frame.getPhotoTableModel().setValueAt(value, row, exposureColumn));
    }

    @Test
    public void saveWritesIntoTheJpgAndToTheRawSidecarAndSurvivesAReload() throws Exception {
        File dir = TestApp.folder(0.3, 0.5);
        // A copy of a JPEG under a raw extension; by name order it sorts after F0 and F1, so it is
        // row 2.
        Files.copy(new File(dir, "F1.jpg").toPath(), new File(dir, "R2.cr2").toPath());
        MainFrame frame = TestApp.open(dir);
        edit(frame, 0, 0.5);
        edit(frame, 2, -0.7);
        TestApp.command("SAVE");
        TestApp.settle();
        // A JPEG takes the XMP inside the file, so no F0.xmp appears, while the raw file gets an
        // R2.xmp sidecar.
        assertFalse(new File(dir, "F0.xmp").exists());
        assertEquals(0.5, XmpUtil.readXmp(new File(dir, "F0.jpg")).getPropertyDouble(XmpUtil.crsNamespace, "Exposure2012"), 1e-9);
        assertTrue(new File(dir, "R2.xmp").isFile());
        assertFalse(SolvaZoApp2.hasUnsavedChanges(frame.photos));

        // Reading everything back from disk proves both storage paths keep the values.
        TestApp.command("RELOAD.ALL");
        TestApp.settle();
        assertEquals(0.5, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        assertEquals(-0.7, (Double) TestApp.value(frame, 2, "Exposure2012"), 1e-9);
    }

    @Test
    public void aFileThatCannotBeRewrittenIsReportedStaysChangedAndYesOnTheQuestionThenStays() throws Exception {
        File dir = TestApp.folder(0.3);
        // Content that is not a JPEG, so writing XMP into F9.jpg fails while F0.jpg saves
        // normally.
        Files.write(new File(dir, "F9.jpg").toPath(), "not a jpeg".getBytes());
        MainFrame frame = TestApp.open(dir);
        edit(frame, 0, 1.0);
        edit(frame, 1, 1.0);
        // saveData is called directly so that its error dialog can be read; it must name only the
        // file that failed.
        TestApp.onEdt(() -> SolvaZoApp2.getInstance().saveData(frame.photos));
        String message = TestApp.closeDialogs();
        assertTrue(message.contains("F9.jpg"));
        assertFalse(message.contains("F0.jpg"));
        assertEquals(1.0, XmpUtil.readXmp(new File(dir, "F0.jpg")).getPropertyDouble(XmpUtil.crsNamespace, "Exposure2012"), 1e-9);
        assertFalse(frame.photos.get(0).hasChanges());
        // A photo that failed to save keeps its changed flag, so a later prompt still sees unsaved
        // work.
        assertTrue("the unwritten photo still counts as changed", frame.photos.get(1).hasChanges());

        File other = TestApp.folder(0.6, 0.7, 0.8);
        // Switching folders asks about the unsaved change, and Yes tries to save again.
        SwingUtilities.invokeLater(() -> frame.startBatchFromFolder(other));
        TestApp.answer(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        // The save fails again on F9.jpg, the error is shown, and the switch is abandoned, so both
        // rows of the old folder stay.
        assertTrue(TestApp.closeDialogs().contains("F9.jpg"));
        TestApp.settle();
        assertEquals("the folder stays open", 2, frame.photos.size());
    }

    @Test
    public void aSecondSaveKeepsTheExposureFromBeforeDeflicker() throws Exception {
        // Alternating values give the deflicker step something to even out.
        File dir = TestApp.folder(0.45, 0.55, 0.45, 0.55);
        MainFrame frame = TestApp.open(dir);
        edit(frame, 1, 0.3);
        frame.setDeflickerEnabled(true);
        // idle waits until the deflicker pass has run before the photos are saved.
        TestApp.idle();
        for (int save = 0; save < 2; save++) {
            // A new rating on every pass marks the photo as changed, so the second save writes the
            // file again.
            frame.photos.get(1).setRating(save + 1);
            TestApp.command("SAVE");
            TestApp.settle();
            // After each save the value stored as the pre-deflicker exposure is still the 0.3
            // typed in, not the deflickered result.
            assertEquals(0.3, XmpUtil.readXmp(new File(dir, "F1.jpg")).getPropertyDouble(XmpUtil.lrtNamespace, "ExposureBeforeDeflicker"), 1e-9);
        }
        frame.setDeflickerEnabled(false);
        TestApp.idle();
    }

    @Test
    public void clearMetadataAndReloadGiveTheFilesStateWithItsExifValues() throws Exception {
        File dir = TestApp.folder(0.3, 0.4);
        // F0.jpg gets EXIF values plus an XMP rating; F1.jpg gets EXIF only, to compare a file
        // with embedded XMP and one without.
        TestApp.exiftool("-FNumber=5.6", "-ISO=400", "-DateTimeOriginal=2026:01:02 03:04:05", "-XMP:Rating=2", new File(dir, "F0.jpg").getPath());
        TestApp.exiftool("-FNumber=8", "-DateTimeOriginal=2026:01:02 03:04:06", new File(dir, "F1.jpg").getPath());
        MainFrame frame = TestApp.open(dir);
        PhotoSettings photo = frame.photos.get(0);
        PhotoSettings withoutXmp = frame.photos.get(1);
        String aperture = photo.getAperture();
        String date = photo.getCreateDate();
        assertEquals("5.6", aperture);
        TestApp.command("CLEARMD");
        TestApp.settle();
        // The unsaved rating on F1 shows that the reload throws in-memory edits away.
        withoutXmp.setRating(3);
        TestApp.command("RELOAD");
        TestApp.settle();
        assertFalse(SolvaZoApp2.hasUnsavedChanges(frame.photos));
        assertEquals(aperture, photo.getAperture());
        assertEquals(date, photo.getCreateDate());
        // Clearing and reloading bring back the file's own state: F0 keeps rating 2 and its EXIF
        // values, F1 has no rating and shows its f-number as 8.0.
        assertEquals(2, photo.getRating());
        assertEquals("8.0", withoutXmp.getAperture());
        assertEquals(0, withoutXmp.getRating());
    }

    @Test
    public void initializeClearAndXmpInfo() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.3, 0.4, 0.5));
        TestApp.command("INITIALIZE");
        TestApp.settle();
        // Initialize makes the first and last rows keyframes and leaves the middle one unrated.
        assertEquals(1, frame.photos.get(0).getRating());
        assertEquals(0, frame.photos.get(1).getRating());
        assertEquals(1, frame.photos.get(2).getRating());
        assertEquals(0.0, (Double) TestApp.value(frame, 1, "Exposure2012"), 1e-9);
        assertEquals(0.078125, (Double) TestApp.value(frame, 1, "CropTop"), 1e-9);
        assertTrue("commands stay usable", frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());

        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 1));
        // The nested invokeLater lets onEdt return before the modal properties dialog blocks the
        // event thread.
        TestApp.onEdt(() -> SwingUtilities.invokeLater(() -> frame.showImageProperties()));
        assertTrue(TestApp.closeDialogs().contains("Exposure2012"));

        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(0, 1));
        // With rows 0 and 1 selected, clearing affects only them, so row 2 keeps the 0.0 set by
        // initialize.
        TestApp.command("CLEARMD");
        TestApp.settle();
        assertNull(TestApp.value(frame, 0, "Exposure2012"));
        assertEquals(0.0, (Double) TestApp.value(frame, 2, "Exposure2012"), 1e-9);
    }

    @Test
    public void aSnapshotPutsTheOldValuesBack() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.3, 0.4));
        edit(frame, 0, 0.3);
        frame.photos.get(1).setRating(2);
        // Taking a snapshot enables the apply button, which writes the stored values back.
        TestApp.command("CREATESNAPSHOT");
        assertTrue(frame.applyButton.isEnabled());
        edit(frame, 0, 1.5);
        frame.photos.get(1).setRating(0);
        TestApp.onEdt(() -> frame.applyButton.doClick());
        assertEquals(0.3, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        // Apply restores both the exposure and the rating recorded in the snapshot.
        assertEquals(2, frame.photos.get(1).getRating());
    }

    @Test
    public void aSnapshotGoesBackOntoItsOwnPhotosAfterResortingAndNotOntoAnotherFolder() throws Exception {
        File dir = TestApp.folder(0.3, 0.4);
        // The later capture time on F0.jpg makes F1.jpg row 0 under date sorting, so the edit at
        // row 1 lands on F0.jpg.
        TestApp.exiftool("-DateTimeOriginal=2026:01:02 10:00:00", new File(dir, "F0.jpg").getPath());
        TestApp.exiftool("-DateTimeOriginal=2026:01:02 09:00:00", new File(dir, "F1.jpg").getPath());
        MainFrame frame = TestApp.open(dir);
        assertEquals("F1.jpg", frame.photos.get(0).getFileName());
        edit(frame, 1, 0.7);
        TestApp.command("CREATESNAPSHOT");
        edit(frame, 1, 1.5);
        // After sorting by file name F0.jpg is row 0, so the snapshot has to follow the photo and
        // not the row number.
        TestApp.onEdt(() -> frame.sortByFilenameBox.setSelected(true));
        TestApp.command("LOADSNAPSHOT");
        assertEquals("F0.jpg", frame.photos.get(0).getFileName());
        assertEquals(0.7, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        // F1.jpg had no exposure in the snapshot and still has none.
        assertNull(TestApp.value(frame, 1, "Exposure2012"));
        TestApp.onEdt(() -> frame.sortByFilenameBox.setSelected(false));

        MainFrame other = TestApp.open(TestApp.folder(0.5, 0.6));
        // Loading the snapshot in a different folder changes nothing there.
        TestApp.command("LOADSNAPSHOT");
        assertFalse(SolvaZoApp2.hasUnsavedChanges(other.photos));
    }

    @Test
    public void anotherFolderWithUnsavedChangesAsksCancelStaysNoDiscards() throws Exception {
        File first = TestApp.folder(0.3);
        File second = TestApp.folder(0.6, 0.7);
        MainFrame frame = TestApp.open(first);
        edit(frame, 0, 0.4);
        SwingUtilities.invokeLater(() -> frame.startBatchFromFolder(second));
        // Cancel keeps the first folder with its single row.
        TestApp.answer(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        TestApp.settle();
        assertEquals(1, frame.photos.size());

        SwingUtilities.invokeLater(() -> frame.startBatchFromFolder(second));
        // No discards the edit without saving, opens the second folder with two rows, and leaves
        // F0.jpg without XMP.
        TestApp.answer(javax.swing.UIManager.getString("OptionPane.noButtonText"));
        TestApp.settle();
        assertEquals(2, frame.photos.size());
        assertNull(XmpUtil.readXmp(new File(first, "F0.jpg")));
    }
}
