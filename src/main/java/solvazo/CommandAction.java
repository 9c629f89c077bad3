/*
 * A Swing action that carries a command string and, when fired, routes it to one method of the
 * main frame or the controller. Every instance registers itself in a shared static list so
 * setAllEnabled can switch the whole set on or off at once, skipping actions whose participates
 * flag is false. The frame and controller are fetched again from the application singleton on
 * every firing, so each dispatch uses the current window.
 */
package solvazo;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

public final class CommandAction extends AbstractAction {

    /**
     * Every constructed action is appended here; setAllEnabled walks this list.
     */
    private static Vector actions = new Vector();
    private static MainFrame mainFrame;
    private static SolvaZoApp2 app;
    private static MainController controller;
    /**
     * Matched case-sensitively against the strings in actionPerformed; a value matching none of
     * them makes the action do nothing.
     */
    private String command = "";
    // Whether setAllEnabled switches this action on and off
    public boolean participates = true;

    public CommandAction(String title, String commandValue) {
        super(title);
        this.command = commandValue;
        actions.add(this);
    }

    public CommandAction(String title, Image icon, String commandValue) {
        super(title, new ImageIcon(icon));
        this.command = commandValue;
        actions.add(this);
    }

    public static void setAllEnabled(boolean state) {
        for (int i = 0; i < actions.size(); i++) {
            CommandAction action;

            if ((action = (CommandAction) actions.get(i)).participates) {
                action.setEnabled(state);
            }
        }
    }

    public final void actionPerformed(ActionEvent event) {
        // These static references are shared by all actions and are reassigned here before each
        // dispatch.
        app = SolvaZoApp2.getInstance();
        mainFrame = app.mainWindow;
        controller = app.controller;

        if (command.equals("SAVE")) {
            mainFrame.save();
        } else if (command.equals("RELOAD")) {
            mainFrame.onActionReload(event);
        } else if (command.equals("RELOAD.ALL")) {
            mainFrame.reloadWithMode(2);
        } else if (command.equals("AUTOKF")) {
            mainFrame.createHolyGrailKeyframes();
        } else if (command.equals("EVENKF")) {
            mainFrame.createEvenKeyframes();
        } else if (command.equals("REMOVE.ALL.KF")) {
            mainFrame.clearKeyframes();
        } else if ((command.equals("AUTOTRANS")) && (mainFrame.getPhotoTableModel() != null)) {
            mainFrame.applyCustomTransition(SolvaZoApp2.getInstance().getSelectedPhotos());
        } else if (command.equals("INITIALIZE")) {
            mainFrame.initializeMetadata();
        } else if (command.equals("DEFLICKER")) {
            mainFrame.setDeflickerEnabled(true);
        } else if (command.equals("REFERENCE.AREA")) {
            mainFrame.showReferenceAreaHelp();
        } else if (command.equals("KF1")) {
            mainFrame.setRatingForSelection(1);
        } else if (command.equals("KF2")) {
            mainFrame.setRatingForSelection(2);
        } else if (command.equals("KF3")) {
            mainFrame.setRatingForSelection(3);
        } else if (command.equals("KF4")) {
            mainFrame.setRatingForSelection(4);
        } else if (command.equals("KF5")) {
            mainFrame.setRatingForSelection(5);
        } else if (command.equals("KF0")) {
            mainFrame.setRatingForSelection(0);
        } else if (command.equals("SETTINGS")) {
            // A new dialog is built on each call; the JDialog constructor used here makes it
            // non-modal, and a null anchor centers it on the screen.
            JDialog dialog;
            (dialog = new JDialog(mainFrame, Messages.translate("SETTINGS")))
                    .getContentPane().add(new SettingsPanel());
            dialog.pack();
            dialog.setResizable(false);
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        } else if (command.equals("CURVED")) {
            if (mainFrame.getPhotoTableModel() != null) {
                // mainFrame.curve is the same object SliderChangeListener fills from the slope and
                // angle sliders.
                mainFrame.applyTransition(app.getSelectedPhotos(), mainFrame.curve);
            }
        } else if (command.equals("COPY")) {
            // getSelectedRow gives the first selected row, or -1 when none is selected.
            mainFrame.copyRow(mainFrame.getPhotoTable().getSelectedRow());
        } else if (command.equals("PASTE")) {
            // PASTE and PASTEXMP differ only in the flag passed to pasteColumnValues: false here,
            // true for PASTEXMP.
            mainFrame.pasteColumnValues(mainFrame.getPhotoTable().getSelectedRows(), false);
        } else if (command.equals("PASTEXMP")) {
            mainFrame.pasteColumnValues(mainFrame.getPhotoTable().getSelectedRows(), true);
        } else if (command.equals("CLEARMD")) {
            mainFrame.clearMetadata();
        } else if (command.equals("TWISTEDLENS")) {
            mainFrame.applyAperture(SolvaZoApp2.getInstance().getSelectedPhotos());
        } else if (command.equals("DELETE")) {
            mainFrame.deleteSelectedImages();
        } else if (command.equals("NEW.FOLDER.WITH.IMAGES")) {
            mainFrame.createFolderFromSelection();
        } else if (command.equals("XMPINFO")) {
            mainFrame.showImageProperties();
        } else if (command.equals("SELECTALLCOLUMNS")) {
            mainFrame.selectAllColumns();
        } else if (command.equals("SELECTONLYTHIS")) {
            mainFrame.selectOnlyClickedColumn();
        } else if (command.equals("RESET")) {
            // clickedColumn holds the view column last pressed in the table header; RESET and
            // RESETEXCEPTKF differ only in the flag passed.
            mainFrame.resetColumn(mainFrame.clickedColumn, false);
        } else if (command.equals("RESETEXCEPTKF")) {
            mainFrame.resetColumn(mainFrame.clickedColumn, true);
        } else if (command.equals("FILLDOWN")) {
            mainFrame.fillDown(mainFrame.clickedColumn);
        } else if (command.equals("ARITHMETICCALC")) {
            mainFrame.showArithmeticDialog();
        } else if (command.equals("ABOUT")) {
            mainFrame.showAboutDialog();
        } else if (command.equals("LINEAR")) {
            // LINEAR and EASED build a fresh transition each time, while CURVED reuses the frame's
            // shared curve.
            mainFrame.applyTransition(app.getSelectedPhotos(), new Transitions.DefaultTransition());
        } else if (command.equals("EASED")) {
            mainFrame.applyTransition(app.getSelectedPhotos(), new Transitions.EasedCurve());
        } else if (command.equals("CREATESNAPSHOT")) {
            controller.createSnapshot();
        } else if (command.equals("LOADSNAPSHOT")) {
            controller.loadSnapshot();
        } else if (command.equals("SELECTALL")) {
            mainFrame.getPhotoTable().selectAll();
        } else if (command.equals("SELECTRANGE")) {
            mainFrame.showRangeSelectDialog();
        } else if (command.equals("INVERTSELECTION")) {
            mainFrame.invertRowSelection();
        } else if (command.equals("REGISTER")) {
            mainFrame.showRegistrationDialog();
        } else if (command.equals("SHOWLOG")) {
            mainFrame.showLogDialog();
        } else if (command.equals("SELECTNTH")) {
            mainFrame.selectEveryNth();
        } else if (command.equals("RECALCDEFLICKER")) {
            mainFrame.recalculateDeflicker();
        } else if (command.equals("REFRESH.DIRCHOOSER")) {
            mainFrame.refreshDirectoryChooser();
        }
    }
}
