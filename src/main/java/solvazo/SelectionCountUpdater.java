package solvazo;

import javax.swing.JLabel;
import javax.swing.JSlider;

import solvazo.photo.PhotoSettings;

final class SelectionCountUpdater implements Runnable
{
	private MainFrame frame;

	private JSlider exposureSlider;

	private JSlider deflickerSlider;

	private JLabel countLabel;

	SelectionCountUpdater(MainFrame frame, JSlider exposureSlider, JSlider deflickerSlider, JLabel countLabel)
	{
		this.frame = frame;
		this.exposureSlider = exposureSlider;
		this.deflickerSlider = deflickerSlider;
		this.countLabel = countLabel;
	}

	@Override
	public final void run()
	{
		for (int index = 0; index < this.frame.photos.size(); index++)
		{
			PhotoSettings photo;
			if ((photo = this.frame.photos.get(index)) != null)
			{
				// Example: exposure 30 and deflicker 70 give 0.7 and 0.7, which keeps rows with
				// values from -0.07 to 0.07.
				Float lowerLimit = 1.0F - this.exposureSlider.getValue() / 100.0F;
				Float upperLimit = 1.0F - (100 - this.deflickerSlider.getValue()) / 100.0F;
				// The selection changes only in deflicker mode; otherwise only the count label is
				// updated.
				if (this.frame.isDeflickerSelected())
				{
					// Photos without a process type keep their current selection state.
					if (photo.getProcessType() == null) {
						continue;
					}
					if (photo.getProcessType().getValue() < -lowerLimit / 10.0F) {
						this.frame.photoTable.removeRowSelectionInterval(index, index);
					} else if(photo.getProcessType().getValue() > upperLimit / 10.0F) {
						this.frame.photoTable.removeRowSelectionInterval(index, index);
					} else {
						this.frame.photoTable.addRowSelectionInterval(index, index);
					}
				}
				this.countLabel.setText(Messages.translate("SELECTED") + ": " + this.frame.photoTable.getSelectedRowCount() + " " + Messages.translate("FROM") + " " + this.frame.photos.size() + ", " + Messages.translate("REST") + ": " + (this.frame.photos.size() - this.frame.photoTable.getSelectedRowCount()));
			}
		}
	}
}
