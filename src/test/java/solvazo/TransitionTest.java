/*
 * Checks the keyframe interpolation commands on five grey frames whose first and last sidecars
 * carry rating 1. LINEAR, EASED and CURVED fill in only the selected Exposure column, while
 * AUTOTRANS fills every numeric column. Further tests cover too few keyframes, clipping to a
 * column's range, and the commands that set or remove keyframe ratings. Each test opens a fresh
 * folder in the shared main window.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import solvazo.photo.PhotoSettings;

public class TransitionTest {

    /**
     * A settings index; the matching table column is this value plus
     * PhotoTableModel.fixedColumnCount.
     */
    private static final int exposure = PhotoSettings.findIndex("Exposure2012");

    /**
     * Five frames with keyframes on the first (Exposure 0) and the last (Exposure +1).
     */
    private static MainFrame keyframedFolder() throws Exception {
        File dir = TestApp.folder(0.2, 0.3, 0.4, 0.5, 0.6);
        TestApp.sidecar(new File(dir, "F0.jpg"), "crs:Exposure2012=\"0\" crs:Contrast2012=\"0\"", 1);
        TestApp.sidecar(new File(dir, "F4.jpg"), "crs:Exposure2012=\"+1.00\" crs:Contrast2012=\"15\"", 1);
        MainFrame frame = TestApp.open(dir);
        // Leaves only the Exposure column selected, so the column-limited commands leave
        // Contrast2012 null in the middle frames.
        TestApp.onEdt(() -> {
            frame.resetHeaderSelection();
            MainFrame.clickedColumn = PhotoTableModel.fixedColumnCount + exposure;
            frame.selectOnlyClickedColumn();
        });
        return frame;
    }

    private static double[] exposures(MainFrame frame) {
        double[] result = new double[frame.photos.size()];
        for (int i = 0; i < result.length; i++) {
            // Unboxing throws NullPointerException if a row's value is unset, so this is called
            // only after a command has filled every row.
            result[i] = (Double) frame.photos.get(i).getValueAt(exposure);
        }
        return result;
    }

    @Test
    public void linearEasedAndCurvedInterpolateTheSelectedColumnBetweenKeyframes() throws Exception {
        MainFrame frame = keyframedFolder();
        TestApp.command("LINEAR");
        TestApp.settle();
        // Linear steps between keyframe values 0 and 1 over four intervals: frame i gets i/4.
        org.junit.Assert.assertArrayEquals(new double[] {0, 0.25, 0.5, 0.75, 1}, exposures(frame), 1e-9);
        assertNull("an unselected column stays", TestApp.value(frame, 2, "Contrast2012"));

        TestApp.command("EASED");
        TestApp.settle();
        double[] eased = exposures(frame);
        assertEquals(0, eased[0], 1e-9);
        assertEquals(1, eased[4], 1e-9);
        // At t = 0.25 the eased value 0.1464 equals (1 − cos(π·0.25))/2 = (1 − 0.7071)/2.
        assertEquals(0.1464, eased[1], 1e-4);
        assertEquals(0.5, eased[2], 1e-9);

        // The test only requires that the curved result at frame 1 differs from both the linear
        // and the eased result by more than 0.01, and that it still ends at the last keyframe.
        TestApp.onEdt(() -> frame.setCurveSliders(50, 0, 60, false));
        TestApp.command("CURVED");
        TestApp.settle();
        double[] curved = exposures(frame);
        assertEquals(1, curved[4], 1e-9);
        assertNotEquals(0.25, curved[1], 0.01);
        assertNotEquals(eased[1], curved[1], 0.01);
    }

    @Test
    public void automaticTransitionsDoEveryNumericColumnRoundingIntegers() throws Exception {
        MainFrame frame = keyframedFolder();
        TestApp.command("AUTOTRANS");
        TestApp.settle();
        assertEquals(0.5, exposures(frame)[2], 1e-9);
        // Contrast runs from 0 to 15, so the middle frame gets 7.5, which is stored as the Integer
        // 8.
        assertEquals(Integer.valueOf(8), TestApp.value(frame, 2, "Contrast2012"));
    }

    @Test
    public void fewerThanTwoKeyframesChangeNothingAndSayWhy() throws Exception {
        MainFrame frame = keyframedFolder();
        // With F4's rating set to 0, only one keyframe remains.
        frame.photos.get(4).setRating(0);
        TestApp.command("LINEAR");
        TestApp.settle();
        assertNull(frame.photos.get(2).getValueAt(exposure));
        assertTrue(TestApp.closeDialogs().contains(Messages.translate("NEED.TWO.KEYFRAMES")));
    }

    @Test
    public void valuesStayWithinTheColumnRangeWithAClippingWarning() throws Exception {
        MainFrame frame = keyframedFolder();
        Vector<Integer> columns = new Vector<Integer>();
        columns.add(exposure);
        // Calls interpolate directly with f(t) = 20t. Frame 1 gets 20 × 0.25 = 5.0, and later
        // frames get larger values (10, then 15), for which the clipping warning is expected.
        SolvaZoApp2.interpolate(frame.photos, columns, t -> 20 * t);
        assertEquals(5.0, (Double) frame.photos.get(1).getValueAt(exposure), 1e-9);
        assertTrue(TestApp.closeDialogs().contains(Messages.translate("SOME.CLIPPING.OCCURED")));
    }

    @Test
    public void keyframeCommandsSetRatings() throws Exception {
        // Brightness rises slowly through frame 2, then jumps from 0.14 to 0.5 at frame 3. AUTOKF
        // is expected to mark that frame as a keyframe.
        MainFrame frame = TestApp.open(TestApp.folder(0.1, 0.12, 0.14, 0.5, 0.52));
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 2));
        TestApp.command("KF4");
        assertEquals(4, frame.photos.get(1).getRating());
        assertEquals(4, frame.photos.get(2).getRating());

        TestApp.command("REMOVE.ALL.KF");
        TestApp.onEdt(() -> frame.getPhotoTable().clearSelection());
        TestApp.command("AUTOKF");
        TestApp.idle();
        // First, last, and the frame where the brightness jumps by the step.
        assertEquals("[1, 0, 0, 1, 1]", ratings(frame));

        TestApp.command("REMOVE.ALL.KF");
        // Three even keyframes over five frames fall on frames 0, 2 and 4.
        TestApp.onEdt(() -> frame.createEvenKeyframes(3));
        assertEquals("[1, 0, 1, 0, 1]", ratings(frame));

        TestApp.onEdt(() -> frame.applyAperture(SolvaZoApp2.getInstance().getSelectedPhotos(), "4"));
        assertEquals("4", frame.photos.get(3).getAperture());
        // Text that is not a number brings up the NOT.A.NUMBER dialog and leaves the previous
        // aperture in place.
        TestApp.onEdt(() -> frame.applyAperture(SolvaZoApp2.getInstance().getSelectedPhotos(), "f"));
        assertTrue(TestApp.closeDialogs().contains(Messages.translate("NOT.A.NUMBER")));
        assertFalse(frame.photos.get(3).getAperture().equals("f"));
    }

    private static String ratings(MainFrame frame) {
        int[] ratings = new int[frame.photos.size()];
        for (int i = 0; i < ratings.length; i++) {
            ratings[i] = frame.photos.get(i).getRating();
        }
        return java.util.Arrays.toString(ratings);
    }
}
