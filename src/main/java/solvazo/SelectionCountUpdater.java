/*
 * Selects the photo rows whose process type value lies between limits taken from two sliders, and
 * writes the selected, total and remaining counts to a label. Rows are only changed while
 * deflicker is selected; otherwise only the label is updated.
 */
package solvazo;

import javax.swing.JLabel;
import javax.swing.JSlider;

import solvazo.photo.PhotoSettings;

final class SelectionCountUpdater implements Runnable
{
	private MainFrame frame;

	private JSlider lowerSlider;

	private JSlider upperSlider;

	private JLabel countLabel;

	SelectionCountUpdater(MainFrame frame, JSlider lowerSlider, JSlider upperSlider, JLabel countLabel)
	{
		this.frame = frame;
		this.lowerSlider = lowerSlider;
		this.upperSlider = upperSlider;
		this.countLabel = countLabel;
	}

	@Override
	public final void run()
	{
		// Null photos are skipped.
		for (int index = 0; index < this.frame.photos.size(); index++)
		{
			PhotoSettings photo;
			if ((photo = this.frame.photos.get(index)) != null)
			{
				// Example: lower 30 and upper 70 give 0.7 and 0.7, which keeps rows with
				// values from -0.07 to 0.07.
				Float lowerLimit = 1.0F - this.lowerSlider.getValue() / 100.0F;
				Float upperLimit = 1.0F - (100 - this.upperSlider.getValue()) / 100.0F;
				if (this.frame.isDeflickerSelected())
				{
					// A photo without a process type keeps its current selection state.
					if (photo.getProcessType() == null) {
						continue;
					}
					// Example: lower 0 and upper 100 give limits 1.0 and 1.0, so the kept range is
					// -0.1 to 0.1.
					if (photo.getProcessType().getValue() < -lowerLimit / 10.0F) {
						this.frame.photoTable.removeRowSelectionInterval(index, index);
					} else if(photo.getProcessType().getValue() > upperLimit / 10.0F) {
						this.frame.photoTable.removeRowSelectionInterval(index, index);
					} else {
						this.frame.photoTable.addRowSelectionInterval(index, index);
					}
				}
				// Rewritten for each photo, so the last pass shows the final counts.
				this.countLabel.setText(Messages.translate("SELECTED") + ": " + this.frame.photoTable.getSelectedRowCount() + " " + Messages.translate("FROM") + " " + this.frame.photos.size() + ", " + Messages.translate("REST") + ": " + (this.frame.photos.size() - this.frame.photoTable.getSelectedRowCount()));
			}
		}
	}
}
