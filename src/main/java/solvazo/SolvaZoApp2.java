package solvazo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;

import solvazo.Transitions.TransitionFunction;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.ExifTool;
import solvazo.tools.LicenseConfig;
import solvazo.tools.LicenseManager;
import solvazo.tools.Rounding;
import solvazo.tools.TaskExecutor;
import solvazo.xmp.XmpUtil;

/**
 * The application: its settings, the loaded folder, the metadata of its photos and the
 * transitions between keyframes. One instance, reached through getInstance().
 */
public final class SolvaZoApp2 implements LicenseConfig
{
    public static final String VERSION = "2.0";

    /**
     * Everything logged during this run, shown by the log dialog.
     */
    static final StringWriter logText = new StringWriter();
    public static final Logger logger = createLogger();

    public static MainFrame mainWindow = null;
    public static MainController controller = new MainController();
    private static SolvaZoApp2 instance = null;
    public LicenseManager licenseManager;

    // Settings, kept with java.util.prefs.Preferences (SettingsPanel)
    public static String localeName = "en_US";
    public static double lrVersion = 6.6;
    public static int previewWidth = 640;
    public static int previewHeight = 427;
    public static int previewQuality = 85;
    public static boolean useStubs = true;
    public static String stubsDir = System.getProperty("user.home") + File.separator + ".solvazo" + File.separator + "stubs";
    public static boolean setDefaultCrop = true;
    public static int playbackFps = 25;
    public static String updateUrl = "http://vendor.example/latest-version.txt";

    public static String inputPath = System.getProperty("user.home");
    private static String currentDirectory = inputPath;

    public static float defaultReferenceX1 = 0f;
    public static float defaultReferenceY1 = 0f;
    public static float defaultReferenceX2 = 1f;
    public static float defaultReferenceY2 = 1f;

    public static Color colorBlue = new Color(20, 169, 255);
    public static Color colorGreen = new Color(120, 200, 60);
    public static Color colorOrange = new Color(255, 150, 40);
    public static Color colorPurple = new Color(170, 90, 220);

    private static BufferedImage previewImage = null;
    private static boolean exifToolStarted = false;

    private static Logger createLogger()
    {
        Logger root = Logger.getRootLogger();
        if (!root.getAllAppenders().hasMoreElements()) {
            PatternLayout layout = new PatternLayout("%d{HH:mm:ss} %-5p %c{1} - %m%n");
            root.addAppender(new ConsoleAppender(layout));
            root.addAppender(new WriterAppender(layout, logText));
            root.setLevel(Level.INFO);
        }
        return Logger.getLogger("SolvaZo");
    }

    private SolvaZoApp2()
    {
        this.licenseManager = new LicenseManager(this, logger);
    }

    public static synchronized SolvaZoApp2 getInstance()
    {
        if (instance == null) {
            instance = new SolvaZoApp2();
        }
        return instance;
    }

    /**
     * Starts the program: settings, language, ExifTool, the main window, the memory monitor and
     * the update check. A folder given as the first argument is opened first.
     */
    public static void main(String[] args)
    {
        loadSettings();
        if (args.length > 0) {
            inputPath = new File(args[0]).getAbsolutePath();
        }
        Messages.loadBundle();
        new File(stubsDir).mkdirs();
        final SolvaZoApp2 app = getInstance();
        app.initExifTool();
        // ExifTool keeps waiting for commands unless it is told to stop, also when Java is ended.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                ExifTool.getInstance().terminate();
            }
        });
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    mainWindow = new MainFrame(app);
                    mainWindow.setVisible(true);
                    SwingUtilities.invokeLater(new DirChooserCompleter(mainWindow));
                }
            });
        } catch (Exception e) {
            logger.error("Couldn't open the main window.", e);
            return;
        }
        MemoryMonitorThread monitor = new MemoryMonitorThread(mainWindow);
        monitor.setDaemon(true);
        monitor.start();
        TaskExecutor.getInstance().submitWorker(new RefreshWorker(mainWindow));
    }

    static Preferences preferences()
    {
        return Preferences.userNodeForPackage(SolvaZoApp2.class).node("settings");
    }

    static void loadSettings()
    {
        Preferences p = preferences();
        localeName = p.get("language", localeName);
        lrVersion = p.getDouble("lrVersion", lrVersion);
        previewWidth = p.getInt("previewWidth", previewWidth);
        previewHeight = p.getInt("previewHeight", previewHeight);
        previewQuality = p.getInt("previewQuality", previewQuality);
        useStubs = p.getBoolean("useStubs", useStubs);
        stubsDir = p.get("stubsDir", stubsDir);
        setDefaultCrop = p.getBoolean("defaultCrop", setDefaultCrop);
        playbackFps = Math.max(1, p.getInt("playbackFps", playbackFps));
        updateUrl = p.get("updateUrl", updateUrl);
    }

    /**
     * The placeholder shown while no photo is loaded.
     */
    public static synchronized BufferedImage getPreviewImage()
    {
        if (previewImage == null) {
            try {
                previewImage = ImageIO.read(SolvaZoApp2.class.getClassLoader().getResource("solvazo/resources/images/placeholder.png"));
            } catch (Exception e) {
                logger.error("Couldn't load the placeholder image.", e);
                previewImage = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
            }
        }
        return previewImage;
    }

    public final String getWindowTitle()
    {
        return "SolvaZo " + VERSION + " - " + licenceState();
    }

    /**
     * Whom the program is registered to, or that it is unregistered.
     */
    final String licenceState()
    {
        return this.licenseManager.isLicensed()
                ? Messages.translate("REGISTERED.TO") + " " + this.licenseManager.getHolderName()
                : Messages.translate("UNREGISTERED");
    }

    /**
     * Starts the ExifTool process once.
     */
    public final synchronized boolean initExifTool()
    {
        if (!exifToolStarted) {
            exifToolStarted = ExifTool.getInstance().launch();
        }
        return exifToolStarted;
    }

    public static boolean isLr4()
    {
        return lrVersion >= 6.6;
    }

    public static boolean isWindows()
    {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    public static String getCurrentDirectory()
    {
        return currentDirectory;
    }

    static void setCurrentDirectory(String directory)
    {
        currentDirectory = directory;
    }

    /**
     * Reads every image of the current folder with its XMP, shows them in the table, then makes
     * and measures their previews.
     */
    public final void loadDirectory()
    {
        File directory = new File(currentDirectory);
        File[] files = MainFrame.imageFiles(directory);
        final PhotoList loaded = new PhotoList();
        for (int i = 0; i < files.length && !Thread.currentThread().isInterrupted(); i++) {
            PhotoSettings photo = new PhotoSettings(directory.getPath());
            photo.setValueAt(0, files[i].getName());
            photo.setSavedValue(0, files[i].getName());
            photo.setRawFile(files[i]);
            loadPhotoMetadata(files[i], photo);
            loaded.add(photo);
            MainFrame.showProgress("LOADDIR", Messages.translate("READING.METADATA"), i, files.length);
        }
        loaded.sort(mainWindow.photoOrder());
        MainFrame.runOnEventThread(new Runnable() {
            public void run() {
                mainWindow.photos.setAll(loaded);
                mainWindow.tableModel.fireTableDataChanged();
                mainWindow.frameSlider.setMaximum(Math.max(0, loaded.size() - 1));
                mainWindow.refreshTableHeaders();
            }
        });
        for (int i = 0; i < loaded.size() && !Thread.currentThread().isInterrupted(); i++) {
            MainFrame.showProgress("LOADDIR", Messages.translate("LOADING.PREVIEWS"), i, loaded.size());
            loaded.get(i).loadPreview(previewWidth, previewHeight, false);
            // The size taken from the image is no edit.
            loaded.get(i).setSavedValue(1, loaded.get(i).getValueAt(1));
            loaded.get(i).setSavedValue(2, loaded.get(i).getValueAt(2));
            mainWindow.refreshRows();
        }
        MainFrame.showProgress("LOADDIR", "", 0, 0);
    }

    /**
     * (Re)reads a photo's metadata from its sidecar or embedded XMP; a file without XMP reads as
     * empty metadata, so a reload gives it the file's state too.
     */
    public static void loadPhotoMetadata(File file, PhotoSettings photo)
    {
        XMPMeta xmp = XmpUtil.readXmp(file);
        photo.setXmpMeta(xmp == null ? XMPMetaFactory.create() : xmp);
        photo.readFromXmp(true);
        photo.clearModified();
    }

    /**
     * Asks what to do with unsaved changes. False means the user wants to stay, or saving failed.
     */
    public static boolean confirmUnsavedChanges()
    {
        if (mainWindow == null || !hasUnsavedChanges(mainWindow.photos)) {
            return true;
        }
        int answer = JOptionPane.showConfirmDialog(mainWindow, Messages.translate("UNSAVED.CHANGES"), Messages.translate("WARNING"), JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            return getInstance().saveData(mainWindow.photos);
        }
        return answer == JOptionPane.NO_OPTION;
    }

    static boolean hasUnsavedChanges(PhotoList photos)
    {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).hasChanges()) {
                return true;
            }
        }
        return false;
    }

    public final void registerPreviewListener()
    {
        mainWindow.updatePreviewForSelection();
    }

    /**
     * The photos of the selected rows; all photos when one or none is selected.
     */
    public final PhotoList getSelectedPhotos()
    {
        return mainWindow.photos.get(mainWindow.selectedRowsOrAll());
    }

    /**
     * Interpolates the selected columns between the keyframes of the list with the function.
     */
    public final void makeTransitions(PhotoList list, TransitionFunction function)
    {
        Vector<Integer> columns = mainWindow.getSelectedColumns();
        if (columns.isEmpty()) {
            mainWindow.showMessage(Messages.translate("SELECT.COLUMNS.FIRST"));
            return;
        }
        interpolate(list, columns, function);
    }

    /**
     * Interpolates every numeric column linearly between the keyframes of the list.
     */
    public final void makeAllTransitions(PhotoList list)
    {
        Vector<Integer> columns = new Vector<Integer>();
        for (int i = PhotoSettings.exposureIndex; i < DevelopSettingsTable.getRowCount(); i++) {
            columns.add(i);
        }
        interpolate(list, columns, new Transitions.DefaultTransition());
        mainWindow.refreshRows();
        mainWindow.updatePreviewForSelection();
    }

    /**
     * Between each two consecutive keyframes (rated photos) value a + (b - a) * f(t), kept within
     * the column's range. Needs two keyframes; non-numeric columns are left alone.
     */
    static void interpolate(PhotoList list, Vector<Integer> columns, TransitionFunction function)
    {
        Vector<Integer> keyframes = new Vector<Integer>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).hasRating()) {
                keyframes.add(i);
            }
        }
        if (keyframes.size() < 2) {
            mainWindow.showMessage(Messages.translate("NEED.TWO.KEYFRAMES"));
            return;
        }
        boolean clipped = false;
        for (int k = 0; k + 1 < keyframes.size(); k++) {
            MainFrame.showProgress("TRANSITIONS", Messages.translate("CALCULATING.TRANSITIONS"), k, keyframes.size() - 1);
            int first = keyframes.get(k);
            int last = keyframes.get(k + 1);
            for (int column : columns) {
                String type = (String) DevelopSettingsTable.getTable()[column][DevelopSettingsTable.typeColumn];
                Object start = list.get(first).getValueAt(column);
                Object end = list.get(last).getValueAt(column);
                if (!(start instanceof Number) || !(end instanceof Number) || !DevelopSettingsTable.isNumeric(column)) {
                    continue;
                }
                double a = ((Number) start).doubleValue();
                double b = ((Number) end).doubleValue();
                double min = DevelopSettingsTable.getMin(column);
                double max = DevelopSettingsTable.getMax(column);
                for (int i = first + 1; i < last; i++) {
                    double value = a + (b - a) * function.apply((i - first) / (double) (last - first));
                    if (max > min && (value < min || value > max)) {
                        value = Math.max(min, Math.min(max, value));
                        clipped = true;
                    }
                    if (type.contains("Integer")) {
                        list.get(i).setValueAt(column, (int) Rounding.roundTo(value, 1));
                    } else {
                        list.get(i).setValueAt(column, Rounding.roundTo(value, 4));
                    }
                }
            }
        }
        if (clipped) {
            SwingUtilities.invokeLater(new ClippingWarningRunnable(mainWindow));
        }
    }

    /**
     * The XMP tag of every settings row, in table order.
     */
    static Vector<String> parameterNames()
    {
        Vector<String> names = new Vector<String>();
        for (int i = 0; i < DevelopSettingsTable.getRowCount(); i++) {
            names.add((String) DevelopSettingsTable.getTable()[i][0]);
        }
        return names;
    }

    /**
     * Where a photo's XMP is written: its sidecar when there is one or the image is no JPG,
     * otherwise into the JPG itself.
     */
    static File xmpTarget(PhotoSettings photo)
    {
        File image = photo.getRawFile();
        File sidecar = XmpUtil.sidecar(image);
        String name = image.getName().toLowerCase();
        if (sidecar.isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
            return sidecar;
        }
        return image;
    }

    /**
     * Writes every changed photo of the list. A photo that can't be written is logged and
     * reported; the others are still saved. False when a photo could not be written.
     */
    public final boolean saveData(PhotoList list)
    {
        Vector<String> names = parameterNames();
        StringBuilder failed = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            PhotoSettings photo = list.get(i);
            MainFrame.showProgress("SAVE", Messages.translate("SAVING"), i, list.size());
            if (!photo.hasChanges()) {
                continue;
            }
            try {
                photo.writeToXmp(names, false);
                if (XmpUtil.writeXmp(xmpTarget(photo), photo.getXmpMeta())) {
                    // The saved state moves only for a file that was written.
                    photo.writeToXmp(names, true);
                    photo.clearModified();
                    continue;
                }
                logger.error("Couldn't save " + photo.getFileName());
            } catch (XMPException e) {
                logger.error("Couldn't save " + photo.getFileName(), e);
            }
            failed.append("\n").append(photo.getFileName());
        }
        MainFrame.showProgress("SAVE", "", 0, 0);
        if (failed.length() > 0 && mainWindow != null) {
            mainWindow.showMessage(Messages.translate("COULD.NOT.SAVE") + failed);
        }
        return failed.length() == 0;
    }

    /**
     * Leaves the program after asking about unsaved changes; stops the workers (the shutdown hook
     * stops ExifTool).
     */
    public static void shutdown()
    {
        if (!confirmUnsavedChanges()) {
            return;
        }
        TaskExecutor.getInstance().shutdownAndAwait();
        System.exit(0);
    }

    // The licence parameters. No key store ships with the program, so no licence verifies.

    public final String getSubject()
    {
        return "SolvaZo";
    }

    public final InputStream openLicenseStream() throws FileNotFoundException
    {
        URL store = SolvaZoApp2.class.getClassLoader().getResource("solvazo/resources/publicCerts.store");
        if (store == null) {
            throw new FileNotFoundException("No licence key store ships with this program.");
        }
        try {
            return store.openStream();
        } catch (java.io.IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    public final String getKeyStoreAlias()
    {
        return "publiccert";
    }

    public final String getKeyStorePath()
    {
        return "solvazo/resources/publicCerts.store";
    }

    public final String getHolderName()
    {
        return System.getProperty("user.name");
    }

    public final Class getOwnerClass()
    {
        return SolvaZoApp2.class;
    }

    public final String getProductType()
    {
        return "SolvaZo";
    }

    public final String getHolderOrganization()
    {
        return "";
    }
}
