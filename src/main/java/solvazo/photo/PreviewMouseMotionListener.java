/*
 * Keeps the shown photo's reference area following the mouse during a drag, from the start point
 * that PreviewMouseListener records on press and clears on release; drags that start with no image
 * shown are ignored.
 */
package solvazo.photo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * While the mouse is dragged, the shown photo's reference area follows it and is active.
 */
final class PreviewMouseMotionListener extends MouseMotionAdapter
{
	private PhotoPreviewPanel panel;

	PreviewMouseMotionListener(PhotoPreviewPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void mouseDragged(MouseEvent e)
	{
		PhotoSettings photo = PreviewMouseListener.shownPhoto(this.panel);
		if (photo == null || PreviewMouseListener.startX < 0) {
			return;
		}
		// The area is active only while dragging; the release handler clears the flag.
		photo.getReferenceArea().setActive(true);
		photo.getReferenceArea().set(PreviewMouseListener.startX, PreviewMouseListener.startY,
				PreviewMouseListener.fractionX(e.getX()), PreviewMouseListener.fractionY(e.getY()));
		this.panel.repaint();
	}
}
