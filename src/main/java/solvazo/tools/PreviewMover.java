/*
 * Moves a cached preview file between cache subdirectories named by the hash codes of the old and
 * new paths, creating the target directory first.
 */
package solvazo.tools;

import java.io.File;

import solvazo.MainFrame;

/**
 * Moves the previous preview of an image to the new location.
 */
public class PreviewMover {
	
	public static void movePreview(String cacheDirStr, File image, String oldPath, String newPath) {
	    // Directory names are String.hashCode values, so they may be negative, and two different
	    // paths can map to the same directory.
	    String oldCacheDirName = cacheDirStr + File.separator + oldPath.hashCode();
        String newCacheDirName = cacheDirStr + File.separator + newPath.hashCode();
        File newCacheDir = new File(newCacheDirName);
                
        // create directory if necessary
        if(!newCacheDir.exists() && !newCacheDir.mkdir()) {
            MainFrame.LOG.error("Could not create stub dir.");
        }
                
        // move preview as well:
        File oldPreview = new File(oldCacheDirName + File.separator + "." + de.schlichtherle.license.k.a(image) + ".jpg");
        File newPreview = new File(newCacheDirName + File.separator + "." + de.schlichtherle.license.k.a(image) + ".jpg");
        // A missing old preview is not an error; failures to create the directory or to rename are
        // only logged, never thrown.
        if(oldPreview.exists()) {
            if(!oldPreview.renameTo(newPreview)) {
                MainFrame.LOG.debug("Error moving stub.");
            } else {
                MainFrame.LOG.debug("...moved preview as well.");
            }
        }
	}

}
