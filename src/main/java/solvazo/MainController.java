/*
 * Keeps a stack of snapshots of the loaded photos in three vectors that grow together, one entry
 * per snapshot at the same position in each: the develop values, the ratings and the raw files.
 * createSnapshot pushes the current state of the main window's photo list. loadSnapshot reads the
 * newest entry without removing it, so loading twice restores the same state.
 */
package solvazo;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

/**
 * Snapshots of the develop values and ratings of all photos.
 */
public final class MainController {

    /**
     * Written together in createSnapshot and read together at lastElement in loadSnapshot; count
     * uses the first vector for all three.
     */
    private final Vector<Object[][]> snapshots = new Vector<Object[][]>();
    private final Vector<int[]> ratings = new Vector<int[]>();
    private final Vector<File[]> files = new Vector<File[]>();

    public final int count() {
        return this.snapshots.size();
    }

    public final void createSnapshot() {
        PhotoList photos = SolvaZoApp2.mainWindow.photos;
        Object[][] values = new Object[photos.size()][];
        int[] rating = new int[photos.size()];
        File[] file = new File[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            // clone gives the snapshot its own array; the value objects in it are shared with the
            // photo.
            values[i] = photos.get(i).getValues().clone();
            rating[i] = photos.get(i).getRating();
            file[i] = photos.get(i).getRawFile();
        }
        this.snapshots.add(values);
        this.ratings.add(rating);
        this.files.add(file);
        // The apply button runs LOADSNAPSHOT, so it becomes usable once a snapshot of a non-empty
        // list exists.
        SolvaZoApp2.mainWindow.applyButton.setEnabled(photos.size() > 0);
    }

    /**
     * Puts the develop values and ratings of the latest snapshot back onto the photos it holds,
     * matched by file; other photos stay as they are.
     */
    public final void loadSnapshot() {
        if (count() == 0) {
            return;
        }
        PhotoList photos = SolvaZoApp2.mainWindow.photos;
        Object[][] values = this.snapshots.lastElement();
        int[] rating = this.ratings.lastElement();
        List<File> file = Arrays.asList(this.files.lastElement());
        for (int i = 0; i < photos.size(); i++) {
            int j = file.indexOf(photos.get(i).getRawFile());
            if (j < 0) {
                continue;
            }
            // Entries before exposureIndex are not written back; they stay as the photo has them
            // now.
            for (int index = PhotoSettings.exposureIndex; index < values[j].length; index++) {
                photos.get(i).setValueAt(index, values[j][index]);
            }
            photos.get(i).setRating(rating[j]);
        }
        SolvaZoApp2.mainWindow.refreshRows();
        SolvaZoApp2.mainWindow.updatePreviewForSelection();
    }
}
