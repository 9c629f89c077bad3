/*
 * Tests editing in the photo table: typed values, invalid input and the keyframe box. It also
 * covers the column-header tools (fill down, reset, calculate), column selection, copy and paste
 * between rows, and the row selection commands. Most tests start from three photos whose sidecars
 * give known values for exposure, crop top, crop angle and white balance, with only the middle one
 * rated. Column numbers are the setting index plus PhotoTableModel.fixedColumnCount.
 */
package solvazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTextField;

import org.junit.Test;

import solvazo.photo.PhotoSettings;

public class TableEditTest {

    private static final int exposure = PhotoSettings.findIndex("Exposure2012");
    private static final int column = PhotoTableModel.fixedColumnCount + exposure;

    private static MainFrame folderWithValues() throws Exception {
        File dir = TestApp.folder(0.2, 0.3, 0.4);
        TestApp.sidecar(new File(dir, "F0.jpg"), "crs:Exposure2012=\"0.40\" crs:CropTop=\"0.1\" crs:CropAngle=\"2\" crs:WhiteBalance=\"Custom\"", 0);
        // Only F1.jpg gets rating 2, making row 1 the keyframe that later reset and paste steps
        // treat differently.
        TestApp.sidecar(new File(dir, "F1.jpg"), "crs:Exposure2012=\"0.80\" crs:CropTop=\"0.2\" crs:CropAngle=\"3\" crs:WhiteBalance=\"Daylight\"", 2);
        TestApp.sidecar(new File(dir, "F2.jpg"), "crs:Exposure2012=\"1.20\" crs:CropTop=\"0.3\" crs:CropAngle=\"4\" crs:WhiteBalance=\"Daylight\"", 0);
        return TestApp.open(dir);
    }

    @Test
    public void editingACellStoresTheValueAndMakesTheRowAKeyframe() throws Exception {
        MainFrame frame = folderWithValues();
        TestApp.onEdt(() -> {
            frame.getPhotoTable().editCellAt(2, column);
            ((JTextField) frame.getPhotoTable().getEditorComponent()).setText("1,5");
            assertTrue(frame.getPhotoTable().getCellEditor().stopCellEditing());
        });
        assertEquals(1.5, (Double) TestApp.value(frame, 2, "Exposure2012"), 1e-9);
        // The edited row becomes a keyframe.
        assertTrue(frame.photos.get(2).hasRating());

        TestApp.onEdt(() -> {
            frame.getPhotoTable().editCellAt(0, column);
            ((JTextField) frame.getPhotoTable().getEditorComponent()).setText("bright");
            // Text that is not a number makes stopCellEditing return false; cancelling leaves the
            // old 0.4.
            assertFalse("no number keeps the editor open", frame.getPhotoTable().getCellEditor().stopCellEditing());
            frame.getPhotoTable().getCellEditor().cancelCellEditing();
        });
        assertEquals(0.4, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);

        // Setting column 0 to false removes the rating, and clicking the checkbox editor sets it
        // again.
        TestApp.onEdt(() -> frame.getPhotoTableModel().setValueAt(Boolean.FALSE, 1, 0));
        assertFalse(frame.photos.get(1).hasRating());
        TestApp.onEdt(() -> {
            frame.getPhotoTable().editCellAt(1, 0);
            ((javax.swing.JCheckBox) frame.getPhotoTable().getEditorComponent()).doClick();
        });
        assertTrue("the keyframe box ticks the row", frame.photos.get(1).hasRating());
    }

    @Test
    public void headerToolsResetFillDownAndCalculate() throws Exception {
        MainFrame frame = folderWithValues();
        // The header tools act on the column last clicked, stored in a static field, here the
        // crop-left column.
        MainFrame.clickedColumn = PhotoTableModel.fixedColumnCount + PhotoSettings.findIndex("CropLeft");
        TestApp.command("FILLDOWN");
        TestApp.settle();
        // Fill down copies row 0's crop values onto row 2, but white balance lies outside the crop
        // group and stays Daylight.
        assertEquals(0.1, (Double) TestApp.value(frame, 2, "CropTop"), 1e-9);
        assertEquals(2.0, (Double) TestApp.value(frame, 2, "CropAngle"), 1e-9);
        assertEquals("the crop group ends at the angle", "Daylight", TestApp.value(frame, 2, "WhiteBalance"));

        MainFrame.clickedColumn = column;
        // Resetting all but keyframes sets row 0 to 0 and leaves row 1, the keyframe, at 0.8; a
        // plain reset then clears row 1 as well.
        TestApp.command("RESETEXCEPTKF");
        TestApp.settle();
        assertEquals(0.0, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        assertEquals(0.8, (Double) TestApp.value(frame, 1, "Exposure2012"), 1e-9);
        TestApp.command("RESET");
        TestApp.settle();
        assertEquals(0.0, (Double) TestApp.value(frame, 1, "Exposure2012"), 1e-9);

        // With every exposure at 0, operation 1 with 4.7 gives 4.7; a further 1 would give 5.7,
        // which is clamped to 5.0.
        TestApp.onEdt(() -> frame.calculate(column, 1, "4.7"));
        assertEquals(4.7, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        TestApp.onEdt(() -> frame.calculate(column, 1, "1"));
        assertEquals("clamped to the column's maximum", 5.0, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        // An operand that is not a number shows an error and leaves the value unchanged.
        TestApp.onEdt(() -> frame.calculate(column, 4, "two"));
        assertTrue(TestApp.closeDialogs().contains(Messages.translate("NOT.A.NUMBER")));
        assertEquals(5.0, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
    }

    @Test
    public void headerClicksAndTheCropBoxSelectColumns() throws Exception {
        MainFrame frame = folderWithValues();
        TestApp.onEdt(() -> frame.resetHeaderSelection());
        TestApp.onEdt(() -> frame.cropColumns.setSelected(true));
        // The crop box selects five columns.
        assertEquals(5, frame.getSelectedColumns().size());
        MainFrame.clickedColumn = column;
        TestApp.command("SELECTONLYTHIS");
        assertFalse("the crop box is unticked", frame.cropColumns.isSelected());
        // Selected columns are reported as setting indexes, not table column numbers.
        assertEquals("[" + exposure + "]", frame.getSelectedColumns().toString());
        TestApp.command("SELECTALLCOLUMNS");
        // Select all covers every column right of the fixed ones.
        assertEquals(frame.getPhotoTable().getColumnCount() - PhotoTableModel.fixedColumnCount, frame.getSelectedColumns().size());

        // Entry 3 of the parameter box is the crop-left parameter.
        TestApp.onEdt(() -> frame.developmentParameterBox.setSelectedIndex(3));
        assertEquals(PhotoSettings.findIndex("CropLeft"), frame.getSelectedParameterIndex());
    }

    @Test
    public void copyPasteAndPasteEverything() throws Exception {
        MainFrame frame = folderWithValues();
        // The third argument is the area's right edge, which is checked after pasting everything.
        frame.photos.get(1).getReferenceArea().set(0.2f, 0.2f, 0.6f, 0.7f);
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 1));
        TestApp.command("COPY");
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(0, 0));
        // A plain paste copies the development values but not the rating, so row 0 stays unrated.
        TestApp.command("PASTE");
        assertEquals(0.8, (Double) TestApp.value(frame, 0, "Exposure2012"), 1e-9);
        assertEquals(0, frame.photos.get(0).getRating());
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(2, 2));
        // Pasting everything also carries the rating and the reference area.
        TestApp.command("PASTEXMP");
        assertEquals(2, frame.photos.get(2).getRating());
        assertEquals(0.6f, frame.photos.get(2).getReferenceArea().getRight(), 1e-6);
    }

    @Test
    public void rowSelectionCommands() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7));
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 2));
        TestApp.command("INVERTSELECTION");
        TestApp.idle();
        // Inverting rows 1 and 2 of seven selects the other five.
        assertArrayEquals(new int[] {0, 3, 4, 5, 6}, frame.getPhotoTable().getSelectedRows());
        TestApp.onEdt(() -> frame.getPhotoTable().setRowSelectionInterval(1, 1));
        // From row 1 every third row is chosen: 1, then 4; 7 is past the last row, 6.
        TestApp.onEdt(() -> frame.selectEveryNth(3));
        assertArrayEquals(new int[] {1, 4}, frame.getPhotoTable().getSelectedRows());
        TestApp.command("SELECTALL");
        assertEquals(7, frame.getPhotoTable().getSelectedRowCount());
    }
}
