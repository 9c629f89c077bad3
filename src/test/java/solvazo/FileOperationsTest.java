/*
 * Tests that deleting frames and moving selected frames into a new subfolder carry each image's
 * sidecar and cached preview along and shrink the open table to match. Each test builds a folder
 * with TestApp, opens it in a MainFrame, drives the frame on the Swing event thread and waits for
 * background work before checking files on disk and the rows left in the model. Commands that
 * raise a modal question are queued with invokeLater, so TestApp.answer can press the button while
 * the dialog is up.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileOperationsTest {

    @Test
    public void deleteRemovesTheFilesSidecarsPreviewsAndRows() throws Exception {
        // The numbers become one image each, named F0.jpg, F1.jpg and F2.jpg in order, which is
        // how the later file names refer to them.
        File dir = TestApp.folder(0.2, 0.4, 0.6);
        TestApp.sidecar(new File(dir, "F1.jpg"), "", 1);
        MainFrame frame = TestApp.open(dir);
        // The preview file is captured before deletion because the photo object is gone from the
        // list afterwards.
        File cached = frame.photos.get(1).getCacheFile();
        assertTrue(cached.isFile());
        // The worker gets row index 1, so F1.jpg with its sidecar is deleted, and settle waits for
        // the background job to finish.
        TestApp.onEdt(() -> frame.submit(new DeleteImagesWorker(frame, new int[] {1})));
        TestApp.settle();
        assertFalse(new File(dir, "F1.jpg").exists());
        assertFalse(new File(dir, "F1.xmp").exists());
        assertFalse(cached.exists());
        // Three rows minus one leaves two, F2.jpg moves up to index 1, and the slider maximum,
        // which is the last row index, drops from 2 to 1.
        assertEquals(2, frame.getPhotoTableModel().getRowCount());
        assertEquals("F2.jpg", frame.photos.get(1).getFileName());
        assertEquals(1, frame.frameSlider.getMaximum());
    }

    @Test
    public void aNewFolderTakesTheSelectedFramesWithSidecarsAndPreviews() throws Exception {
        File dir = TestApp.folder(0.2, 0.4, 0.6);
        TestApp.sidecar(new File(dir, "F2.jpg"), "", 1);
        MainFrame frame = TestApp.open(dir);
        String cacheName = frame.photos.get(2).getCacheFile().getName();
        // Rows 1 and 2 are selected, so F1.jpg and F2.jpg move and only F0.jpg stays behind.
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 2));
        TestApp.onEdt(() -> frame.createFolder("part2"));
        File part = new File(dir, "part2");
        assertTrue(new File(part, "F1.jpg").isFile());
        assertTrue(new File(part, "F2.xmp").isFile());
        assertFalse(new File(dir, "F2.jpg").exists());
        // The preview is expected under stubsDir in a subfolder named by the hash code of the new
        // folder's path, kept under its old file name.
        assertTrue(new File(SolvaZoApp2.stubsDir + File.separator + part.getPath().hashCode(), cacheName).isFile());
        assertEquals(1, frame.getPhotoTableModel().getRowCount());
        TestApp.settle();
        // The new folder is only a destination: the table keeps showing the parent directory.
        assertEquals("the folder stays open", dir.getPath(), frame.getBaseDirectory());

        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(0, 0));
        // Using the same name again must be refused with the FOLDER.EXISTS message, leaving F0.jpg
        // in place.
        TestApp.onEdt(() -> frame.createFolder("part2"));
        assertTrue(TestApp.closeDialogs().contains(Messages.translate("FOLDER.EXISTS")));
        assertTrue(new File(dir, "F0.jpg").isFile());
    }

    @Test
    public void aNewFolderAsksAboutUnsavedChangesCancelKeepsYesSavesThenMoves() throws Exception {
        File dir = TestApp.folder(0.2, 0.4);
        MainFrame frame = TestApp.open(dir);
        // Setting a rating makes the folder count as having unsaved changes, which triggers the
        // question before moving.
        frame.photos.get(1).setRating(3);
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 1));
        // createFolder opens a modal question, so it is queued rather than run through onEdt,
        // which would block until the dialog closed.
        javax.swing.SwingUtilities.invokeLater(() -> frame.createFolder("part4"));
        TestApp.answer(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        // Cancel aborts before anything is created.
        assertFalse(new File(dir, "part4").exists());
        javax.swing.SwingUtilities.invokeLater(() -> frame.createFolder("part4"));
        TestApp.answer(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        File moved = new File(dir, "part4/F1.jpg");
        assertTrue(moved.isFile());
        // Yes saves first, so the rating written into F1.jpg moves with the file and reads back as
        // 3.
        assertEquals(3, (int) solvazo.xmp.XmpUtil.readXmp(moved).getPropertyInteger(solvazo.xmp.XmpUtil.xmpNamespace, "Rating"));
    }
}
