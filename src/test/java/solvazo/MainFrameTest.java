/*
 * Checks that the main window starts up with the photo table, the preview panel and the directory
 * chooser inside its content pane, and that the table uses the frame's own model. The menu bar is
 * searched for entries backed by a CommandAction, and the header popup menu must hold at least one
 * item.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainFrameTest {

    @Test
    public void startsTheMainWindowWithTableChooserPreviewAndEveryCommand() throws Exception {
        MainFrame frame = TestApp.start();
        assertTrue(frame.isShowing());
        assertTrue(SwingUtilities.isDescendingFrom(frame.getPhotoTable(), frame.getContentPane()));
        assertTrue(SwingUtilities.isDescendingFrom(frame.getPreviewPanel(), frame.getContentPane()));
        assertTrue(SwingUtilities.isDescendingFrom(frame.directoryChooser, frame.getContentPane()));
        assertSame(frame.getPhotoTableModel(), frame.getPhotoTable().getModel());
        int items = 0;
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            for (int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++) {
                JMenuItem item = frame.getJMenuBar().getMenu(m).getItem(i);
                // Entries that are null or not built from a CommandAction are not counted.
                if (item != null && item.getAction() instanceof CommandAction) {
                    items++;
                }
            }
        }
        // Every command but the four column-header ones and the two header selections is in the menu bar.
        assertEquals(45 - 6, items);
        assertNotNull(frame.headerPopupMenu.getComponent(0));
    }
}
