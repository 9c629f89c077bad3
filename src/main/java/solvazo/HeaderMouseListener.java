package solvazo;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

final class HeaderMouseListener extends MouseAdapter {
    private MainFrame frame;

    HeaderMouseListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void mousePressed(MouseEvent event) {
        // Recorded on every press. Commands such as RESET and FILLDOWN read it later.
        MainFrame.clickedColumn = this.frame.photoTable.columnAtPoint(event.getPoint());
        if((event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            // Right-clicks on the fixed and read-only columns open no menu.
            if(MainFrame.clickedColumn < PhotoTableModel.fixedColumnCount + PhotoTableModel.readOnlyColumnCount) {
                return;
            }

            this.frame.headerPopupMenu.show(event.getComponent(), event.getX(), event.getY());
        } else {
            TableComponents.HeaderRenderer renderer;
            // A left click toggles the header's selection. Columns without a custom header
            // renderer, and clicks beside the last column, are ignored.
            if(MainFrame.clickedColumn >= 0 && (renderer = (TableComponents.HeaderRenderer)((JTableHeader)event.getSource()).getColumnModel().getColumn(MainFrame.clickedColumn).getHeaderRenderer()) != null) {
                renderer.toggle();
                ((JTableHeader)event.getSource()).repaint();
            }
        }

    }
}
