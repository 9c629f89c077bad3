/*
 * Brings the photo table's column layout in line with current settings. It shows or collapses
 * columns 3 to 5 by the deflicker checkbox, asks the frame to refresh its development parameters,
 * then sets each editable settings column's width from the photo list's hidden and unchanged flags
 * and its renderer from the declared value type. It ends by repainting the header to match.
 */
package solvazo;

import javax.swing.table.TableColumn;

final class ColumnLayoutUpdater implements Runnable {
    private MainFrame frame;

    ColumnLayoutUpdater(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public final void run() {
        int i;
        // Without a deflicker checkbox, columns 3 to 5 keep whatever width they already have.
        if(this.frame.deflickerBox != null) {
            for(i = 3; i <= 5; ++i) {
                TableColumn column = this.frame.photoTable.getColumnModel().getColumn(i);
                if(this.frame.deflickerBox.isSelected()) {
                    column.setMinWidth(10);
                    if(i == 3) {
                        column.setPreferredWidth(MainFrame.columnWidths[3]);
                    }

                    if(i == 4) {
                        column.setPreferredWidth(MainFrame.columnWidths[4]);
                    }

                    if(i == 5) {
                        column.setPreferredWidth(MainFrame.columnWidths[5]);
                    }

                    if(i == 6) {
                        column.setPreferredWidth(MainFrame.columnWidths[6]);
                    }

                    if(i == 7) {
                        column.setPreferredWidth(MainFrame.columnWidths[7]);
                    }

                    if(i == 8) {
                        column.setPreferredWidth(MainFrame.columnWidths[8]);
                    }
                } else {
                    // Setting both minimum and preferred width to 0 hides the column while it
                    // stays in the column model.
                    column.setMinWidth(0);
                    column.setPreferredWidth(0);
                }
            }
        }

        this.frame.refreshDevelopmentParameters();

        // Columns before fixedColumnCount + readOnlyColumnCount are never resized here; the column
        // at table position i maps to settings row i - fixedColumnCount.
        for(i = PhotoTableModel.fixedColumnCount + PhotoTableModel.readOnlyColumnCount; i < this.frame.photoTable.getColumnCount(); ++i) {
            TableColumn column = this.frame.photoTable.getColumnModel().getColumn(i);
            String type = (String)DevelopSettingsTable.getTable()[i - PhotoTableModel.fixedColumnCount][DevelopSettingsTable.typeColumn];
            // && binds tighter than ||, so a hidden property collapses whether or not
            // hideUnchanged is set, while an unchanged one collapses only when it is.
            if(this.frame.getPhotoList().isUnchanged(i - PhotoTableModel.fixedColumnCount) && this.frame.hideUnchangedProperties || this.frame.getPhotoList().isHidden(i - PhotoTableModel.fixedColumnCount)) {
                // The column of the selected parameter keeps its current width instead of being
                // collapsed.
                if(i != PhotoTableModel.fixedColumnCount + this.frame.getSelectedParameterIndex()) {
                    column.setMinWidth(0);
                    column.setPreferredWidth(0);
                }
            } else {
                column.setMinWidth(10);
                column.setPreferredWidth(MainFrame.defaultColumnWidth);
            }

            // Double gets the decimal renderer, Integer the integer renderer, and any other type
            // string falls back to the boolean renderer.
            if(type.equals("java.lang.Double")) {
                column.setCellRenderer(this.frame.decimalRenderer);
            } else if(type.equals("java.lang.Integer")) {
                column.setCellRenderer(this.frame.integerRenderer);
            } else {
                column.setCellRenderer(this.frame.booleanRenderer);
            }
        }

        this.frame.photoTable.getTableHeader().repaint();
    }
}
