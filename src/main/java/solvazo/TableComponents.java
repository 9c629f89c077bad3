/*
 * Supplies the Swing pieces of the photo table: a cell editor that turns typed text into an
 * Integer or a Double to match the edited column, a renderer that formats numbers with a
 * DecimalFormat pattern, and a header renderer whose flag paints a column header blue with white
 * text. The editor records the model row and the column class when an edit starts, so
 * getCellEditorValue and stopCellEditing rely on getTableCellEditorComponent having run first.
 * Header selection is plain state set by callers and read only when the header repaints.
 */
package solvazo;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import de.schlichtherle.license.k;

/**
 * The editor, renderers and header renderer of the photo table.
 */
final class TableComponents {

    /**
     * Edits a numeric setting. The text is parsed to the column's type; text that is no number
     * keeps the editor open.
     */
    static final class CellEditor extends DefaultCellEditor {
        /**
         * Model row of the cell being edited, -1 until an edit starts; it is kept in model terms,
         * so sorting the view does not change which photo it names.
         */
        private int row = -1;
        /**
         * Class of the edited column as the table model reports it; it stays Double until an edit
         * starts, so parsing defaults to a floating value.
         */
        private Class type = Double.class;

        CellEditor() {
            super(new JTextField());
            ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }

        final int getRow() {
            return this.row;
        }

        public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // With the table sorted, view row 0 may be model row 5, so both indices are converted
            // before use.
            this.row = table.convertRowIndexToModel(row);
            this.type = table.getModel().getColumnClass(table.convertColumnIndexToModel(column));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public final Object getCellEditorValue() {
            String text = k.b((String) super.getCellEditorValue());
            // An Integer column rounds the parsed double, so 2.6 becomes 3 and -2.5 becomes -2,
            // because Math.round rounds halves towards positive infinity.
            if (this.type == Integer.class) {
                return (int) Math.round(Double.parseDouble(text));
            }
            return Double.parseDouble(text);
        }

        public final boolean stopCellEditing() {
            try {
                // Parsing here is only a check and the value is discarded; JTable asks for the
                // value again once stopping succeeds.
                getCellEditorValue();
            } catch (NumberFormatException e) {
                ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
                // Returning false keeps the editor open with a red border, so the table neither
                // stores the value nor ends the edit.
                return false;
            }
            ((JTextField) getComponent()).setBorder(BorderFactory.createEmptyBorder());
            return super.stopCellEditing();
        }
    }

    /**
     * Shows numbers right-aligned with the given format.
     */
    static final class NumberRenderer extends DefaultTableCellRenderer {
        private final DecimalFormat format;

        NumberRenderer(String pattern) {
            this.format = new DecimalFormat(pattern);
            setHorizontalAlignment(RIGHT);
        }

        protected final void setValue(Object value) {
            // Non-numbers fall back to toString and null gives an empty cell; with the pattern
            // 0.00, the value 1.5 shows as 1.50.
            setText(value instanceof Number ? this.format.format(value) : (value == null ? "" : value.toString()));
        }
    }

    /**
     * Column header that can be selected; selected columns are the ones transitions change.
     */
    static final class HeaderRenderer implements TableCellRenderer {
        /**
         * The flag belongs to this renderer instance, so columns that share one instance are
         * selected together.
         */
        private boolean selected = false;
        /**
         * One label is reused and returned for every header cell, so each call sets all of its
         * properties again.
         */
        private final JLabel label = new JLabel();

        HeaderRenderer() {
            this.label.setHorizontalAlignment(JLabel.CENTER);
            this.label.setOpaque(true);
            this.label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }

        final void select() {
            this.selected = true;
        }

        final void deselect() {
            this.selected = false;
        }

        final void toggle() {
            this.selected = !this.selected;
        }

        final boolean isSelected() {
            return this.selected;
        }

        public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.label.setText(value == null ? "" : value.toString());
            this.label.setFont(table.getTableHeader().getFont());
            // Unselected headers copy the table header's own colours and font, so they match the
            // other headers.
            this.label.setBackground(this.selected ? MainFrame.colorBlue : table.getTableHeader().getBackground());
            this.label.setForeground(this.selected ? Color.WHITE : table.getTableHeader().getForeground());
            return this.label;
        }
    }
}
