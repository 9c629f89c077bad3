package solvazo.photo;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import solvazo.DevelopSettingsTable;

/**
 * The photos of the loaded sequence, in table order.
 */
public final class PhotoList
{
	private final Vector<PhotoSettings> photos = new Vector<PhotoSettings>();
	private boolean[] unchanged = new boolean[0];
	private boolean[] hidden = new boolean[0];

	public PhotoList()
	{
	}

	public final void add(PhotoSettings photo)
	{
		this.photos.add(photo);
	}

	public final void remove(int index)
	{
		this.photos.remove(index);
	}

	/**
	 * Replaces the photos with those of the other list.
	 */
	public final synchronized void setAll(PhotoList other)
	{
		this.photos.clear();
		this.photos.addAll(other.photos);
	}

	public final void sort(Comparator<PhotoSettings> order)
	{
		synchronized (this.photos) {
			Collections.sort(this.photos, order);
		}
	}

	public final int size()
	{
		return this.photos.size();
	}

	public final PhotoSettings get(int index)
	{
		return this.photos.get(index);
	}

	/**
	 * The photos at the given rows.
	 */
	public final PhotoList get(int[] rows)
	{
		PhotoList result = new PhotoList();
		for (int row : rows) {
			result.add(get(row));
		}
		return result;
	}

	/**
	 * The photo at the index, or null when there is none.
	 */
	public final PhotoSettings getPhoto(int index)
	{
		synchronized (this.photos) {
			return (index >= 0 && index < this.photos.size()) ? this.photos.get(index) : null;
		}
	}

	/**
	 * True when some, but not all, photos keep an exposure from before deflicker.
	 */
	public final boolean hasOrphanedValues()
	{
		int count = 0;
		for (int i = 0; i < size(); i++) {
			if (get(i).getExposureBeforeDeflicker() != null) {
				count++;
			}
		}
		return count > 0 && count < size();
	}

	public final void clearOrphans()
	{
		for (int i = 0; i < size(); i++) {
			get(i).clearExposureBeforeDeflicker();
		}
	}

	/**
	 * Finds the settings that have one value in every photo, and those no photo has.
	 */
	public final void recalculate()
	{
		int count = DevelopSettingsTable.getRowCount();
		boolean[] newUnchanged = new boolean[count];
		boolean[] newHidden = new boolean[count];
		for (int column = 0; column < count; column++) {
			Object first = size() > 0 ? get(0).getValueAt(column) : null;
			newUnchanged[column] = true;
			newHidden[column] = true;
			for (int i = 0; i < size(); i++) {
				Object value = get(i).getValueAt(column);
				if (value != null) {
					newHidden[column] = false;
				}
				if (first == null ? value != null : !first.equals(value)) {
					newUnchanged[column] = false;
				}
			}
		}
		this.unchanged = newUnchanged;
		this.hidden = newHidden;
	}

	public final boolean isUnchanged(int column)
	{
		return column < this.unchanged.length && this.unchanged[column];
	}

	public final boolean isHidden(int column)
	{
		return column < this.hidden.length && this.hidden[column];
	}
}
