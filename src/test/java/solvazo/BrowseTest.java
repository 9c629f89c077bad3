/*
 * Drives the main window through TestApp to check browsing: the frame slider showing and selecting
 * frames and narrowing to a selected range, the table's scroll position after row clicks and
 * slider moves, playback that starts at the slider's frame and loops over a selection until
 * stopped, and the preview moving into its own dialog and back. Each test opens a folder built by
 * TestApp.folder, one photo per number given. It makes Swing changes through TestApp.onEdt and
 * waits with idle, settle or waitFor before asserting.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class BrowseTest {

    /**
     * Reads the preview's private currentIndex by reflection, because the test needs the frame
     * actually shown rather than the slider value.
     */
    private static int shownFrame(MainFrame frame) throws Exception {
        java.lang.reflect.Field field = frame.getPreviewPanel().getClass().getDeclaredField("currentIndex");
        field.setAccessible(true);
        return field.getInt(frame.getPreviewPanel());
    }

    @Test
    public void theFrameSliderShowsSelectsAndKeepsToARange() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.2, 0.3, 0.4, 0.5, 0.6));
        TestApp.onEdt(() -> {
            frame.frameSlider.setValue(3);
            // The slider's own release listeners are called directly with a synthetic event, as
            // when a drag ends, before the shown frame and the selected row are checked.
            for (java.awt.event.MouseListener l : frame.frameSlider.getMouseListeners()) {
                l.mouseReleased(new MouseEvent(frame.frameSlider, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            }
        });
        TestApp.idle();
        assertEquals(3, shownFrame(frame));
        assertEquals(3, frame.getPhotoTable().getSelectedRow());

        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 3));
        TestApp.idle();
        // Selecting rows 1 to 3 counts as a range, and the slider is limited to those rows.
        assertTrue(frame.isRangeSelected());
        assertEquals(1, frame.frameSlider.getMinimum());
        assertEquals(3, frame.frameSlider.getMaximum());
        // Show all lifts the limit back to the last of the five frames, index 4, and the test
        // clears the box again at the end.
        TestApp.onEdt(() -> frame.showAllBox.setSelected(true));
        assertFalse(frame.isRangeSelected());
        assertEquals(4, frame.frameSlider.getMaximum());
        TestApp.onEdt(() -> frame.showAllBox.setSelected(false));
    }

    @Test
    public void aRowClickKeepsTheTablesScrollAndTheSliderScrollsToItsFrame() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.2, 0.3, 0.4));
        TestApp.command("INITIALIZE");
        TestApp.settle();
        javax.swing.JViewport view = (javax.swing.JViewport) frame.getPhotoTable().getParent();
        // Scrolls the table fully right so that x is positive, to see whether selecting a row
        // keeps that horizontal offset.
        TestApp.onEdt(() -> view.setViewPosition(new java.awt.Point(view.getViewSize().width - view.getExtentSize().width, 0)));
        int x = view.getViewPosition().x;
        assertTrue(x > 0);
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(2, 2));
        TestApp.idle();
        assertEquals(x, view.getViewPosition().x);
        // Moving the slider, unlike a row click, is expected to scroll back to x 0.
        TestApp.onEdt(() -> frame.frameSlider.setValue(0));
        TestApp.idle();
        assertEquals(0, view.getViewPosition().x);
    }

    @Test
    public void playPlaysTheSequenceAndStopEndsALoop() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.2, 0.3, 0.4, 0.5));
        // A rate of 50 frames per second shortens the run, and the test restores 25 at the end.
        SolvaZoApp2.playbackFps = 50;
        int[] lowest = {Integer.MAX_VALUE};
        // Records the lowest slider value seen while playing, to show that play did not begin
        // before frame 2.
        javax.swing.event.ChangeListener played = e -> lowest[0] = Math.min(lowest[0], frame.frameSlider.getValue());
        TestApp.onEdt(() -> {
            frame.getPhotoTable().clearSelection();
            frame.frameSlider.setValue(2);
            frame.frameSlider.addChangeListener(played);
            frame.playButton.setSelected(true);
        });
        // Without a selection, play ends on its own, so the test can wait for loadTask to finish.
        TestApp.waitFor(() -> frame.loadTask.isDone());
        TestApp.idle();
        frame.frameSlider.removeChangeListener(played);
        assertFalse(frame.playButton.isSelected());
        assertEquals("the slider returns to its frame", 2, frame.frameSlider.getValue());
        assertEquals("play starts at the slider's frame", 2, lowest[0]);

        TestApp.onEdt(() -> {
            frame.getPhotoTable().setRowSelectionInterval(1, 2);
            frame.playButton.setSelected(true);
        });
        // After 300 ms a two-row selection is still playing because it loops; only the stop button
        // ends it.
        Thread.sleep(300);
        assertFalse("a selection loops", frame.loadTask.isDone());
        TestApp.onEdt(() -> frame.stopButton.doClick());
        TestApp.waitFor(() -> frame.loadTask.isDone());
        SolvaZoApp2.playbackFps = 25;
    }

    @Test
    public void undockMovesThePreviewIntoItsOwnWindowAndBack() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.5));
        TestApp.onEdt(() -> frame.undockPreviewToggle.doClick());
        TestApp.idle();
        assertTrue(frame.popoutDialog.isVisible());
        // The holder panel is moved between parents, not copied, so the checks compare parent
        // containers by identity.
        assertSame(frame.popoutDialog.getContentPane(), frame.previewPanelHolder.getParent());
        TestApp.onEdt(() -> frame.undockPreviewToggle.doClick());
        TestApp.idle();
        assertFalse(frame.popoutDialog.isVisible());
        assertSame(frame.leftSplit, frame.previewPanelHolder.getParent());
        // Docking back also expects the directory chooser to sit in its own panel again.
        assertSame(frame.directoryPanel, frame.directoryChooser.getParent());
    }
}
