/*
 * Cancels pending loading on every table selection change. Once the selection settles, it redraws
 * the curve, moves the frame slider to the lead row and refreshes the row-number column and that
 * row. The preview is updated on every event, adjusting or not.
 */
package solvazo;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {

  private MainFrame owner;

  SelectionChangeListener(MainFrame owner) {
    this.owner = owner;
  }

  public final void valueChanged(ListSelectionEvent e) {

    owner.cancelLoading();

    if (!e.getValueIsAdjusting()) {
      owner.updateCurveForSelection();

      DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) e.getSource();
      int index = selectionModel.getLeadSelectionIndex();

      // select frame number in frameslider
      owner.frameSlider.setValue(index);
      owner.getPhotoTableModel().refreshColumn(1);

      // The lead index can be -1 or past the last row, so the row update is guarded.
      if ((index >= 0) && (index < owner.getPhotoTableModel().getRowCount())) {
        owner.getPhotoTableModel().fireTableRowsUpdated(index, index);
      }
    }

    owner.updatePreviewForSelection();
  }
}
