/*
 * Presents a PhotoList as table rows, with nine fixed columns (rating flag, row number,
 * brightness, exposure offset, process type, pending exposure, aperture, shutter speed, ISO)
 * followed by one column per metadata name. Each cell is read from and written to that row's
 * PhotoSettings, and metadata column c maps to photo value index c minus nine. Column classes are
 * inferred from the first photo, and each stored edit fires a cell-update event so that views
 * repaint.
 */
package solvazo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import deflicker.ProcessType;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

/**
 * The table model for the phototable
 */
public final class PhotoTableModel extends AbstractTableModel {

  /**
   * The number of built-in columns ahead of the metadata columns; each metadata index is the
   * column index minus this value.
   */
  public static int fixedColumnCount = 9;
  /**
   * The count of leading metadata columns that are never editable; with nine fixed columns,
   * columns 9 to 12 are read-only and editing starts at column 13.
   */
  public static int readOnlyColumnCount = 4;

  private PhotoList photos;
  private String[] columnNames;

  public PhotoTableModel(PhotoList photoList, Vector<String> metaDataNames) {
    super();
    this.photos = photoList;

    // The names are copied into an array whose length fixes the metadata column count, so later
    // changes to the vector add no columns.
    columnNames = new String[metaDataNames.size()];

    for (int i = 0; i < metaDataNames.size(); i++)
      columnNames[i] = metaDataNames.elementAt(i);
  }

  public final int getColumnCount() {
    return this.columnNames.length + fixedColumnCount;
  }

  public final int getRowCount() {
    if (photos == null)
      return 0;
    else
      return photos.size();
  }

  /**
   * Headers 0 to 8 are fixed two-line HTML; any other column shows the metadata name at col minus
   * 9, so column 11 shows name 2.
   */
  public final String getColumnName(int col) {
    switch (col) {
      case 0:
        // <br>is here to reserve space underneath text
        return "<html>&#9830;<br>&nbsp;</html>";
      case 1:
        // <br>is here to reserve space underneath text
        return "<html>&nbsp;<br>&nbsp;</html>";
      case 2:
        // <br>is here to reserve space underneath text
        return "<html>Mean<br>&nbsp;</html>";
      case 3:
        // <br>is here to reserve space underneath text
        return "<html>Smoothness<br>&nbsp;</html>";
      case 4:
        // <br>is here to reserve space underneath text
        return "<html>Flicker<br>&nbsp;</html>";
      case 5:
        return "<html>Exposure<br>(Deflick.)</html>";
      case 6:
        // <br>is here to reserve space underneath text
        return "<html>Aperture<br>&nbsp;</html>";
      case 7:
        return "<html>Shutter-<br>speed</html>";
      case 8:
        // <br>is here to reserve space underneath text
        return "<html>ISO<br>&nbsp;</html>";
      default:
        return columnNames[col - fixedColumnCount];
    }
  }

  public final Object getValueAt(int row, int col) {
    // A row beyond the list or a missing photo shows as an empty string instead of throwing.
    if ((photos == null) || (photos.size() == 0) || (row > photos.size() - 1) || (photos.getPhoto(row) == null))
      return "";

    PhotoSettings photo = photos.getPhoto(row);

    if (col == 0)
      return photo.hasRating();
    if (col == 1)
      return row;
    if (col == 2)
      return photo.getMeanBrightness();
    if (col == 3)
      return photo.getExposureOffset();
    if (col == 4) {
      // The flicker column stays empty (null) unless deflicker is selected in the main window.
      if (SolvaZoApp2.getInstance().mainWindow.isDeflickerSelected())
        return photo.getProcessType();
      else
        return null;
    }
    if (col == 5)
      return photo.getPendingExposure();
    if (col == 6)
      return photo.getAperture();
    if (col == 7)
      return photo.getShutterSpeed();
    if (col == 8)
      return photo.getIso();
    // Metadata columns read photo value col minus 9; for example, column 10 reads value 1.
    return photo.getValueAt(col - fixedColumnCount);

  }

  /**
   * Types come only from photo 0, so each column gets the class of that row's value; with no
   * photos, every column is Object.
   */
  public final Class getColumnClass(int col) {
    if ((photos == null) || (photos.size() == 0) || (photos.getPhoto(0) == null))
      return Object.class;

    PhotoSettings photo = photos.getPhoto(0);

    // when a check fails, the next case's check is tried; in the end String is used
    switch (col) {
      case 0:
        return Boolean.class;

      case 1:
        return Integer.class;

      case 2:
        if (photo.getMeanBrightness() != null)
          return Double.class;

      // For example, column 3 with a brightness but no process type fails the checks in cases 3, 4
      // and 5 and ends as String.
      case 3:
        if ((photo.getMeanBrightness() != null) && (photo.getProcessType() != null))
          return Double.class;

      case 4:
        if ((photo.getMeanBrightness() != null) && (photo.getProcessType() != null))
          return ProcessType.class;

      case 5:
        if ((photo.getProcessType() != null) && (photo.getValueAt(PhotoSettings.exposureIndex) != null))
          return Double.class;
        break;

      case 6:
        // Column 6 always reports String through the return after the switch.
        break;

      case 7:
        return String.class;

      case 8:
        return String.class;

      default:
        // Metadata columns take the runtime class of photo 0's value, or Object when that value is
        // null.
        Object photoParamValue = photo.getValueAt(col - fixedColumnCount);
        if (photoParamValue == null)
          return Object.class;
        else
          return photoParamValue.getClass();
    }

    return String.class;
  }

  public final boolean isCellEditable(int row, int col) {
    // The rating checkbox column is the one fixed column users can toggle.
    if (col == 0)
      return true;
    // Columns 1 to 12, that is the other fixed columns plus the first four metadata columns, are
    // read-only.
    if (col < readOnlyColumnCount + fixedColumnCount)
      return false;

    // Metadata column i + 9 is looked up as row i of DevelopSettingsTable, so the metadata names
    // must be in that table's order.
    // Only numeric parameters that currently have a value can be edited.
    if (DevelopSettingsTable.isNumeric(col - fixedColumnCount))
      if (getValueAt(row, col) != null)
        return true;
      else
        return false;
    else
      return false;
  }

  /**
   * Writes edits back to the row's PhotoSettings; columns 1, 3, 5 and 6 store nothing.
   */
  public final void setValueAt(Object value, int row, int col) {
    switch (col) {
      case 0:
        // The checkbox value becomes rating 1 or 0, and the early return skips the update event.
        this.photos.getPhoto(row).setRating((Boolean) value ? 1 : 0);
        return;
      case 1:
        return;
      case 2:
        this.photos.getPhoto(row).setMeanBrightness((Double) value);
        break;
      case 3:
      case 5:
      case 6:
        break;
      case 4:
        this.photos.getPhoto(row).setProcessType((ProcessType) value);
        break;

      default:
        // Metadata column 9 + i stores into photo value index i.
        this.photos.getPhoto(row).setValueAt(col - fixedColumnCount, value);
        break;
    }
    // Notifies listeners so that the edited cell repaints; cases 0 and 1 return before reaching
    // this call.
    fireTableCellUpdated(row, col);
  }

  /**
   * Appends to the list and announces one row at the new last index, for example index 5 when the
   * list grows to six.
   */
  public final void addPhoto(PhotoSettings photo) {
    photos.add(photo);
    fireTableRowsInserted(photos.size() - 1, photos.size() - 1);
  }

  /**
   * Fires one update per row so that views redraw every cell of that column.
   */
  public final void refreshColumn(int columnIndex) {
    for (int i = 0; i < getRowCount(); i++)
      fireTableCellUpdated(i, columnIndex);
  }

  /**
   * Returns the indices 0 to n-1, one per photo in list order.
   */
  public final int[] getRowIndices() {
    int[] result = new int[photos.size()];

    for (int i = 0; i < photos.size(); i++)
      result[i] = i;

    return result;
  }
}
