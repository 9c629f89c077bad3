/*
 * Builds and runs the main window. The constructor creates the photo table over one shared
 * PhotoList, the preview, the folder chooser, menus and panels, and keeps one CommandAction per
 * command name in a map, so menus, popups, buttons and keys share the same action. Long jobs go
 * through submit, which records the worker as backgroundTask before handing it to TaskExecutor;
 * isLoadingInProgress, the smoothness slider and cancelBackgroundTask all read that field.
 * Background threads reach Swing through runOnEventThread, which waits, or invokeLater, which
 * queues, and table redraws go through refreshRows. Deflicker turns each row's mean brightness
 * into a pending exposure, keyframe commands set ratings, and file commands delete or move images
 * with their sidecars and drop their rows.
 */
package solvazo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.SerializeOptions;
import com.l2fprod.common.swing.JDirectoryChooser;

import deflicker.ProcessType;
import solvazo.Transitions.TransitionFunction;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoPreviewPanel;
import solvazo.photo.PhotoSettings;
import solvazo.photo.PhotoState;
import solvazo.tools.ExifTool;
import solvazo.tools.PreviewMover;
import solvazo.tools.TaskExecutor;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;
import solvazo.xmp.XmpUtil;

/**
 * The main window: directory chooser, preview with frame slider, photo table, the deflicker and
 * curve controls, menus and the status bar. Every listener and worker of the program is wired
 * here.
 */
public final class MainFrame extends JFrame {

    public static final Logger LOG = Logger.getLogger(MainFrame.class);
    /** The program icon, read once for the Save and Reload actions, the sorting label and the Cancel button. */
    private static final ImageIcon ICON = new ImageIcon(MainFrame.class.getClassLoader().getResource("solvazo/resources/images/icon.png"));

    // Palette; DevelopSettingsTable copies these into its rows when it is first loaded.
    public static Color colorBlue = new Color(20, 169, 255);
    public static Color colorCyan = new Color(80, 220, 220);
    public static Color colorGreen = new Color(120, 200, 60);
    public static Color colorRed = new Color(230, 60, 60);
    public static Color colorDarkRed = new Color(150, 30, 30);

    /**
     * Preferred widths of the fixed columns 0 to 8.
     */
    static int[] columnWidths = {30, 40, 60, 70, 60, 70, 60, 70, 50};
    /**
     * Width of each settings column; setUpTable then widens the first settings column to 140.
     */
    static int defaultColumnWidth = 70;
    /**
     * Read by showArithmeticDialog and selectOnlyClickedColumn; any value below fixedColumnCount,
     * -1 included, makes the first do nothing and the second select no column.
     */
    static int clickedColumn = -1;
    /**
     * When true, deflickerSelectedRows aims every row at the overall mean of the rows instead of a
     * moving average around it.
     */
    static boolean useConstantDeflicker = false;
    static boolean playbackActive = false;
    static boolean memoryWarningShown = false;

    // Status bar
    static JProgressBar progressBar;
    /**
     * Static so the static progress methods and worker classes reach them without a frame;
     * createStatusBar assigns them, so they are null until the first window is built.
     */
    static JProgressBar statusBar;
    static JComponent statusPanel;
    static JComponent previewSlider;

    final SolvaZoApp2 settings;
    final PhotoList photos = new PhotoList();
    final PhotoTableModel tableModel;
    final JTable photoTable;
    final PhotoPreviewPanel previewArea;
    public final JSlider frameSlider = new FixedWidthSlider();

    final JFileChooser directoryChooser;
    final java.beans.PropertyChangeListener directoryListener = new FileSelectionListener(this);
    final JPanel directoryPanel = new JPanel(new BorderLayout());
    final JPanel previewPanelHolder = new JPanel(new BorderLayout());
    final JPanel mainPanel = new JPanel(new BorderLayout());
    final JSplitPane splitPane;
    final JSplitPane leftSplit;
    /**
     * Folder last opened; startBatchFromFolder and refreshDirectoryChooser move the chooser back
     * to it. It stays empty until openFolder or loadFile first sets it.
     */
    String selectedFilePath = "";

    final JToggleButton playButton = new JToggleButton("\u25B6");
    final JButton stopButton = new JButton("\u25A0");
    final JToggleButton undockPreviewToggle = new JToggleButton(Messages.translate("UNDOCK"));
    JDialog popoutDialog = null;
    final JCheckBox showAllBox = new JCheckBox(Messages.translate("SHOW.ALL"));
    final JCheckBox sortByFilenameBox = new JCheckBox(Messages.translate("SORT.BY.FILENAME"));
    /**
     * Set from the hide box just before refreshTableHeaders queues the column layout update.
     */
    boolean hideUnchangedProperties = false;
    final JButton reloadButton = new FlatButton();
    final JButton applyButton = new FlatButton();
    final JButton calcButton = new FlatButton();
    final JButton clearButton = new FlatButton();

    // Deflicker
    final JCheckBox deflickerBox = new JCheckBox(Messages.translate("DEFLICKER"));
    final JCheckBox deflickerConstBox = new JCheckBox(Messages.translate("CONSTANT"));
    final JLabel constantHint = new JLabel(Messages.translate("CONSTANT.HINT"));
    final JSlider strengthSlider = new JSlider(0, 20, 10);
    final JSlider fineStrengthSlider = new JSlider(0, 160, 80);
    /**
     * Its value is the half-width of the moving-average window in deflickerSelectedRows; the
     * minimum of 1 keeps that window at least three rows wide away from the ends.
     */
    final JSlider smoothnessSlider = new JSlider(1, 50, 10);
    final JLabel smoothnessHint = new JLabel(Messages.translate("SMOOTHNESS"));
    /**
     * Both multiply the log2 correction in deflickerSelectedRows; at 1.0 and 1.0 the whole
     * correction is applied, at 0.5 and 1.0 half of it.
     */
    double strengthFactor = 1.0;
    double deflickerStrength = 1.0;
    SwingWorker backgroundTask;
    /**
     * cancelLoading stops it when it is set and still running; null means there is no load to
     * cancel.
     */
    SwingWorker loadTask = null;

    // Curve editor
    final Transitions.CustomCurve curve = new Transitions.CustomCurve();
    final JSlider slopeSlider = new JSlider(0, 100, 50);
    final JSlider startAngleSlider = new JSlider(0, 90, 45);
    final JSlider endAngleSlider = new JSlider(0, 90, 45);
    final JComponent curveEditor = new CurveEditor();

    // Table tools
    final JComboBox developmentParameterBox = new JComboBox();
    /**
     * Maps a position in developmentParameterBox to its settings row; it is filled in step with
     * the box items, so position n of the box is parameterIndices.get(n).
     */
    private final Vector<Integer> parameterIndices = new Vector<Integer>();
    final JPopupMenu headerPopupMenu = new JPopupMenu();
    final JCheckBoxMenuItem cropColumns = new JCheckBoxMenuItem();
    final JPopupMenu photoPopupMenu = new JPopupMenu();
    final TableCellRenderer decimalRenderer = new TableComponents.NumberRenderer("0.00##");
    final TableCellRenderer integerRenderer = new TableComponents.NumberRenderer("0");
    final TableCellRenderer booleanRenderer = new javax.swing.table.DefaultTableCellRenderer();
    private final TableComponents.CellEditor cellEditor = new TableComponents.CellEditor();
    /**
     * Filled by copyRow; pasteColumnValues does nothing while copiedValues is null, so Paste
     * before any Copy has no effect.
     */
    private Object[] copiedValues = null;
    private int copiedRating = 0;
    private PhotoState copiedArea = null;

    // Memory display
    final Vector<Long> memoryHistory = new Vector<Long>();
    final JLabel memoryFreeLabel = new JLabel();
    final JLabel memoryMaxLabel = new JLabel();

    /**
     * Command name to action, filled once in createActions; menu, bind, button and the popup menus
     * look commands up by name here, so each name they use must be in that list.
     */
    private final Map<String, CommandAction> actions = new HashMap<String, CommandAction>();

    MainFrame(SolvaZoApp2 app) {
        this.settings = app;
        // Published first, so static helpers and the listeners created below can reach this frame
        // through SolvaZoApp2.mainWindow.
        SolvaZoApp2.mainWindow = this;
        setTitle(app.getWindowTitle());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));

        // A worker with no work, run at once on this thread so it is done: backgroundTask is then
        // never null and isDone() is true until a real task is submitted, which lets the
        // smoothness slider and isLoadingInProgress work before anything was loaded.
        this.backgroundTask = new SwingWorker() {
            protected Object doInBackground() {
                return null;
            }
        };
        this.backgroundTask.run();

        // One header per settings row, taken from column 2 of that row, in row order.
        Vector<String> headers = new Vector<String>();
        for (int i = 0; i < DevelopSettingsTable.getRowCount(); i++) {
            headers.add((String) DevelopSettingsTable.getTable()[i][2]);
        }
        this.tableModel = new PhotoTableModel(this.photos, headers);
        this.photoTable = new JTable(this.tableModel);
        this.previewArea = new PhotoPreviewPanel(this.photos, app);
        this.directoryChooser = new JDirectoryChooser();
        ((JDirectoryChooser) this.directoryChooser).setUI(new WindowsDirectoryChooserUI(this.directoryChooser));
        this.directoryChooser.setApproveButtonText(Messages.translate("OPEN.FOLDER"));

        // Actions come first, because the menu bar and the popup menus look them up while they are
        // built.
        createActions();
        setJMenuBar(createMenuBar());
        createPopupMenus();
        setUpTable();

        this.leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createPreviewPanel(), this.directoryPanel);
        this.directoryPanel.add(this.directoryChooser, BorderLayout.CENTER);
        this.directoryChooser.addActionListener(new DirChooserListener(this));
        JPanel right = new JPanel(new BorderLayout());
        right.add(createControlPanel(), BorderLayout.NORTH);
        right.add(new JScrollPane(this.photoTable), BorderLayout.CENTER);
        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.leftSplit, right);
        this.splitPane.setDividerLocation(560);
        this.leftSplit.setDividerLocation(470);
        this.mainPanel.add(this.splitPane, BorderLayout.CENTER);
        this.mainPanel.add(createStatusBar(), BorderLayout.SOUTH);
        setContentPane(this.mainPanel);
        // Commands, the frame slider and the parameter box start off; refreshControlState turns
        // them on once the photo list is not empty.
        setControlsEnabled(false);
        setSize(1400, 900);
        setLocationRelativeTo(null);
    }

    // ------------------------------------------------------------------ building the window

    private void createActions() {
        // Each name is both the message key of its label and its key in the actions map; SAVE and
        // RELOAD also get the program icon.
        String[] commands = {"SAVE", "RELOAD", "RELOAD.ALL", "AUTOKF", "EVENKF", "REMOVE.ALL.KF", "AUTOTRANS",
                "INITIALIZE", "DEFLICKER", "REFERENCE.AREA", "KF1", "KF2", "KF3", "KF4", "KF5", "KF0", "SETTINGS",
                "CURVED", "COPY", "PASTE", "PASTEXMP", "CLEARMD", "TWISTEDLENS", "DELETE", "NEW.FOLDER.WITH.IMAGES",
                "XMPINFO", "SELECTALLCOLUMNS", "SELECTONLYTHIS", "RESET", "RESETEXCEPTKF", "FILLDOWN", "ARITHMETICCALC",
                "ABOUT", "LINEAR", "EASED", "CREATESNAPSHOT", "LOADSNAPSHOT", "SELECTALL", "SELECTRANGE",
                "INVERTSELECTION", "REGISTER", "SHOWLOG", "SELECTNTH", "RECALCDEFLICKER", "REFRESH.DIRCHOOSER"};
        Image icon = ICON.getImage();
        for (String command : commands) {
            CommandAction action = command.equals("SAVE") || command.equals("RELOAD")
                    ? new CommandAction(Messages.translate(command), icon, command)
                    : new CommandAction(Messages.translate(command), command);
            this.actions.put(command, action);
        }
        // The program's own dialogs stay usable while no photos are loaded.
        for (String command : new String[] {"SETTINGS", "ABOUT", "SHOWLOG", "REGISTER", "REFRESH.DIRCHOOSER", "REFERENCE.AREA", "RELOAD.ALL"}) {
            this.actions.get(command).participates = false;
        }
        bind(KeyBindings.saveKey, "SAVE");
        bind(KeyBindings.copyKey, "COPY");
        bind(KeyBindings.pasteKey, "PASTE");
        bind(KeyBindings.selectAllKey, "SELECTALL");
        bind(KeyBindings.refreshKey, "RELOAD");
        bind(KeyBindings.ctrlRefreshKey, "RELOAD.ALL");
        bind(KeyBindings.infoKey, "XMPINFO");
        bind(KeyBindings.helpKey, "REFERENCE.AREA");
        bind(KeyBindings.textKey, "SHOWLOG");
        bind(KeyBindings.findKey, "SELECTRANGE");
        bind(KeyBindings.key0, "KF0");
        bind(KeyBindings.key1, "KF1");
        bind(KeyBindings.key2, "KF2");
        bind(KeyBindings.key3, "KF3");
        bind(KeyBindings.key4, "KF4");
        bind(KeyBindings.key5, "KF5");
    }

    /**
     * The keystroke runs the command anywhere in the window, also while the table has the focus.
     */
    private void bind(KeyStroke key, String command) {
        CommandAction action = this.actions.get(command);
        // A key without modifier only works where no text is typed: the table and the slider.
        if (key.getModifiers() != 0 || key.getKeyCode() == java.awt.event.KeyEvent.VK_F5) {
            action.putValue(javax.swing.Action.ACCELERATOR_KEY, key);
        }
        // The table and the slider also map the key while they have the focus: the input map turns
        // the key into the command name and the action map turns the name into the action, which
        // is what makes the plain digit keys for keyframes work there.
        for (JComponent component : new JComponent[] {this.photoTable, this.frameSlider}) {
            component.getInputMap(JComponent.WHEN_FOCUSED).put(key, command);
            component.getActionMap().put(command, action);
        }
    }

    /**
     * A null entry in commands becomes a separator.
     */
    private JMenu menu(String key, String... commands) {
        JMenu menu = new JMenu(Messages.translate(key));
        for (String command : commands) {
            if (command == null) {
                menu.addSeparator();
            } else {
                menu.add(new JMenuItem(this.actions.get(command)));
            }
        }
        return menu;
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = menu("MENU.FILE", "SAVE", "RELOAD", "RELOAD.ALL", "REFRESH.DIRCHOOSER", null, "INITIALIZE", "CLEARMD",
                "XMPINFO", null, "DELETE", "NEW.FOLDER.WITH.IMAGES", null, "SETTINGS", null);
        // Exit is not one of the commands in the map; it has its own action and accelerator.
        JMenuItem exit = new JMenuItem(new MainMenuAction(this, Messages.translate("EXIT")));
        exit.setAccelerator(KeyBindings.exitKey);
        file.add(exit);
        bar.add(file);
        bar.add(menu("MENU.EDIT", "COPY", "PASTE", "PASTEXMP", null, "SELECTALL", "INVERTSELECTION", "SELECTNTH",
                "SELECTRANGE", null, "CREATESNAPSHOT", "LOADSNAPSHOT"));
        bar.add(menu("MENU.KEYFRAMES", "KF1", "KF2", "KF3", "KF4", "KF5", "KF0", null, "AUTOKF", "EVENKF", "REMOVE.ALL.KF"));
        bar.add(menu("MENU.TRANSITIONS", "LINEAR", "EASED", "CURVED", "AUTOTRANS", null, "TWISTEDLENS"));
        bar.add(menu("MENU.DEFLICKER", "DEFLICKER", "RECALCDEFLICKER", "REFERENCE.AREA"));
        JMenu help = menu("MENU.HELP", "ABOUT", "SHOWLOG", "REGISTER", null);
        JMenuItem website = new JMenuItem(Messages.translate("WEBSITE"));
        website.addActionListener(new WebsiteLinkListener(this));
        JMenuItem forum = new JMenuItem(Messages.translate("FORUM"));
        forum.addActionListener(new ForumLinkListener(this));
        JMenuItem workflow = new JMenuItem(Messages.translate("WORKFLOW"));
        workflow.addActionListener(new WorkflowHelpLinkListener(this));
        help.add(website);
        help.add(forum);
        help.add(workflow);
        bar.add(help);
        return bar;
    }

    private void createPopupMenus() {
        for (String command : new String[] {"SELECTALLCOLUMNS", "SELECTONLYTHIS"}) {
            this.headerPopupMenu.add(new JMenuItem(this.actions.get(command)));
        }
        cropColumns.setText(Messages.translate("CROP.COLUMNS"));
        // Two listeners: one changes which columns are shown, the other repaints the header so the
        // change shows at once.
        cropColumns.addItemListener(new ColumnVisibilityListener(this));
        cropColumns.addItemListener(new TableHeaderRepaint());
        this.headerPopupMenu.add(cropColumns);
        this.headerPopupMenu.addSeparator();
        for (String command : new String[] {"RESET", "RESETEXCEPTKF", "FILLDOWN", "ARITHMETICCALC"}) {
            this.headerPopupMenu.add(new JMenuItem(this.actions.get(command)));
        }
        for (String command : new String[] {"COPY", "PASTE", "PASTEXMP", null, "KF1", "KF0", null, "SELECTALL",
                "INVERTSELECTION", "SELECTNTH", null, "XMPINFO", "INITIALIZE", "CLEARMD", "DELETE", "NEW.FOLDER.WITH.IMAGES"}) {
            if (command == null) {
                this.photoPopupMenu.addSeparator();
            } else {
                this.photoPopupMenu.add(new JMenuItem(this.actions.get(command)));
            }
        }
    }

    private final class TableHeaderRepaint implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            photoTable.getTableHeader().repaint();
        }
    }

    private void setUpTable() {
        this.photoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.photoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.photoTable.getTableHeader().setReorderingAllowed(false);
        this.photoTable.setRowHeight(18);
        this.photoTable.setSurrendersFocusOnKeystroke(true);
        this.cellEditor.addCellEditorListener(new RowEditListener(this));
        this.cellEditor.addCellEditorListener(new TableEditListener(this));
        // Columns below fixedColumnCount keep the default header and editor. The others get the
        // selectable header renderer that getSelectedColumns and headerRenderer depend on, and the
        // one shared cell editor whose listeners were added above.
        for (int i = 0; i < this.photoTable.getColumnCount(); i++) {
            TableColumn column = this.photoTable.getColumnModel().getColumn(i);
            if (i < PhotoTableModel.fixedColumnCount) {
                column.setPreferredWidth(columnWidths[i]);
            } else {
                column.setPreferredWidth(defaultColumnWidth);
                column.setHeaderRenderer(new TableComponents.HeaderRenderer());
                column.setCellEditor(this.cellEditor);
            }
        }
        // Widens the first settings column after the loop gave it defaultColumnWidth.
        this.photoTable.getColumnModel().getColumn(PhotoTableModel.fixedColumnCount).setPreferredWidth(140);
        this.photoTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        this.photoTable.addMouseListener(new TablePopupListener(this));
        this.photoTable.getTableHeader().addMouseListener(new HeaderMouseListener(this));
        this.photoTable.getTableHeader().setPreferredSize(new Dimension(100, 36));
        // Any change to the table model repaints the preview, so the graph and crop outlines
        // follow edits made in the table.
        this.tableModel.addTableModelListener(new javax.swing.event.TableModelListener() {
            public void tableChanged(javax.swing.event.TableModelEvent e) {
                previewArea.repaint();
            }
        });
    }

    private JPanel createPreviewPanel() {
        this.previewPanelHolder.add(this.previewArea, BorderLayout.CENTER);
        this.previewArea.setBackground(new Color(40, 40, 40));
        // Static alias of the frame slider for code that has no frame reference.
        previewSlider = this.frameSlider;
        this.frameSlider.addChangeListener(new RowSliderListener(this));
        this.frameSlider.addMouseListener(new TableMouseHandler(this));
        this.frameSlider.addMouseMotionListener(new TableMouseMotionHandler(this));
        JPanel sliderRow = new JPanel();
        sliderRow.setLayout(new BoxLayout(sliderRow, BoxLayout.X_AXIS));
        sliderRow.add(new FixedWidthLabel());
        sliderRow.add(this.frameSlider);
        sliderRow.add(Box.createHorizontalGlue());

        this.playButton.addItemListener(new PlaybackListener(this));
        this.stopButton.addActionListener(new ActionCallback(this));
        this.stopButton.setEnabled(false);
        this.undockPreviewToggle.addActionListener(new PanelToggleListener(this));
        this.showAllBox.addItemListener(new PhotoToggleListener(this));
        // A second listener on the same box, so the slider range follows the show-all state as
        // well.
        this.showAllBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateCurveForSelection();
            }
        });
        JCheckBox outlinesBox = new JCheckBox(Messages.translate("CROP.OUTLINES"), true);
        outlinesBox.addItemListener(new BoxToggleListener(this));
        JCheckBox imageBox = new JCheckBox(Messages.translate("SHOW.IMAGE"), true);
        imageBox.addItemListener(new ImageBoxToggleListener(this));
        JCheckBox curvesBox = new JCheckBox(Messages.translate("SHOW.CURVES"), true);
        curvesBox.addItemListener(new CurvesBoxToggleListener(this));
        JToggleButton graphToggle = new JToggleButton(Messages.translate("GRAPH"), true);
        graphToggle.addItemListener(new PreviewToggleListener(this));
        // Only numeric settings from exposureIndex on can be chosen for the graph;
        // parameterIndices records which row each item stands for.
        for (int i = PhotoSettings.exposureIndex; i < DevelopSettingsTable.getRowCount(); i++) {
            if (DevelopSettingsTable.isNumeric(i)) {
                this.parameterIndices.add(i);
                this.developmentParameterBox.addItem(DevelopSettingsTable.getTable()[i][3]);
            }
        }
        this.developmentParameterBox.addActionListener(new TableRepaintListener(this));

        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        controls.add(this.playButton);
        controls.add(this.stopButton);
        controls.add(this.undockPreviewToggle);
        controls.add(this.showAllBox);
        controls.add(outlinesBox);
        controls.add(imageBox);
        controls.add(curvesBox);
        JPanel graph = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        graph.add(graphToggle);
        graph.add(this.developmentParameterBox);
        JPanel south = new JPanel(new BorderLayout());
        south.add(sliderRow, BorderLayout.NORTH);
        south.add(controls, BorderLayout.CENTER);
        south.add(graph, BorderLayout.SOUTH);
        this.previewPanelHolder.add(south, BorderLayout.SOUTH);
        this.previewPanelHolder.setMinimumSize(new Dimension(200, 200));
        return this.previewPanelHolder;
    }

    private JPanel createControlPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        // Each flat button runs the named command through the actions map, so the apply button
        // loads the newest snapshot.
        button(buttons, this.reloadButton, "RELOAD");
        button(buttons, this.applyButton, "LOADSNAPSHOT");
        button(buttons, this.calcButton, "AUTOTRANS");
        button(buttons, this.clearButton, "CLEARMD");
        panel.add(buttons);
        buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        buttons.add(new IconLabel(Messages.translate("SORTING"), ICON));
        buttons.add(this.sortByFilenameBox);
        // Re-sorts with a fresh comparator, which reads the box state when it is made, then
        // redraws rows and preview.
        this.sortByFilenameBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                photos.sort(photoOrder());
                refreshRows();
                updatePreviewForSelection();
            }
        });
        final JCheckBox hideBox = new JCheckBox(Messages.translate("HIDE.UNCHANGED"));
        hideBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                hideUnchangedProperties = hideBox.isSelected();
                refreshTableHeaders();
            }
        });
        buttons.add(hideBox);
        panel.add(buttons);

        JPanel deflicker = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        final JCheckBox curveBox = new JCheckBox(Messages.translate("CURVE.EDITOR"));
        deflicker.add(curveBox);
        deflicker.add(this.deflickerBox);
        deflicker.add(this.deflickerConstBox);
        deflicker.add(this.constantHint);
        // The strength and smoothness sliders have a row of their own, so they fit the window.
        JPanel strength = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        strength.add(this.strengthSlider);
        JPanel fine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        fine.add(new JLabel(Messages.translate("FINE")));
        fine.add(this.fineStrengthSlider);
        // The fine strength slider is hidden until the deflicker box toggles it through
        // VisibilityToggler.
        fine.setVisible(false);
        strength.add(fine);
        strength.add(this.smoothnessHint);
        strength.add(this.smoothnessSlider);
        this.strengthSlider.setToolTipText(Messages.translate("STRENGTH"));
        this.strengthSlider.setPreferredSize(new Dimension(110, 20));
        this.fineStrengthSlider.setPreferredSize(new Dimension(110, 20));
        this.smoothnessSlider.setPreferredSize(new Dimension(110, 20));
        this.deflickerBox.addItemListener(new ModeItemListener(this));
        this.deflickerBox.addItemListener(new VisibilityToggler(fine));
        this.deflickerConstBox.addItemListener(new ModeToggleListener(this));
        this.strengthSlider.addChangeListener(new CoarseSliderListener(this));
        this.fineStrengthSlider.addChangeListener(new FineSliderListener(this));
        this.smoothnessSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Recomputes only once a drag ends and no background task runs, so one drag gives
                // one pass and a running load is not raced.
                if (!smoothnessSlider.getValueIsAdjusting() && backgroundTask.isDone()) {
                    deflickerSelection();
                }
            }
        });
        // These start hidden.
        for (JComponent c : new JComponent[] {this.deflickerConstBox, this.constantHint, this.strengthSlider, this.smoothnessSlider, this.smoothnessHint}) {
            c.setVisible(false);
        }
        panel.add(deflicker);
        panel.add(strength);

        JPanel curvePanel = new JPanel(new BorderLayout());
        this.curveEditor.setPreferredSize(new Dimension(120, 120));
        curvePanel.add(this.curveEditor, BorderLayout.WEST);
        JPanel sliders = new JPanel(new GridLayout(0, 2, 4, 2));
        sliders.add(new JLabel(Messages.translate("CURVE.SLOPE")));
        sliders.add(this.slopeSlider);
        sliders.add(new JLabel(Messages.translate("CURVE.START")));
        sliders.add(this.startAngleSlider);
        sliders.add(new JLabel(Messages.translate("CURVE.END")));
        sliders.add(this.endAngleSlider);
        JPanel presets = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        presetButton(presets, "PRESET.CENTER", new PresetCenterListener(this));
        presetButton(presets, "PRESET.SECOND", new PresetSecondListener(this));
        presetButton(presets, "PRESET.THIRD", new PresetThirdListener(this));
        presetButton(presets, "PRESET.RESET", new ResetSettingsListener(this));
        curvePanel.add(sliders, BorderLayout.CENTER);
        curvePanel.add(presets, BorderLayout.SOUTH);
        // One listener serves all three curve sliders.
        SliderChangeListener curveListener = new SliderChangeListener(this);
        this.slopeSlider.addChangeListener(curveListener);
        this.startAngleSlider.addChangeListener(curveListener);
        this.endAngleSlider.addChangeListener(curveListener);
        curvePanel.setVisible(false);
        curveBox.addItemListener(new VisibilityToggler(curvePanel));
        panel.add(curvePanel);
        return panel;
    }

    /**
     * The action is looked up at click time, so the button always runs whatever action the map
     * holds for the command.
     */
    private void button(JPanel panel, JButton button, final String command) {
        button.setText(Messages.translate(command));
        button.setForeground(Color.LIGHT_GRAY);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions.get(command).actionPerformed(e);
            }
        });
        panel.add(button);
    }

    private void presetButton(JPanel panel, String key, ActionListener listener) {
        JButton button = new JButton(Messages.translate(key));
        button.addActionListener(listener);
        panel.add(button);
    }

    private JPanel createStatusBar() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        // A range of 0 to 0, hidden until a task shows it; loadFile adds to its value.
        progressBar = new JProgressBar(0, 0);
        progressBar.setVisible(false);
        statusBar = new VisibleProgressBar();
        statusBar.setStringPainted(true);
        statusBar.setPreferredSize(new Dimension(300, 18));
        VisibleButton cancel = new VisibleButton(this, ICON);
        cancel.setText(Messages.translate("CANCEL"));
        cancel.addActionListener(new StaticActionListener(this));
        JPanel status = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        status.add(statusBar);
        status.add(cancel);
        status.setVisible(false);
        statusPanel = status;
        bar.add(progressBar);
        bar.add(status);
        bar.add(Box.createHorizontalStrut(20));
        bar.add(this.memoryFreeLabel);
        bar.add(this.memoryMaxLabel);
        bar.add(new HistogramPanel(this));
        return bar;
    }

    /**
     * Draws the curve of the curve editor.
     */
    private final class CurveEditor extends JPanel {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A 5 pixel margin on each side; the gray diagonal is the straight line from bottom
            // left to top right.
            int w = getWidth() - 10;
            int h = getHeight() - 10;
            g2.setColor(new Color(50, 50, 50));
            g2.fillRect(5, 5, w, h);
            g2.setColor(Color.GRAY);
            g2.drawLine(5, 5 + h, 5 + w, 5);
            g2.setColor(colorGreen);
            int lastX = 5;
            int lastY = 5 + h;
            // The curve is sampled once per pixel column, starting from the bottom-left corner:
            // with w = 110, column 55 gives t = 0.5, and a curve value of 0.5 puts that point at
            // the middle height 5 + h - round(0.5 * h).
            for (int i = 1; i <= w; i++) {
                double t = i / (double) w;
                int y = 5 + h - (int) Math.round(curve.apply(t) * h);
                g2.drawLine(lastX, lastY, 5 + i, y);
                lastX = 5 + i;
                lastY = y;
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    static void runOnEventThread(Runnable task) {
        // invokeAndWait may not be called on the event thread itself, so the task runs directly
        // there; elsewhere the caller waits until it has run.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling worker can still see it was cancelled.
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            LOG.error("Couldn't update the window.", e.getCause());
        }
    }

    /**
     * Runs the worker in the background as the task the cancel button stops.
     */
    final void submit(SwingWorker worker) {
        // Set before the worker starts, so the cancel button and isLoadingInProgress refer to it
        // from the start; the previous task is only replaced, not cancelled.
        this.backgroundTask = worker;
        TaskExecutor.getInstance().submitWorker(worker);
    }

    final void showMessage(final String text) {
        // Queued, so workers on other threads can call it; the dialog appears after the current
        // event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(MainFrame.this, text);
            }
        });
    }

    final void refreshRows() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The row count is read when the task runs; with no photos there is no range to
                // update.
                if (photos.size() > 0) {
                    tableModel.fireTableRowsUpdated(0, photos.size() - 1);
                }
            }
        });
    }

    /**
     * The image files of a folder: JPG, DNG and camera raw.
     */
    static File[] imageFiles(File directory) {
        File[] files = directory.listFiles(new java.io.FileFilter() {
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                // The name is lower-cased before matching, so "IMG_1.CR2" passes, while names
                // starting with a dot are always rejected.
                return file.isFile() && !name.startsWith(".") && name.matches(".*\\.(jpg|jpeg|dng|cr2|cr3|crw|nef|nrw|arw|srf|sr2|orf|raf|rw2|pef|srw|3fr|erf|kdc|mrw|x3f|raw|rwl|iiq)");
            }
        });
        // listFiles returns null for a non-folder or a read error; callers then get an empty
        // array.
        return files == null ? new File[0] : files;
    }

    /**
     * Table order: by file name when the box is checked, else by capture date.
     */
    final Comparator<PhotoSettings> photoOrder() {
        // The box state is read once here, so a comparator made before the box changes keeps the
        // old order.
        final boolean byName = this.sortByFilenameBox.isSelected();
        return new Comparator<PhotoSettings>() {
            public int compare(PhotoSettings a, PhotoSettings b) {
                if (!byName) {
                    String dateA = a.getCreateDate() == null ? null : normalized(a.getCreateDate());
                    String dateB = b.getCreateDate() == null ? null : normalized(b.getCreateDate());
                    // Different dates decide by date; a photo with a date sorts before one
                    // without; equal dates, two missing dates and name order all fall through to a
                    // case-insensitive file name compare.
                    if (dateA != null && dateB != null && !dateA.equals(dateB)) {
                        return dateA.compareTo(dateB);
                    }
                    if ((dateA == null) != (dateB == null)) {
                        return dateA == null ? 1 : -1;
                    }
                }
                return a.getFileName().compareToIgnoreCase(b.getFileName());
            }
        };
    }

    private static String normalized(String date) {
        // Strings of ten characters or fewer are compared as they are; longer ones go through
        // ExifTool.normalizeDate so both sides have the same form.
        return date.length() > 10 ? ExifTool.normalizeDate(date) : date;
    }

    /**
     * The selected rows; all rows when one or none is selected.
     */
    final int[] selectedRowsOrAll() {
        // A single selected row counts as no selection, so commands then work on every row.
        return this.photoTable.getSelectedRowCount() > 1 ? this.photoTable.getSelectedRows() : this.tableModel.getRowIndices();
    }

    /**
     * Settings indices of the columns whose header is selected.
     */
    final Vector<Integer> getSelectedColumns() {
        Vector<Integer> columns = new Vector<Integer>();
        for (int i = PhotoTableModel.fixedColumnCount; i < this.photoTable.getColumnCount(); i++) {
            TableCellRenderer renderer = this.photoTable.getColumnModel().getColumn(i).getHeaderRenderer();
            if (renderer instanceof TableComponents.HeaderRenderer && ((TableComponents.HeaderRenderer) renderer).isSelected()) {
                // Returns settings indices, i - fixedColumnCount, not table column numbers.
                columns.add(i - PhotoTableModel.fixedColumnCount);
            }
        }
        return columns;
    }

    private TableComponents.HeaderRenderer headerRenderer(int column) {
        return (TableComponents.HeaderRenderer) this.photoTable.getColumnModel().getColumn(column).getHeaderRenderer();
    }

    private String ask(String key, String initial) {
        Object answer = JOptionPane.showInputDialog(this, Messages.translate(key), initial);
        // Null when the dialog is cancelled; otherwise the trimmed text, which may be empty.
        return answer == null ? null : answer.toString().trim();
    }

    /**
     * The whole number the user enters, or null when cancelled or no number (which is said).
     */
    private Integer askWholeNumber(String key, String initial) {
        String answer = ask(key, initial);
        try {
            // A cancelled dialog gives null without a message; text such as "3.5" or "x" gives the
            // NOT.A.NUMBER message and null.
            return answer == null ? null : Integer.valueOf(answer);
        } catch (NumberFormatException e) {
            showMessage(Messages.translate("NOT.A.NUMBER") + ": " + answer);
            return null;
        }
    }

    // ------------------------------------------------------------------ accessors

    public final JTable getPhotoTable() {
        return this.photoTable;
    }

    public final PhotoTableModel getPhotoTableModel() {
        return this.tableModel;
    }

    final PhotoList getPhotoList() {
        return this.photos;
    }

    final JSlider getFrameSlider() {
        return this.frameSlider;
    }

    final PhotoPreviewPanel getPreviewPanel() {
        return this.previewArea;
    }

    public final String getBaseDirectory() {
        return SolvaZoApp2.getCurrentDirectory();
    }

    public final int getSelectedParameterIndex() {
        int selected = this.developmentParameterBox.getSelectedIndex();
        // With no item chosen the graph falls back to the exposure row.
        return selected < 0 ? PhotoSettings.exposureIndex : this.parameterIndices.get(selected);
    }

    public final Object[] getSelectedParameter() {
        return DevelopSettingsTable.getTable()[getSelectedParameterIndex()];
    }

    public final boolean isDeflickerSelected() {
        return this.deflickerBox != null && this.deflickerBox.isSelected();
    }

    /**
     * Two or more rows selected while "show all" is off: graph and slider keep to the selection.
     */
    public final boolean isRangeSelected() {
        return this.photoTable.getSelectedRowCount() >= 2 && !this.showAllBox.isSelected();
    }

    static boolean isLoadingInProgress() {
        MainFrame frame = SolvaZoApp2.mainWindow;
        // True while a submitted task runs; the finished dummy from the constructor counts as not
        // loading.
        return frame != null && frame.backgroundTask != null && !frame.backgroundTask.isDone();
    }

    // ------------------------------------------------------------------ progress

    /**
     * Shows a task's progress in the status bar; an empty text with 0 of 0 clears it.
     */
    static void showProgress(String task, String text, int value, int maximum) {
        // The text is wrapped in brackets; the status bar itself is updated later on the event
        // thread.
        SwingUtilities.invokeLater(new StatusBarUpdater(maximum, "[" + text + "]", value));
    }

    static void updateProgress(String task, String text, int value, int maximum) {
        showProgress(task, text, value, maximum);
    }

    // ------------------------------------------------------------------ loading

    /**
     * Opens a folder without asking: at start-up, and for the chooser's first selection.
     */
    final void loadDirectory(File directory) {
        // Removed before being added, so the chooser holds the listener once even when this runs
        // again.
        openFolder(directory);
        this.directoryChooser.removePropertyChangeListener(this.directoryListener);
        this.directoryChooser.addPropertyChangeListener(this.directoryListener);
    }

    private void openFolder(File directory) {
        // Recorded before the worker starts, so a chooser reset during the load returns to this
        // folder.
        this.selectedFilePath = directory.getPath();
        submit(new FileLoadWorker(this, imageFiles(directory), directory));
    }

    /**
     * The folder chosen in the chooser's tree is loaded.
     */
    final void refreshSelection(boolean reload) {
        File directory = this.directoryChooser.getSelectedFile();
        if (directory != null && directory.isDirectory()) {
            openFolder(directory);
        }
    }

    /**
     * The chooser's action (the open button): loads the chosen folder.
     */
    final void startBatchFromFolder(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        // Declining keeps the open photos and their unsaved changes.
        if (!SolvaZoApp2.confirmUnsavedChanges()) {
            // "Open folder" moved the chooser to the folder's parent; it goes back to the open folder.
            ((WindowsDirectoryChooserUI) this.directoryChooser.getUI()).setDirectory(new File(this.selectedFilePath), false);
            return;
        }
        openFolder(directory);
    }

    /**
     * Loads a folder in the calling (background) thread, two progress steps per image.
     */
    static void loadFile(MainFrame owner, File file) {
        owner.selectedFilePath = file.getPath();
        SolvaZoApp2.setCurrentDirectory(file.getPath());
        new OpenDirectoryWorker(owner, false).run();
        // Two progress steps per image on top of the current value: with the bar at 10 and 25
        // images the target is 60.
        final ProgressUpdater updater = new ProgressUpdater(progressBar.getValue() + 2 * imageFiles(file).length);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // After a cancelled load, FileLoadWorker.done() has already hidden the bar.
                if (progressBar.isVisible()) {
                    updater.run();
                }
            }
        });
    }

    final void onActionReload(ActionEvent event) {
        submit(new LoadDirectoryWorker(this));
    }

    /**
     * Reads the whole folder again.
     */
    final void reloadWithMode(int mode) {
        submit(new OpenDirectoryWorker(this, true));
    }

    /**
     * Reads the folder tree again; the tree re-selects the open folder meanwhile, which loads
     * nothing.
     */
    final void refreshDirectoryChooser() {
        runOnEventThread(new Runnable() {
            public void run() {
                // The listener is off while the tree is rebuilt, so the tree's own re-selection of
                // the open folder does not start a load.
                directoryChooser.removePropertyChangeListener(directoryListener);
                // A new tree reads every folder from disk.
                ((JDirectoryChooser) directoryChooser).setUI(new WindowsDirectoryChooserUI(directoryChooser));
                ((WindowsDirectoryChooserUI) directoryChooser.getUI()).setDirectory(new File(selectedFilePath), true);
                SwingUtilities.invokeLater(new DirChooserRefresher(MainFrame.this));
                // Queued after DirChooserRefresher, so it runs after that task and the listener
                // misses the tree's re-selection.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        directoryChooser.addPropertyChangeListener(directoryListener);
                    }
                });
            }
        });
    }

    /**
     * Reads aperture, shutter speed, ISO, capture date and size with ExifTool where the XMP
     * does not have them.
     */
    final void loadExifData(PhotoList list) {
        // Without ExifTool nothing is read and no photo changes.
        if (!this.settings.initExifTool()) {
            return;
        }
        boolean dated = false;
        // A cancelled worker interrupts this thread; the loop then stops between photos.
        for (int i = 0; i < list.size() && !Thread.currentThread().isInterrupted(); i++) {
            PhotoSettings photo = list.get(i);
            // Photos without a raw file, and photos that already have all six values, are skipped.
            if (photo.getRawFile() == null || (photo.getAperture() != null && photo.getShutterSpeed() != null && photo.getIso() != null
                    && photo.getCreateDate() != null && photo.getWidth() > 0 && photo.getHeight() > 0)) {
                continue;
            }
            // One argument per line. -s3 prints bare values and -f prints "-" for a missing tag,
            // so each tag gives one line in the order asked: number, exposure time, ISO, capture
            // date, width, height.
            String output = ExifTool.getInstance().execute("-s3\n-f\n-FNumber\n-ExposureTime\n-ISO\n-DateTimeOriginal\n-ImageWidth\n-ImageHeight\n"
                    + photo.getRawFile().getAbsolutePath() + "\n-execute\n");
            if (output == null) {
                continue;
            }
            Vector<String> values = new Vector<String>();
            for (String line : output.split("[\r\n]+")) {
                // Blank lines and the "{ready" line that ends each answer are dropped; a "-"
                // becomes null, so index 0 to 5 follow the tags asked.
                if (line.trim().length() > 0 && !line.startsWith("{ready")) {
                    values.add(line.trim().equals("-") ? null : line.trim());
                }
            }
            // With fewer than six values the positions can't be trusted, so the photo is left as
            // it is.
            if (values.size() < 6) {
                continue;
            }
            // The date is kept only when the photo has none and the text is longer than ten
            // characters; otherwise it is set to null, so neither setExifValues nor addExifToXmp
            // writes it.
            if (photo.getCreateDate() == null && values.get(3) != null && values.get(3).length() > 10) {
                values.set(3, ExifTool.normalizeDate(values.get(3)));
                dated = true;
            } else {
                values.set(3, null);
            }
            // A photo with unsaved changes gets the values directly; an unchanged one gets them
            // through its XMP.
            if (photo.hasChanges()) {
                setExifValues(photo, values);
            } else {
                addExifToXmp(photo, values);
            }
        }
        // New dates can change the date order, so the list is re-sorted, but not while sorting by
        // file name.
        if (dated && !this.sortByFilenameBox.isSelected()) {
            this.photos.sort(photoOrder());
        }
        refreshRows();
    }

    /**
     * Sets the EXIF values the photo lacks: aperture, shutter speed, ISO, date, width, height.
     */
    private static void setExifValues(PhotoSettings photo, Vector<String> values) {
        // Each value is set only when the photo lacks it; index 3 is already null unless
        // loadExifData kept a new date.
        if (photo.getAperture() == null) {
            photo.setAperture(values.get(0));
        }
        if (photo.getShutterSpeed() == null) {
            photo.setShutterSpeed(values.get(1));
        }
        if (photo.getIso() == null) {
            photo.setIso(values.get(2));
        }
        if (values.get(3) != null) {
            photo.setCreateDate(values.get(3));
        }
        // Width and height share one try, so a width that is not a number also leaves the height
        // unset.
        try {
            if (photo.getWidth() == 0 && values.get(4) != null) {
                photo.setWidth(Integer.parseInt(values.get(4)));
            }
            if (photo.getHeight() == 0 && values.get(5) != null) {
                photo.setHeight(Integer.parseInt(values.get(5)));
            }
        } catch (NumberFormatException e) {
            LOG.debug("No image size for " + photo.getFileName());
        }
    }

    /**
     * An unchanged photo takes the EXIF values it lacks into its XMP and reads them from there,
     * so they count as loaded, not as unsaved changes.
     */
    private static void addExifToXmp(PhotoSettings photo, Vector<String> values) {
        try {
            XMPMeta xmp = photo.getXmpMeta();
            String[] names = {"Aperture", "ShutterSpeed", "Iso"};
            String[] present = {photo.getAperture(), photo.getShutterSpeed(), photo.getIso()};
            for (int i = 0; i < names.length; i++) {
                // Only values the photo lacks and ExifTool found go into the XMP.
                if (present[i] == null && values.get(i) != null) {
                    xmp.setProperty(XmpUtil.lrtNamespace, names[i], values.get(i));
                }
            }
            if (values.get(3) != null) {
                xmp.setProperty(XmpUtil.xmpNamespace, "CreateDate", values.get(3));
            }
            // The size goes in only when the width is still 0 and both numbers were found.
            if (photo.getWidth() == 0 && values.get(4) != null && values.get(5) != null) {
                xmp.setProperty(XmpUtil.lrtNamespace, "Width", values.get(4));
                xmp.setProperty(XmpUtil.lrtNamespace, "Height", values.get(5));
            }
            photo.setXmpMeta(xmp);
            // Rereading the XMP brings the new values into the photo's fields.
            photo.readFromXmp(true);
        } catch (XMPException e) {
            LOG.error("Couldn't take the EXIF data of " + photo.getFileName(), e);
        }
    }

    final void setControlsEnabled(final boolean enabled) {
        // Called from any thread; the action states change here, the Swing components on the event
        // thread.
        CommandAction.setAllEnabled(enabled);
        runOnEventThread(new Runnable() {
            public void run() {
                frameSlider.setEnabled(enabled);
                developmentParameterBox.setEnabled(enabled);
                // The slider runs from 0 to the last row; with no photos it stays at 0 to 0.
                frameSlider.setMaximum(Math.max(0, photos.size() - 1));
            }
        });
    }

    final void setAllEnabled(boolean enabled) {
        CommandAction.setAllEnabled(enabled);
        refreshRows();
    }

    final void refreshControlState() {
        boolean loaded = this.photos.size() > 0;
        setControlsEnabled(loaded);
        this.playButton.setEnabled(loaded);
        this.deflickerBox.setEnabled(loaded);
        refreshRows();
        // Also rebuilds the folder tree, which can show added or removed folders.
        refreshDirectoryChooser();
    }

    // ------------------------------------------------------------------ browsing

    /**
     * The photos whose crop outlines are drawn: the selected ones, or the shown one.
     */
    private PhotoList visiblePhotos(int row) {
        int[] rows = this.photoTable.getSelectedRows();
        // Without a selection, the shown row alone is outlined, when it is in range.
        if (rows.length == 0 && row >= 0 && row < this.photos.size()) {
            rows = new int[] {row};
        }
        return this.photos.get(rows);
    }

    final void showPreviewAt(int row) {
        if (row < 0 || row >= this.photos.size()) {
            return;
        }
        // Rows out of range are ignored above, so showPhoto always gets a valid row.
        this.previewArea.showPhoto(visiblePhotos(row), row);
        // The row the table itself selected keeps the table's scroll; the slider and playback
        // scroll to their frame.
        if (this.photoTable.getSelectionModel().getLeadSelectionIndex() != row || !this.photoTable.isRowSelected(row)) {
            SwingUtilities.invokeLater(new ScrollToRowRunnable(this, row));
        }
    }

    final void updatePreviewForSelection() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The lead row of the selection wins; otherwise the slider value is used, clamped
                // to the last row.
                int row = photoTable.getSelectionModel().getLeadSelectionIndex();
                if (row < 0 || row >= photos.size()) {
                    row = Math.min(frameSlider.getValue(), photos.size() - 1);
                }
                // Only an empty list gets here: min(value, -1) is -1, so the preview is cleared.
                if (row < 0) {
                    previewArea.reset();
                    previewArea.repaint();
                    return;
                }
                previewArea.showPhoto(visiblePhotos(row), row);
            }
        });
    }

    /**
     * Keeps the frame slider to the selected range, or to all frames.
     */
    final void updateCurveForSelection() {
        int[] rows = this.photoTable.getSelectedRows();
        if (isRangeSelected()) {
            // isRangeSelected guarantees at least two rows, and getSelectedRows is in ascending
            // order, so these are the first and last selected rows.
            this.frameSlider.setMinimum(rows[0]);
            this.frameSlider.setMaximum(rows[rows.length - 1]);
        } else {
            this.frameSlider.setMinimum(0);
            this.frameSlider.setMaximum(Math.max(0, this.photos.size() - 1));
        }
        this.previewArea.repaint();
    }

    final void cancelLoading() {
        if (this.loadTask != null && !this.loadTask.isDone()) {
            this.loadTask.cancel(true);
        }
    }

    static void cancelBackgroundTask() {
        MainFrame frame = SolvaZoApp2.mainWindow;
        if (frame != null && frame.backgroundTask != null) {
            // cancel(true) also interrupts the worker's thread; on a task that is already done it
            // does nothing.
            frame.backgroundTask.cancel(true);
        }
    }

    static void initPopoutDialog(MainFrame owner) {
        owner.popoutDialog = new JDialog(owner, Messages.translate("PREVIEW"));
        // Closing is left to WindowCloseListener, so closing the dialog goes through the program's
        // own handling.
        owner.popoutDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        owner.popoutDialog.addWindowListener(new WindowCloseListener(owner));
        owner.popoutDialog.setSize(900, 700);
    }

    final void undockPreview() {
        // The split pane lets go of the preview first, since a Swing component can have only one
        // parent.
        this.leftSplit.setTopComponent(null);
        this.popoutDialog.getContentPane().add(this.previewPanelHolder, BorderLayout.CENTER);
        this.popoutDialog.setVisible(true);
        SwingUtilities.invokeLater(new ReattachPreviewRunnable(this));
        SwingUtilities.invokeLater(new LayoutRefresher(this));
    }

    final void dockPreview() {
        this.popoutDialog.getContentPane().remove(this.previewPanelHolder);
        this.popoutDialog.setVisible(false);
        // Docking puts the divider back at its start-up position of 470.
        this.leftSplit.setTopComponent(this.previewPanelHolder);
        this.leftSplit.setDividerLocation(470);
        SwingUtilities.invokeLater(new ReattachPreviewRunnable(this));
        SwingUtilities.invokeLater(new LayoutRevalidator(this));
    }

    // ------------------------------------------------------------------ keyframes and transitions

    final void setRatingForSelection(int rating) {
        // Only selected rows change; with no selection only the redraw happens.
        for (int row : this.photoTable.getSelectedRows()) {
            this.photos.get(row).setRating(rating);
        }
        refreshRows();
        updatePreviewForSelection();
    }

    /**
     * AUTOKF: keyframes where the brightness changes.
     */
    final void createHolyGrailKeyframes() {
        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }

    /**
     * On the selected rows (all when one or none is selected) the first and last row, and each row
     * whose mean brightness moved by keyframeStep since the previous keyframe, get rating 1. Rated
     * rows keep their rating.
     */
    final void autoKeyframesFromSelection() {
        int[] rows = selectedRowsOrAll();
        // The brightness of the last keyframe; null until a row with a measured mean has been a
        // keyframe or rated.
        Double reference = null;
        for (int i = 0; i < rows.length; i++) {
            PhotoSettings photo = this.photos.get(rows[i]);
            Double mean = photo.getMeanBrightness();
            boolean key = i == 0 || i == rows.length - 1
                    || (mean != null && reference != null && Math.abs(mean - reference) >= keyframeStep);
            if (key && !photo.hasRating()) {
                photo.setRating(1);
            }
            // Rows already rated also move the reference, so a keyframe set by hand restarts the
            // measure; rows without a mean never move it.
            if ((key || photo.hasRating()) && mean != null) {
                reference = mean;
            }
        }
        refreshRows();
    }

    /**
     * Change of mean brightness that makes a new keyframe in autoKeyframesFromSelection.
     */
    static final double keyframeStep = 0.1;

    final void createEvenKeyframes() {
        Integer count = askWholeNumber("HOW.MANY.KEYFRAMES", "3");
        if (count != null) {
            createEvenKeyframes(count);
        }
    }

    /**
     * Count keyframes spread evenly from the first to the last selected row.
     */
    final void createEvenKeyframes(int count) {
        int[] rows = selectedRowsOrAll();
        if (rows.length == 0) {
            return;
        }
        // At least two keyframes are needed for the count - 1 divisor below.
        if (count < 2) {
            showMessage(Messages.translate("NEED.TWO.KEYFRAMES"));
            return;
        }
        for (int k = 0; k < count; k++) {
            // The k-th keyframe lands on the evenly spaced position among the rows: 10 rows and 3
            // keyframes give positions 0, round(4.5) = 5 and 9.
            PhotoSettings photo = this.photos.get(rows[(int) Math.round(k * (rows.length - 1) / (double) (count - 1))]);
            if (!photo.hasRating()) {
                photo.setRating(1);
            }
        }
        refreshRows();
        updatePreviewForSelection();
    }

    final void clearKeyframes() {
        // Every photo loses its rating, whatever is selected.
        for (int i = 0; i < this.photos.size(); i++) {
            this.photos.get(i).setRating(0);
        }
        refreshRows();
        updatePreviewForSelection();
    }

    final void applyTransition(PhotoList list, TransitionFunction function) {
        submit(new TransitionWorker(this, list, function));
    }

    final void applyCustomTransition(PhotoList list) {
        submit(new TransitionPassWorker(this, list));
    }

    final void applyAperture(PhotoList list) {
        String answer = ask("APERTURE.QUESTION", "2.8");
        if (answer != null) {
            applyAperture(list, answer);
        }
    }

    final void applyAperture(PhotoList list, String aperture) {
        // The text, passed through k.b, must parse as a double; otherwise a message shows and no
        // photo changes.
        try {
            Double.parseDouble(de.schlichtherle.license.k.b(aperture));
        } catch (NumberFormatException e) {
            showMessage(Messages.translate("NOT.A.NUMBER") + ": " + aperture);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // The text from k.b is stored, not the parsed number.
            list.get(i).setAperture(de.schlichtherle.license.k.b(aperture));
        }
        refreshRows();
    }

    final void setCurveSliders(int slope, int start, int end, boolean reset) {
        // A negative value means the slider's default, the same as the constructor uses.
        this.slopeSlider.setValue(slope < 0 ? 50 : slope);
        this.startAngleSlider.setValue(start < 0 ? 45 : start);
        this.endAngleSlider.setValue(end < 0 ? 45 : end);
    }

    /**
     * Puts the deflicker sliders back to their defaults.
     */
    final void resetSliders() {
        // The same defaults the sliders are built with.
        this.strengthSlider.setValue(10);
        this.fineStrengthSlider.setValue(80);
        this.smoothnessSlider.setValue(10);
    }

    // ------------------------------------------------------------------ deflicker

    final void setDeflickerEnabled(final boolean enabled) {
        runOnEventThread(new Runnable() {
            public void run() {
                // setSelected fires the box's item listeners when the state changes, so the
                // deflicker mode follows.
                deflickerBox.setSelected(enabled);
            }
        });
    }

    final void deflickerSelection() {
        if (isDeflickerSelected()) {
            deflickerSelectedRows(selectedRowsOrAll());
        }
    }

    final void applyDeflickerAll(boolean reload) {
        if (isDeflickerSelected()) {
            // Unlike deflickerSelection, this always uses every row, whatever is selected.
            deflickerSelectedRows(this.tableModel.getRowIndices());
        }
    }

    final void startDeflicker() {
        applyDeflickerAll(false);
    }

    /**
     * The target brightness of each row is the moving average of the rows' mean brightness (or
     * their overall mean in constant mode); the correction is the exposure that brings the mean to
     * the target, scaled by the strength sliders and kept within the exposure range.
     */
    final void deflickerSelectedRows(int[] rows) {
        // Pass one averages the measured means of the rows; rows without a mean are left out, and
        // with none measured nothing changes.
        int radius = this.smoothnessSlider.getValue();
        double overall = 0;
        int measured = 0;
        for (int row : rows) {
            Double mean = this.photos.get(row).getMeanBrightness();
            if (mean != null) {
                overall += mean;
                measured++;
            }
        }
        if (measured == 0) {
            return;
        }
        overall /= measured;
        // The exposure can't leave plus or minus this limit.
        double limit = SolvaZoApp2.isLr4() ? 5.0 : 4.0;
        boolean clipped = false;
        for (int i = 0; i < rows.length; i++) {
            PhotoSettings photo = this.photos.get(rows[i]);
            Double mean = photo.getMeanBrightness();
            // Rows without a positive mean get no correction; log(target / mean) has no value for
            // them.
            if (mean == null || mean <= 0) {
                continue;
            }
            double target = overall;
            if (!useConstantDeflicker) {
                double sum = 0;
                int count = 0;
                // The window reaches radius rows on each side and is cut at the ends: with radius
                // 10 the first row averages rows 0 to 10. The row itself has a mean, so count is
                // at least 1.
                for (int j = Math.max(0, i - radius); j <= Math.min(rows.length - 1, i + radius); j++) {
                    Double other = this.photos.get(rows[j]).getMeanBrightness();
                    if (other != null) {
                        sum += other;
                        count++;
                    }
                }
                target = sum / count;
            }
            photo.flushExposure();
            if (!(photo.getValueAt(PhotoSettings.exposureIndex) instanceof Number)) {
                // Saved as the exposure before deflicker, so a later deflicker starts from it.
                photo.setValueAt(PhotoSettings.exposureIndex, 0.0);
            }
            double current = ((Number) photo.getValueAt(PhotoSettings.exposureIndex)).doubleValue();
            // The correction is log2(target / mean) times both factors: mean 0.25, target 0.5,
            // current exposure 0.3 and both factors 1.0 give 0.3 + 1.0 = 1.3.
            double pending = current + Math.log(target / mean) / Math.log(2) * this.strengthFactor * this.deflickerStrength;
            // Out-of-range values are clamped, for example 4.7 to 4.0 with the limit of 4, and a
            // warning is queued once after the loop.
            if (pending < -limit || pending > limit) {
                pending = Math.max(-limit, Math.min(limit, pending));
                clipped = true;
            }
            photo.setExposureOffset(target);
            // The difference from target to mean is kept as the photo's flicker, for example 0.5 -
            // 0.25 = 0.25.
            photo.setProcessType(new ProcessType(target - mean));
            photo.setPendingExposure(solvazo.tools.Rounding.roundTo(pending, 2));
        }
        if (clipped) {
            SwingUtilities.invokeLater(new ClippingWarningRunnable(this));
        }
        refreshRows();
        updatePreviewForSelection();
    }

    final void clearDeflicker() {
        // Drops the deflicker results of every photo; the stored exposure values stay.
        for (int i = 0; i < this.photos.size(); i++) {
            this.photos.get(i).setPendingExposure(null);
            this.photos.get(i).setProcessType(null);
            this.photos.get(i).setExposureOffset(null);
        }
        refreshRows();
    }

    final void recalculateDeflicker() {
        submit(new RecalcDeflickerWorker(this));
    }

    /**
     * Marks the deflicker box after the metadata was cleared, to say deflicker may be needed.
     */
    final void setDeflickerHighlight(final boolean highlight) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Green marks the box; otherwise it takes the sort box's colour, the normal text
                // colour of this panel.
                deflickerBox.setForeground(highlight ? colorGreen : sortByFilenameBox.getForeground());
            }
        });
    }

    final void refreshTableHeaders() {
        SwingUtilities.invokeLater(new ColumnLayoutUpdater(this));
    }

    final void refreshDevelopmentParameters() {
        this.photos.recalculate();
    }

    final void showRangeSelectDialog() {
        JDialog dialog = new JDialog(this, Messages.translate("SELECTRANGE"));
        JSlider lowerSlider = new JSlider(0, 100, 0);
        JSlider upperSlider = new JSlider(0, 100, 100);
        JCheckBox linked = new JCheckBox(Messages.translate("LINKED"));
        JLabel count = new JLabel();
        // One updater counts the rows in range for all three controls; it is queued once after the
        // dialog is shown to fill in the first count.
        SelectionCountUpdater updater = new SelectionCountUpdater(this, lowerSlider, upperSlider, count);
        lowerSlider.addChangeListener(new SliderSyncListener(linked, upperSlider, lowerSlider, updater));
        upperSlider.addChangeListener(new RunnableChangeListener(updater));
        linked.addItemListener(new SliderLockListener(upperSlider, lowerSlider, updater));
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.add(new JLabel(Messages.translate("RANGE.LOWER")));
        panel.add(lowerSlider);
        panel.add(new JLabel(Messages.translate("RANGE.UPPER")));
        panel.add(upperSlider);
        panel.add(linked);
        panel.add(count);
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        SwingUtilities.invokeLater(updater);
    }

    // ------------------------------------------------------------------ table tools

    final void resetColumn(int column, boolean skipKeyframes) {
        // Fixed columns are never reset.
        if (column >= PhotoTableModel.fixedColumnCount) {
            submit(new ResetColumnWorker(this, column, skipKeyframes));
        }
    }

    /**
     * FILLDOWN: the first frame's value down the clicked column.
     */
    final void fillDown(int column) {
        // Needs a settings column and at least one photo, the source of the value.
        if (column >= PhotoTableModel.fixedColumnCount && this.photos.size() > 0) {
            submit(new FillDownWorker(this, column));
        }
    }

    final void showArithmeticDialog() {
        if (clickedColumn < PhotoTableModel.fixedColumnCount) {
            return;
        }
        JComboBox operation = new JComboBox(new String[] {"+", "-", "\u00D7", "\u00F7"});
        JTextField value = new JTextField("1", 8);
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(new JLabel(this.tableModel.getColumnName(clickedColumn)));
        panel.add(operation);
        panel.add(value);
        if (JOptionPane.showConfirmDialog(this, panel, Messages.translate("ARITHMETICCALC"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // The combo position plus one gives the operation number: 1 adds, 2 subtracts, 3
            // multiplies, 4 divides.
            calculate(clickedColumn, operation.getSelectedIndex() + 1, value.getText());
        }
    }

    /**
     * Adds, subtracts, multiplies or divides (operation 1 to 4) the value on the selected rows.
     */
    final void calculate(int column, int operation, String text) {
        double value;
        try {
            // The text, passed through k.b, must parse as a double; otherwise a message shows and
            // no photo changes.
            value = Double.parseDouble(de.schlichtherle.license.k.b(text));
        } catch (NumberFormatException e) {
            showMessage(Messages.translate("NOT.A.NUMBER") + ": " + text);
            return;
        }
        int index = column - PhotoTableModel.fixedColumnCount;
        // Text settings are left alone, as are empty cells below.
        if (!DevelopSettingsTable.isNumeric(index)) {
            return;
        }
        for (int row : selectedRowsOrAll()) {
            if (this.photos.get(row).getValueAt(index) != null) {
                this.photos.get(row).adjustValue(index, operation, value);
            }
        }
        // Only this column is refreshed, then the preview.
        this.tableModel.refreshColumn(column);
        updatePreviewForSelection();
    }

    final void selectAllColumns() {
        for (int i = PhotoTableModel.fixedColumnCount; i < this.photoTable.getColumnCount(); i++) {
            headerRenderer(i).select();
        }
        this.photoTable.getTableHeader().repaint();
    }

    final void selectOnlyClickedColumn() {
        // Unchecking crop columns fires its item listeners when it was checked, so the columns and
        // header follow before the new selection.
        this.cropColumns.setSelected(false);
        resetHeaderSelection();
        if (clickedColumn >= PhotoTableModel.fixedColumnCount) {
            headerRenderer(clickedColumn).select();
        }
        this.photoTable.getTableHeader().repaint();
    }

    final void resetHeaderSelection() {
        for (int i = PhotoTableModel.fixedColumnCount; i < this.photoTable.getColumnCount(); i++) {
            headerRenderer(i).deselect();
        }
        this.photoTable.getTableHeader().repaint();
    }

    final void copyRow(int row) {
        if (row < 0 || row >= this.photos.size()) {
            return;
        }
        PhotoSettings photo = this.photos.get(row);
        // The values array is cloned and the reference area copied into a new PhotoState, so later
        // edits to the source row do not change what is pasted.
        this.copiedValues = photo.getValues().clone();
        this.copiedRating = photo.getRating();
        PhotoState area = photo.getReferenceArea();
        this.copiedArea = new PhotoState(area.getX1(), area.getY1(), area.getX2(), area.getY2(), area.isKeyFrame());
    }

    /**
     * Pastes the copied develop values onto the rows; with everything also the reference area
     * and the rating.
     */
    final void pasteColumnValues(int[] rows, boolean everything) {
        if (this.copiedValues == null) {
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            PhotoSettings photo = this.photos.get(rows[i]);
            // Only entries from exposureIndex on are pasted, matching what loadSnapshot restores.
            for (int index = PhotoSettings.exposureIndex; index < this.copiedValues.length; index++) {
                photo.setValueAt(index, this.copiedValues[index]);
            }
            if (everything) {
                photo.getReferenceArea().set(this.copiedArea.getX1(), this.copiedArea.getY1(), this.copiedArea.getX2(), this.copiedArea.getY2());
                photo.setRating(this.copiedRating);
            }
            // Each row gets its own queued update, run on the event thread in row order.
            SwingUtilities.invokeLater(new RowUpdateRunnable(this, rows, i));
        }
    }

    final void invertRowSelection() {
        ListSelectionModel selection = this.photoTable.getSelectionModel();
        int[] rows = this.tableModel.getRowIndices();
        boolean[] selected = new boolean[rows.length];
        // The selection is read before any change, since clearing and re-adding are queued and run
        // later in order: first the clear, then each row that was not selected.
        for (int row : rows) {
            selected[row] = selection.isSelectedIndex(row);
        }
        SwingUtilities.invokeLater(new ClearSelectionRunnable(this));
        for (final int row : rows) {
            if (!selected[row]) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        photoTable.addRowSelectionInterval(row, row);
                    }
                });
            }
        }
    }

    final void selectEveryNth() {
        Integer n = askWholeNumber("EVERY.NTH", "2");
        if (n != null) {
            selectEveryNth(n);
        }
    }

    /**
     * Selects every nth row, from the first selected row on.
     */
    final void selectEveryNth(int n) {
        if (n < 1 || this.photos.size() == 0) {
            return;
        }
        // Starts at the first selected row, or row 0: with n = 3, first row 2 and ten photos, rows
        // 2, 5 and 8 get selected.
        int first = Math.max(0, this.photoTable.getSelectedRow());
        this.photoTable.clearSelection();
        for (int row = first; row < this.photos.size(); row += n) {
            this.photoTable.addRowSelectionInterval(row, row);
        }
    }

    // ------------------------------------------------------------------ metadata

    final void save() {
        submit(new SaveSequenceWorker(this, this.photos));
    }

    /**
     * INITIALIZE: new XMP from the templates for the selection.
     */
    final void initializeMetadata() {
        submit(new InitializeMetadataWorker(this));
    }

    final void clearMetadata() {
        submit(new ClearMetadataWorker(this));
    }

    final void showImageProperties() {
        int row = this.photoTable.getSelectedRow();
        // Rows with no photo behind them show nothing.
        if (row < 0 || this.photos.getPhoto(row) == null) {
            return;
        }
        PhotoSettings photo = this.photos.get(row);
        String text = Messages.translate("NO.XMP");
        try {
            // If serializing fails, the dialog shows the NO.XMP text.
            text = XMPMetaFactory.serializeToString(photo.getXmpMeta(), new SerializeOptions().setOmitPacketWrapper(true));
        } catch (Exception e) {
            LOG.error("Couldn't show the XMP.", e);
        }
        showTextDialog(photo.getFileName(), text);
    }

    final void showLogDialog() {
        showTextDialog(Messages.translate("SHOWLOG"), SolvaZoApp2.logText.toString());
    }

    private void showTextDialog(String title, String text) {
        JDialog dialog = new JDialog(this, title);
        // A read-only text area; the button copies its text.
        JTextArea area = new JTextArea(text, 30, 90);
        area.setEditable(false);
        JButton copy = new JButton(Messages.translate("COPY.TEXT"));
        copy.addActionListener(new CopyTextListener(area));
        dialog.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        dialog.getContentPane().add(copy, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    // ------------------------------------------------------------------ files

    final void deleteSelectedImages() {
        int[] rows = this.photoTable.getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        // The question shows how many files will be deleted; the deletion itself runs as a worker.
        if (JOptionPane.showConfirmDialog(this, Messages.translate("DELETE.QUESTION") + " " + rows.length,
                Messages.translate("DELETE"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            submit(new DeleteImagesWorker(this, rows));
        }
    }

    /**
     * Deletes the image files of the rows with their sidecars and cached previews, and drops the
     * rows.
     */
    final void deleteImages(int[] rows) {
        final int[] sorted = rows.clone();
        java.util.Arrays.sort(sorted);
        StringBuilder failed = new StringBuilder();
        // Rows are removed from the highest index down, so lower indices stay valid: rows 2 and 5
        // are removed as 5, then 2.
        for (int i = sorted.length - 1; i >= 0; i--) {
            PhotoSettings photo = this.photos.get(sorted[i]);
            File image = photo.getRawFile();
            File sidecar = XmpUtil.sidecar(image);
            // Only a file that still exists after delete counts as failed; its row, sidecar and
            // cached preview stay.
            if (!image.delete() && image.exists()) {
                failed.append("\n").append(image.getName());
                continue;
            }
            sidecar.delete();
            if (photo.getCacheFile() != null) {
                photo.getCacheFile().delete();
            }
            final int row = sorted[i];
            // Waits for the removal on the event thread, so the list and the table agree before
            // the next row.
            runOnEventThread(new Runnable() {
                public void run() {
                    photos.remove(row);
                    tableModel.fireTableRowsDeleted(row, row);
                }
            });
        }
        SwingUtilities.invokeLater(new ClearSelectionRunnable(this));
        if (failed.length() > 0) {
            LOG.error("Couldn't delete:" + failed);
            showMessage(Messages.translate("COULD.NOT.DELETE") + failed);
        }
    }

    final void createFolderFromSelection() {
        if (this.photoTable.getSelectedRowCount() == 0) {
            return;
        }
        String name = ask("FOLDER.NAME", "");
        if (name != null && name.length() > 0) {
            createFolder(name);
        }
    }

    /**
     * Moves the selected images with their sidecars and cached previews into a new folder inside
     * the current one, after asking about unsaved changes.
     */
    final void createFolder(String name) {
        if (!SolvaZoApp2.confirmUnsavedChanges()) {
            return;
        }
        File base = new File(getBaseDirectory());
        File folder = new File(base, name);
        // An existing folder is never reused; nothing moves.
        if (folder.exists()) {
            showMessage(Messages.translate("FOLDER.EXISTS") + ": " + folder.getName());
            return;
        }
        if (!folder.mkdir()) {
            showMessage(Messages.translate("COULD.NOT.CREATE.FOLDER") + ": " + folder.getPath());
            return;
        }
        int[] rows = this.photoTable.getSelectedRows();
        StringBuilder failed = new StringBuilder();
        // getSelectedRows is ascending, so working from the end keeps the remaining indices valid
        // as rows are removed.
        for (int i = rows.length - 1; i >= 0; i--) {
            PhotoSettings photo = this.photos.get(rows[i]);
            File image = photo.getRawFile();
            File sidecar = XmpUtil.sidecar(image);
            // A file that can't be moved keeps its row and sidecar and is listed in the message.
            if (!image.renameTo(new File(folder, image.getName()))) {
                failed.append("\n").append(image.getName());
                continue;
            }
            if (sidecar.exists()) {
                sidecar.renameTo(new File(folder, sidecar.getName()));
            }
            PreviewMover.movePreview(SolvaZoApp2.stubsDir, image, base.getPath(), folder.getPath());
            this.photos.remove(rows[i]);
        }
        this.tableModel.fireTableDataChanged();
        // The slider range and command states follow the smaller list, and the folder tree shows
        // the new folder.
        refreshControlState();
        if (failed.length() > 0) {
            LOG.error("Couldn't move:" + failed);
            showMessage(Messages.translate("COULD.NOT.MOVE") + failed);
        }
    }

    // ------------------------------------------------------------------ help, links, licence

    final void showAboutDialog() {
        showLinkDialog(Messages.translate("ABOUT"), "<div><h2>SolvaZo " + SolvaZoApp2.VERSION + "</h2>"
                + Messages.translate("ABOUT.TEXT") + "<br><br>" + this.settings.licenceState() + "</div>");
    }

    final void showReferenceAreaHelp() {
        showLinkDialog(Messages.translate("REFERENCE.AREA"), "<div>" + Messages.translate("REFERENCE.AREA.HELP")
                + "<br><br><a href=\"http://forum.vendor.example/\">" + Messages.translate("FORUM") + "</a></div>");
    }

    final void showLinkDialog(String title, String html) {
        SwingUtilities.invokeLater(new HtmlDialogTask(this, html, title, JOptionPane.INFORMATION_MESSAGE));
    }

    final void openBrowser(String url) {
        try {
            // When the desktop can't browse, or browsing fails, the URL is only logged.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            LOG.info("Couldn't open the browser: " + e.getMessage());
        }
        LOG.info("No desktop browser to open " + url);
    }

    /**
     * Reads the newest version from the update setting's URL and tells when it is newer.
     */
    final void checkForUpdates() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(SolvaZoApp2.updateUrl).openStream(), "UTF-8"));
            String line;
            String newest = null;
            // The first line that is not empty and does not start with # is the newest version.
            while ((line = reader.readLine()) != null && newest == null) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    newest = line.trim();
                }
            }
            reader.close();
            if (newest != null && isNewer(newest, SolvaZoApp2.VERSION)) {
                showLinkDialog(Messages.translate("UPDATE"), "<div>" + Messages.translate("UPDATE.AVAILABLE") + " " + newest
                        + "<br><a href=\"http://vendor.example/\">http://vendor.example/</a></div>");
            } else {
                LOG.info("No newer version than " + SolvaZoApp2.VERSION);
            }
        } catch (Exception e) {
            LOG.info("Update check failed: " + e);
        }
    }

    static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Parts are compared as numbers, a non-digit turns into 0 and a missing part counts as
            // 0: "2.10" is newer than "2.9", and "2.1" equals "2.1.0".
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * Installs a licence file and verifies it; the title shows the result.
     */
    final void showRegistrationDialog() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        register(chooser.getSelectedFile());
    }

    final boolean register(File licence) {
        // Validation runs only when loading succeeded; the title is updated either way.
        boolean registered = this.settings.licenseManager.load(licence.getPath()) && this.settings.licenseManager.validate();
        setTitle(this.settings.getWindowTitle());
        showMessage(registered ? this.settings.licenceState() : Messages.translate("LICENCE.REFUSED"));
        return registered;
    }
}
