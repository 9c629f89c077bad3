/*
 * Reloads the metadata of every photo in the frame's list on a background thread. For each photo
 * it records the reference area and rating, reloads the XMP data, loads a missing preview and
 * queues a row update on the event thread; then it recalculates the list, refreshes photos whose
 * reference area no longer matches its record, restores EXIF data and regenerates keyframes if
 * anything changed. done then clears progress and re-registers the preview listener.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;
import solvazo.photo.PhotoState;
import solvazo.tools.TaskExecutor;

final class LoadDirectoryWorker extends SwingWorker {
    private MainFrame frame;

    LoadDirectoryWorker(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    private String loadPhotos() {
        try {
            MainFrame.updateProgress("RELOADXMP", "", 0, 0);
            boolean changed = false;
            PhotoState[] savedStates = new PhotoState[this.frame.photos.size()];

            // The loop stops early if the thread is interrupted or the task executor is shutting
            // down.
            for(int i = 0; i < this.frame.photos.size() && !Thread.currentThread().isInterrupted() && !TaskExecutor.getInstance().isShuttingDown(); ++i) {
                PhotoSettings photo = this.frame.photos.get(i);
                File file = photo.getRawFile();
                // The snapshot is taken before loadPhotoMetadata so the later comparison can tell
                // whether the reload moved or resized the reference area or changed the rating.
                savedStates[i] = new PhotoState(photo.getReferenceArea().getX(), photo.getReferenceArea().getY(), photo.getReferenceArea().getWidth(), photo.getReferenceArea().getHeight(), photo.hasRating());
                SolvaZoApp2.loadPhotoMetadata(file, photo);
                if(!photo.hasPreview()) {
                    photo.loadPreview(SolvaZoApp2.previewWidth, SolvaZoApp2.previewHeight, false);
                    changed = true;
                    MainFrame.updateProgress("RELOADXMP", Messages.translate("LOADING.PREVIEWS"), i, this.frame.photos.size());
                } else {
                    MainFrame.updateProgress("RELOADXMP", Messages.translate("RELOADING.XMP"), i, this.frame.photos.size());
                }

                // The row work is handed to the event dispatch thread instead of touching Swing
                // from this worker thread.
                SwingUtilities.invokeLater(new RowUpdateRunnable(this.frame, new int[] {i}, 0));
            }

            this.frame.photos.recalculate();

            for(int i = 0; i < this.frame.photos.size(); ++i) {
                PhotoSettings photo = this.frame.photos.get(i);
                MainFrame.updateProgress("RELOADXMP", Messages.translate("RECALCULATING.DEFLICKER"), i, this.frame.photos.size());
                if(photo.getReferenceArea() != null && !photo.getReferenceArea().matchesState(savedStates[i])) {
                    this.frame.photos.get(i).refresh();
                    changed = true;
                }
            }

            // The reloaded XMP lacks the EXIF values the first load added.
            this.frame.loadExifData(this.frame.photos);

            // changed is set when any preview was newly loaded or any reference area differed from
            // its snapshot.
            if(changed) {
                this.frame.autoKeyframesFromSelection();
            }
        } catch (Throwable e) {
            // Any Throwable is logged here, so doInBackground never throws and always returns the
            // same string.
            MainFrame.LOG.error("Error loading directory.", e);
        }

        return "done.";
    }

    protected final void done() {
        MainFrame.updateProgress("RELOADXMP", "", 0, 0);
        this.frame.settings.registerPreviewListener();
    }

    protected final Object doInBackground() {
        return this.loadPhotos();
    }
}
