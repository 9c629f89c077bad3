package solvazo;

import java.util.Vector;

import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

/**
 * Snapshots of the develop values and ratings of all photos.
 */
public final class MainController {

    private final Vector<Object[][]> snapshots = new Vector<Object[][]>();
    private final Vector<int[]> ratings = new Vector<int[]>();

    public final int count() {
        return this.snapshots.size();
    }

    public final void createSnapshot() {
        PhotoList photos = SolvaZoApp2.mainWindow.photos;
        Object[][] values = new Object[photos.size()][];
        int[] rating = new int[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            values[i] = photos.get(i).getValues().clone();
            rating[i] = photos.get(i).getRating();
        }
        this.snapshots.add(values);
        this.ratings.add(rating);
        SolvaZoApp2.mainWindow.applyButton.setEnabled(photos.size() > 0);
    }

    /**
     * Puts the develop values and ratings of the latest snapshot back, photo by photo.
     */
    public final void loadSnapshot() {
        if (count() == 0) {
            return;
        }
        PhotoList photos = SolvaZoApp2.mainWindow.photos;
        Object[][] values = this.snapshots.lastElement();
        int[] rating = this.ratings.lastElement();
        for (int i = 0; i < photos.size() && i < values.length; i++) {
            for (int index = PhotoSettings.exposureIndex; index < values[i].length; index++) {
                photos.get(i).setValueAt(index, values[i][index]);
            }
            photos.get(i).setRating(rating[i]);
        }
        SolvaZoApp2.mainWindow.refreshRows();
        SolvaZoApp2.mainWindow.updatePreviewForSelection();
    }
}
