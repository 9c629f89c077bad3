package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableRepaintListener implements ActionListener {

    private MainFrame owner;

    TableRepaintListener(MainFrame paramMainFrame) {
        this.owner = paramMainFrame;
    }

    /**
     * Redraws the preview and repaints the table header.
     */
    public final void actionPerformed(ActionEvent paramActionEvent) {
        this.owner.updatePreviewForSelection();
        this.owner.photoTable.getTableHeader().repaint();
    }
}
