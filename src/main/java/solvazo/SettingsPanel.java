/*
 * Builds a two-column grid of labelled editors, filled from SolvaZoApp2's static settings, except
 * the develop-table version and language, which are read back from Preferences. The save button
 * calls apply(), which copies the editors into the static fields, writes every value to the
 * Preferences node and flushes it, then closes the enclosing window. Version and language go only
 * to Preferences, so they reach the program when loadSettings reads them at the next start.
 */
package solvazo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * The program's settings. They are kept across restarts; the develop-table version and the
 * language are used from the next start on.
 */
final class SettingsPanel extends JPanel {

    /**
     * The spinner only allows 64 to 4096, stepping by 16.
     */
    private final JSpinner previewWidth = new JSpinner(new SpinnerNumberModel(SolvaZoApp2.previewWidth, 64, 4096, 16));
    private final JSpinner previewHeight = new JSpinner(new SpinnerNumberModel(SolvaZoApp2.previewHeight, 64, 4096, 16));
    /**
     * Quality steps by 5 within 10 to 100.
     */
    private final JSpinner previewQuality = new JSpinner(new SpinnerNumberModel(SolvaZoApp2.previewQuality, 10, 100, 5));
    private final JCheckBox useStubs = new JCheckBox("", SolvaZoApp2.useStubs);
    private final JTextField stubsDir = new JTextField(SolvaZoApp2.stubsDir, 24);
    private final JCheckBox defaultCrop = new JCheckBox("", SolvaZoApp2.setDefaultCrop);
    private final JComboBox lrVersion = new JComboBox(new String[] {"6.6", "4.0"});
    /**
     * Package-visible, unlike the other editors; allows 1 to 60.
     */
    final JSpinner playbackFps = new JSpinner(new SpinnerNumberModel(SolvaZoApp2.playbackFps, 1, 60, 1));
    private final JComboBox language = new JComboBox(new String[] {"en_US", "de_DE"});
    private final JTextField updateUrl = new JTextField(SolvaZoApp2.updateUrl, 24);

    SettingsPanel() {
        super(new BorderLayout(8, 8));
        Preferences prefs = SolvaZoApp2.preferences();
        // The stored double is turned back into text to match an item, so 6.6 selects "6.6"; a
        // value matching no item leaves the first item selected.
        this.lrVersion.setSelectedItem(String.valueOf(prefs.getDouble("lrVersion", SolvaZoApp2.lrVersion)));
        this.language.setSelectedItem(prefs.get("language", SolvaZoApp2.localeName));
        // Zero rows means any number of rows, so each row() call fills exactly one row of two
        // cells.
        JPanel fields = new JPanel(new GridLayout(0, 2, 8, 4));
        row(fields, "PREVIEW.WIDTH", this.previewWidth);
        row(fields, "PREVIEW.HEIGHT", this.previewHeight);
        row(fields, "PREVIEW.QUALITY", this.previewQuality);
        row(fields, "PREVIEW.CACHE", this.useStubs);
        row(fields, "PREVIEW.CACHE.FOLDER", this.stubsDir);
        row(fields, "DEFAULT.CROP", this.defaultCrop);
        row(fields, "LR.VERSION", this.lrVersion);
        row(fields, "PLAYBACK.FPS", this.playbackFps);
        row(fields, "LANGUAGE", this.language);
        row(fields, "UPDATE.URL", this.updateUrl);
        add(fields, BorderLayout.CENTER);
        add(new JLabel(Messages.translate("SETTINGS.RESTART")), BorderLayout.NORTH);
        JButton save = new JButton(Messages.translate("SAVE.SETTINGS"));
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // apply() runs before dispose(), so the values are stored before the window goes.
                apply();
                SwingUtilities.getWindowAncestor(SettingsPanel.this).dispose();
            }
        });
        add(save, BorderLayout.SOUTH);
    }

    /**
     * The label must be added before the field, because the grid fills left to right.
     */
    private static void row(JPanel panel, String key, java.awt.Component field) {
        panel.add(new JLabel(Messages.translate(key)));
        panel.add(field);
    }

    /**
     * Uses the new values and keeps them.
     */
    final void apply() {
        // The spinner models were built from int values, so getValue() yields an Integer here.
        SolvaZoApp2.previewWidth = (Integer) this.previewWidth.getValue();
        SolvaZoApp2.previewHeight = (Integer) this.previewHeight.getValue();
        SolvaZoApp2.previewQuality = (Integer) this.previewQuality.getValue();
        SolvaZoApp2.useStubs = this.useStubs.isSelected();
        // Trimmed before use; mkdirs() also creates any missing parent folders.
        SolvaZoApp2.stubsDir = this.stubsDir.getText().trim();
        new java.io.File(SolvaZoApp2.stubsDir).mkdirs();
        SolvaZoApp2.setDefaultCrop = this.defaultCrop.isSelected();
        SolvaZoApp2.playbackFps = (Integer) this.playbackFps.getValue();
        SolvaZoApp2.updateUrl = this.updateUrl.getText().trim();
        Preferences prefs = SolvaZoApp2.preferences();
        prefs.putInt("previewWidth", SolvaZoApp2.previewWidth);
        prefs.putInt("previewHeight", SolvaZoApp2.previewHeight);
        prefs.putInt("previewQuality", SolvaZoApp2.previewQuality);
        prefs.putBoolean("useStubs", SolvaZoApp2.useStubs);
        prefs.put("stubsDir", SolvaZoApp2.stubsDir);
        prefs.putBoolean("defaultCrop", SolvaZoApp2.setDefaultCrop);
        // The selected text is parsed back, so "4.0" becomes 4.0; the static lrVersion is left
        // unchanged.
        prefs.putDouble("lrVersion", Double.parseDouble((String) this.lrVersion.getSelectedItem()));
        prefs.putInt("playbackFps", SolvaZoApp2.playbackFps);
        prefs.put("language", (String) this.language.getSelectedItem());
        prefs.put("updateUrl", SolvaZoApp2.updateUrl);
        try {
            // flush() pushes the writes to the backing store; a failure is only logged, and the
            // static fields already hold the new values.
            prefs.flush();
        } catch (BackingStoreException e) {
            MainFrame.LOG.error("Couldn't keep the settings.", e);
        }
    }
}
