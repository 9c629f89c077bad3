/*
 * Tests program-wide features: a setting from the settings panel surviving a reload of the
 * preferences, the update check against a version file, refusal of a licence that does not verify,
 * and the log dialog. It also covers the progress bar in the status panel, the rolling memory
 * history and switching the message bundle to German. Static fields of SolvaZoApp2 that a test
 * changes are set back at its end.
 */
package solvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SettingsAndHelpTest {

    @Test
    public void aChangedSettingIsUsedAndKeptForTheNextStart() throws Exception {
        TestApp.start();
        SettingsPanel panel = new SettingsPanel();
        panel.playbackFps.setValue(12);
        // apply puts the new value into the static field and the preferences, so loadSettings
        // reads 12 back after the field has been overwritten.
        panel.apply();
        assertEquals(12, SolvaZoApp2.playbackFps);
        SolvaZoApp2.playbackFps = 25;
        SolvaZoApp2.loadSettings();
        assertEquals(12, SolvaZoApp2.playbackFps);
        // The default of 25 is restored in both the preferences and the field.
        SolvaZoApp2.preferences().putInt("playbackFps", 25);
        SolvaZoApp2.playbackFps = 25;
    }

    @Test
    public void theUpdateCheckTellsAboutANewerVersionAndOnlyLogsWhenUnreachable() throws Exception {
        MainFrame frame = TestApp.start();
        String before = SolvaZoApp2.updateUrl;
        File file = Files.createTempFile("latest", ".txt").toFile();
        // A comment line followed by the version number; 2.1 counts as newer and is announced in a
        // dialog.
        Files.write(file.toPath(), "# newest\n2.1\n".getBytes());
        SolvaZoApp2.updateUrl = file.toURI().toString();
        frame.checkForUpdates();
        assertTrue(TestApp.closeDialogs().contains("2.1"));
        // An older version should show no dialog, and neither should the missing file checked
        // next, so no dialog text is collected at the end.
        Files.write(file.toPath(), "1.9\n".getBytes());
        frame.checkForUpdates();
        file.delete();
        frame.checkForUpdates();
        assertEquals("", TestApp.closeDialogs());
        SolvaZoApp2.updateUrl = before;
    }

    @Test
    public void aLicenceThatDoesNotVerifyLeavesTheProgramUnregistered() throws Exception {
        MainFrame frame = TestApp.start();
        File licence = Files.createTempFile("licence", ".lic").toFile();
        // Three arbitrary bytes cannot verify as a licence, so register returns false.
        Files.write(licence.toPath(), new byte[] {1, 2, 3});
        TestApp.onEdt(() -> assertFalse(frame.register(licence)));
        assertTrue(TestApp.closeDialogs().contains(Messages.translate("LICENCE.REFUSED")));
        assertTrue(frame.getTitle().endsWith(Messages.translate("UNREGISTERED")));
        assertFalse(SolvaZoApp2.getInstance().licenseManager.isLicensed());
    }

    @Test
    public void theLogAndTheStatusBarShowWhatRuns() throws Exception {
        MainFrame frame = TestApp.open(TestApp.folder(0.5));
        TestApp.onEdt(() -> javax.swing.SwingUtilities.invokeLater(() -> frame.showLogDialog()));
        assertTrue(TestApp.closeDialogs().contains("ExifTool"));
        // A text and 3 of 10 steps make the status panel visible with a bar of maximum 10; an
        // empty text with 0 of 0 hides it again.
        MainFrame.showProgress("TEST", Messages.translate("SAVING"), 3, 10);
        TestApp.idle();
        assertTrue(MainFrame.statusPanel.isVisible());
        assertEquals(Messages.translate("SAVING"), MainFrame.statusBar.getString());
        assertEquals(10, MainFrame.statusBar.getMaximum());
        MainFrame.showProgress("TEST", "", 0, 0);
        TestApp.idle();
        assertFalse(MainFrame.statusPanel.isVisible());
        // Waits until the memory monitor has recorded at least one reading, after which the label
        // shows the free-memory prefix.
        TestApp.waitFor(() -> !frame.memoryHistory.isEmpty());
        assertTrue(frame.memoryFreeLabel.getText().startsWith(Messages.translate("MEM.FREE.ABBREV")));
        TestApp.onEdt(() -> {
            frame.memoryHistory.clear();
            // Fills the history with 111 values, 0 down to -110, so any positive value afterwards
            // can only be the new reading.
            for (long i = 0; i < 111; i++) {
                frame.memoryHistory.add(-i);
            }
            // One update with 111 entries pushes out exactly the oldest, 0, leaving -1 first and
            // the new free-memory reading last.
            new MemoryUpdater(new MemoryMonitorThread(frame)).run();
            assertEquals("the oldest value goes", Long.valueOf(-1), frame.memoryHistory.firstElement());
            assertTrue("the newest value stays", frame.memoryHistory.lastElement() > 0);
        });
    }

    @Test
    public void germanLocaleGivesGermanTexts() throws Exception {
        String before = SolvaZoApp2.localeName;
        SolvaZoApp2.localeName = "de_DE";
        // The bundle is reloaded from localeName, so the field must be set first; afterwards both
        // are restored.
        Messages.loadBundle();
        assertEquals("Speichern", Messages.translate("SAVE"));
        SolvaZoApp2.localeName = before;
        Messages.loadBundle();
        assertEquals("Save", Messages.translate("SAVE"));
    }
}
