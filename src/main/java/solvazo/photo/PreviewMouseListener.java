package solvazo.photo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solvazo.SolvaZoApp2;

/**
 * Draws the reference area with the mouse: a press starts the box on the shown photo, a release
 * sets it on every selected photo.
 */
final class PreviewMouseListener extends MouseAdapter
{
	private PhotoPreviewPanel panel;

	/**
	 * Where the drag started, in fractions of the image; negative while no drag runs.
	 */
	static float startX = -1;
	static float startY = -1;

	PreviewMouseListener(PhotoPreviewPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Mouse x as a fraction 0..1 of the drawn image.
	 */
	static float fractionX(int x)
	{
		return Math.max(0f, Math.min(1f, (x - PhotoPreviewPanel.marginX) / (float) PhotoPreviewPanel.imageWidth));
	}

	static float fractionY(int y)
	{
		return Math.max(0f, Math.min(1f, (y - PhotoPreviewPanel.marginY) / (float) PhotoPreviewPanel.imageHeight));
	}

	/**
	 * The photo shown, or null when no image is drawn.
	 */
	static PhotoSettings shownPhoto(PhotoPreviewPanel panel)
	{
		if (!panel.cropShaded || PhotoPreviewPanel.imageWidth <= 0 || PhotoPreviewPanel.imageHeight <= 0 || panel.photos == null) {
			return null;
		}
		return panel.photos.getPhoto(panel.currentIndex);
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		PhotoSettings photo = shownPhoto(this.panel);
		if (photo == null || e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		startX = fractionX(e.getX());
		startY = fractionY(e.getY());
	}

	@Override
	public final void mouseReleased(MouseEvent e)
	{
		PhotoSettings photo = shownPhoto(this.panel);
		if (photo == null || startX < 0) {
			return;
		}
		float endX = fractionX(e.getX());
		float endY = fractionY(e.getY());
		photo.getReferenceArea().setActive(false);
		// A click without a drag leaves the areas as they are.
		if (Math.abs(endX - startX) > 0.01f && Math.abs(endY - startY) > 0.01f) {
			int[] rows = SolvaZoApp2.mainWindow.getPhotoTable().getSelectedRows();
			if (rows.length <= 1) {
				rows = new int[] { this.panel.currentIndex };
			}
			for (int row : rows) {
				PhotoSettings selected = this.panel.photos.getPhoto(row);
				if (selected != null) {
					selected.getReferenceArea().set(startX, startY, endX, endY);
				}
			}
		}
		startX = -1;
		startY = -1;
		this.panel.repaint();
	}
}
