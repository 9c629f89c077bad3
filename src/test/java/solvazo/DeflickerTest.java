/*
 * Checks deflicker end to end through the main window. It covers correcting alternating bright and
 * dark frames towards a common level and saving to XMP, a smoothness slider that averages
 * neighbouring frames, and a constant mode with one target. It also covers clamping a correction
 * past the exposure range with a single warning, a reference area drawn on the preview being used
 * when measuring, and selecting the rows whose flicker lies inside a range. Deflicker is switched
 * through a helper that waits for idle, and several tests reset the sliders at the end.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.Test;

import com.adobe.xmp.XMPMeta;

import solvazo.photo.PhotoPreviewPanel;
import solvazo.photo.PhotoSettings;
import solvazo.xmp.XmpUtil;

public class DeflickerTest {

    /**
     * Base-2 logarithm, the unit the exposure corrections are compared in: a frame half as bright
     * as the target needs +1.
     */
    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    /**
     * Average measured brightness over all loaded photos, the level the first test expects
     * deflicker to aim at.
     */
    private static double meanOf(MainFrame frame) {
        double sum = 0;
        for (int i = 0; i < frame.photos.size(); i++) {
            sum += frame.photos.get(i).getMeanBrightness();
        }
        return sum / frame.photos.size();
    }

    /**
     * Waiting for idle after the switch makes sure the corrections computed in response are in
     * place before any assertion.
     */
    private static void deflicker(MainFrame frame, boolean on) throws Exception {
        frame.setDeflickerEnabled(on);
        TestApp.idle();
    }

    @Test
    public void deflickerCorrectsBrightAndDarkFramesTowardsTheSteadyLevelAndSaves() throws Exception {
        File dir = TestApp.folder(0.45, 0.55, 0.45, 0.55, 0.45, 0.55);
        MainFrame frame = TestApp.open(dir);
        deflicker(frame, true);
        double target = meanOf(frame);
        for (int i = 0; i < 6; i++) {
            PhotoSettings photo = frame.photos.get(i);
            // Expected correction in stops: if the frames measure 0.45 and 0.55, the target is
            // 0.5, so log2(0.5/0.45) is about 0.152 and log2(0.5/0.55) about -0.138, which fits
            // the sign checks below.
            double expected = log2(target / photo.getMeanBrightness());
            assertEquals(expected, photo.getPendingExposure(), 0.006);
            assertTrue(i % 2 == 0 ? photo.getPendingExposure() > 0.1 : photo.getPendingExposure() < -0.1);
            // The process type value is expected to hold the brightness difference itself, not the
            // value in stops.
            assertEquals(target - photo.getMeanBrightness(), photo.getProcessType().getValue(), 1e-9);
        }
        // Column 5 has a positive width while deflicker is on and width 0 once it is off, as
        // checked at the end.
        assertTrue(frame.getPhotoTable().getColumnModel().getColumn(5).getPreferredWidth() > 0);

        TestApp.command("SAVE");
        TestApp.settle();
        // F1.jpg is photo 1, so its saved Exposure2012 must equal that photo's pending exposure,
        // and the value from before deflicker must also be written.
        XMPMeta xmp = XmpUtil.readXmp(new File(dir, "F1.jpg"));
        assertEquals(frame.photos.get(1).getPendingExposure(), xmp.getPropertyDouble(XmpUtil.crsNamespace, "Exposure2012"), 1e-9);
        assertTrue(xmp.doesPropertyExist(XmpUtil.lrtNamespace, "ExposureBeforeDeflicker"));

        // Turning deflicker off clears the pending exposure and the offset instead of only hiding
        // them.
        deflicker(frame, false);
        assertNull(frame.photos.get(1).getPendingExposure());
        assertNull(frame.photos.get(1).getExposureOffset());
        assertEquals(0, frame.getPhotoTable().getColumnModel().getColumn(5).getPreferredWidth());
    }

    @Test
    public void smoothingFollowsTheSliderAndConstantModeUsesOneTarget() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.3, 0.4, 0.5, 0.6, 0.7));
        deflicker(frame, true);
        // Smoothness 1 averages each frame with one neighbour on each side, so photo 1's offset is
        // the mean of photos 0, 1 and 2.
        TestApp.onEdt(() -> frame.smoothnessSlider.setValue(1));
        TestApp.idle();
        double local = (frame.photos.get(0).getMeanBrightness() + frame.photos.get(1).getMeanBrightness()
                + frame.photos.get(2).getMeanBrightness()) / 3;
        assertEquals(local, frame.photos.get(1).getExposureOffset(), 1e-9);

        // Constant mode replaces the local average with the mean of all five frames.
        TestApp.onEdt(() -> frame.deflickerConstBox.setSelected(true));
        TestApp.idle();
        assertEquals(meanOf(frame), frame.photos.get(1).getExposureOffset(), 1e-9);
        deflicker(frame, false);
        TestApp.onEdt(() -> frame.resetSliders());
    }

    @Test
    public void aCorrectionPastTheExposureRangeIsClampedAndWarnedOnce() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.1, 0.9, 0.1, 0.9));
        TestApp.onEdt(() -> {
            // Large strength values make the needed corrections exceed the range, so photo 0's
            // exposure is expected to stop at 5.0.
            frame.strengthSlider.setValue(20);
            frame.fineStrengthSlider.setValue(160);
        });
        deflicker(frame, true);
        assertEquals(5.0, frame.photos.get(0).getPendingExposure(), 1e-9);
        String dialogs = TestApp.closeDialogs();
        // Equal first and last positions mean the clipping message appears at most once; the next
        // line checks that it appears at all.
        assertEquals(dialogs.indexOf(Messages.translate("SOME.CLIPPING.OCCURED")), dialogs.lastIndexOf(Messages.translate("SOME.CLIPPING.OCCURED")));
        assertTrue(dialogs.contains(Messages.translate("SOME.CLIPPING.OCCURED")));
        deflicker(frame, false);
        TestApp.onEdt(() -> frame.resetSliders());
    }

    @Test
    public void aReferenceAreaDrawnOnThePreviewIsMeasuredAfterRecalculation() throws Exception {
        File dir = Files.createTempDirectory("solvazo-area").toFile();
        for (int i = 0; i < 2; i++) {
            // Each photo is black on its left half and white on its right, so its full-frame
            // brightness is about 0.5.
            BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(300, 0, 300, 400);
            g.dispose();
            ImageIO.write(image, "jpg", new File(dir, "H" + i + ".jpg"));
        }
        MainFrame frame = TestApp.open(dir);
        assertEquals(0.5, frame.photos.get(0).getMeanBrightness(), 0.03);
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(0, 1));
        TestApp.idle();
        PhotoPreviewPanel preview = frame.getPreviewPanel();
        // Screen points from 60% across to near the right edge and almost full height, which the
        // listener turns into a box over the white half only.
        int x1 = PhotoPreviewPanel.marginX + PhotoPreviewPanel.imageWidth * 6 / 10;
        int x2 = PhotoPreviewPanel.marginX + PhotoPreviewPanel.imageWidth - 2;
        int y1 = PhotoPreviewPanel.marginY + 2;
        int y2 = PhotoPreviewPanel.marginY + PhotoPreviewPanel.imageHeight - 2;
        TestApp.onEdt(() -> {
            // Press, drag and release are dispatched to the preview in one event-thread task, so
            // they pass through its mouse listeners as real input would.
            preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
            preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x2, y2, 1, false, MouseEvent.BUTTON1));
            preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
        });
        // Both rows were selected, so the release also set the area on photo 1.
        assertEquals(0.6, frame.photos.get(1).getReferenceArea().getLeft(), 0.01);
        TestApp.command("RECALCDEFLICKER");
        TestApp.settle();
        // After recalculation only the white box is measured, giving about 1.0 instead of 0.5.
        assertEquals(1.0, frame.photos.get(1).getMeanBrightness(), 0.02);
    }

    @Test
    public void selectRangeSelectsTheRowsWhoseFlickerIsInside() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.5, 0.52, 0.5, 0.7));
        deflicker(frame, true);
        // Flicker within -0.1 .. +0.1: 0.055, 0.035, 0.055 and -0.145.
        JSlider lower = new JSlider(0, 100, 0);
        JSlider upper = new JSlider(0, 100, 100);
        JLabel count = new JLabel();
        // The updater runs once on the event thread with the sliders at their ends, and the three
        // rows inside the range end up selected and counted.
        TestApp.onEdt(new SelectionCountUpdater(frame, lower, upper, count));
        int[] rows = frame.getPhotoTable().getSelectedRows();
        assertEquals("[0, 1, 2]", java.util.Arrays.toString(rows));
        assertTrue(count.getText().contains("3"));
        deflicker(frame, false);
    }
}
