package solvazo.photo;

/**
 * The reference area of a photo: a box in fractions 0..1 of the image, with the key frame flag.
 * It is active while the user drags it on the preview.
 */
public final class PhotoState
{
	private float x1, y1, x2, y2;
	private boolean keyFrame;
	private boolean active = false;

	/**
	 * The full frame.
	 */
	public PhotoState()
	{
		this(0, 0, 1, 1, false);
	}

	public PhotoState(float x1, float y1, float x2, float y2, boolean keyFrame)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.keyFrame = keyFrame;
	}

	/**
	 * Stores the box with its corners in order.
	 */
	public final void set(float ax, float ay, float bx, float by)
	{
		this.x1 = Math.min(ax, bx);
		this.x2 = Math.max(ax, bx);
		this.y1 = Math.min(ay, by);
		this.y2 = Math.max(ay, by);
	}

	public final float getX1() { return this.x1; }
	public final float getY1() { return this.y1; }
	public final float getX2() { return this.x2; }
	public final float getY2() { return this.y2; }

	public final float getLeft() { return this.x1; }
	public final float getTop() { return this.y1; }
	public final float getRight() { return this.x2; }
	public final float getBottom() { return this.y2; }

	public final float getX() { return this.x1; }
	public final float getY() { return this.y1; }
	public final float getWidth() { return this.x2 - this.x1; }
	public final float getHeight() { return this.y2 - this.y1; }

	public final boolean isKeyFrame()
	{
		return this.keyFrame;
	}

	public final boolean isActive()
	{
		return this.active;
	}

	public final void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * Same box as a snapshot taken as (left, top, right, bottom).
	 */
	public final boolean matches(PhotoState snapshot)
	{
		return snapshot != null && this.x1 == snapshot.x1 && this.y1 == snapshot.y1 && this.x2 == snapshot.x2 && this.y2 == snapshot.y2;
	}

	/**
	 * Same box as a snapshot taken as (x, y, width, height).
	 */
	public final boolean matchesState(PhotoState snapshot)
	{
		return snapshot != null && this.x1 == snapshot.x1 && this.y1 == snapshot.y1 && getWidth() == snapshot.x2 && getHeight() == snapshot.y2;
	}

	/**
	 * Same box and key frame flag.
	 */
	public final boolean sameAs(PhotoState other)
	{
		return matches(other) && this.keyFrame == other.keyFrame;
	}
}
