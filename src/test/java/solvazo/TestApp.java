/*
 * Gives the tests one running program and the helpers to drive it. start launches the program once
 * with an empty temporary folder and caches its main window. The other helpers build folders of
 * grey frames, open them, and run menu commands on the event thread. They wait by polling the
 * window's backgroundTask and by draining the event queue, and they read or dismiss the dialogs
 * that appear. start must run before command and settle, because both use the cached window.
 */
package solvazo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests (as SolvaZoApp.main does) and makes folders of frames.
 */
final class TestApp {

    /**
     * The single main window shared by every test; it stays null until start sets it and is never
     * replaced afterwards.
     */
    private static MainFrame frame;

    /**
     * Synchronized so that concurrent callers launch the program only once. It reads
     * SolvaZoApp2.mainWindow after main returns, then waits for the window's background task and
     * drains the event queue, so later callers get a window whose start-up work is finished.
     */
    static synchronized MainFrame start() throws Exception {
        if (frame == null) {
            File empty = Files.createTempDirectory("solvazo-start").toFile();
            SolvaZoApp.main(new String[] {empty.getPath()});
            frame = SolvaZoApp2.mainWindow;
            waitFor(() -> frame.backgroundTask.isDone());
            idle();
        }
        return frame;
    }

    /**
     * A folder with one grey JPG (1200x800) per brightness, named F0.jpg, F1.jpg, ...
     */
    static File folder(double... brightness) throws Exception {
        File dir = Files.createTempDirectory("solvazo-frames").toFile();
        for (int i = 0; i < brightness.length; i++) {
            BufferedImage image = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Brightness maps to an 8-bit grey, for example 0.2 → 51 and 0.6 → 153. A value
            // outside 0..1 gives a level outside 0..255, and the Color constructor then throws
            // IllegalArgumentException.
            int level = (int) Math.round(brightness[i] * 255);
            g.setColor(new Color(level, level, level));
            g.fillRect(0, 0, 1200, 800);
            g.dispose();
            ImageIO.write(image, "jpg", new File(dir, "F" + i + ".jpg"));
        }
        return dir;
    }

    /**
     * Opens the folder as the start-up does and waits until it is loaded.
     */
    static MainFrame open(File dir) throws Exception {
        MainFrame main = start();
        // loadDirectory runs on the event thread through invokeAndWait, so it has returned before
        // the background task is polled.
        SwingUtilities.invokeAndWait(() -> main.loadDirectory(dir));
        waitFor(() -> main.backgroundTask.isDone());
        idle();
        return main;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Gives up after 30 seconds with an AssertionError. The condition is checked every 50 ms
        // on the calling thread, not on the event thread.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Lets the event thread finish what was queued.
     */
    static void idle() throws Exception {
        // Each empty invokeAndWait returns only after everything queued before it on the event
        // thread has run. Three rounds with pauses also catch events that those tasks queue in
        // turn.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /**
     * Runs a command as its menu item does.
     */
    static void command(String command) throws Exception {
        // The cached frame serves as the event source, so start must have run first. The command
        // string is used both as the action's name and as its command.
        SwingUtilities.invokeAndWait(() -> new CommandAction(command, command).actionPerformed(new java.awt.event.ActionEvent(frame, 0, command)));
    }

    /**
     * Writes an XMP sidecar with the given crs develop values and rating.
     */
    static void sidecar(File image, String crs, int rating) throws Exception {
        // Cuts the last four characters, so F0.jpg becomes F0.xmp; this needs a three-letter
        // extension. The crs text is pasted in as raw attributes, for example
        // crs:Exposure2012="0", so it must be well-formed XML.
        String path = image.getPath();
        java.nio.file.Files.write(new File(path.substring(0, path.length() - 4) + ".xmp").toPath(), ("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
                + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\""
                + " xmlns:crs=\"http://ns.adobe.com/camera-raw-settings/1.0/\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\" "
                + crs + " xmp:Rating=\"" + rating + "\"/></rdf:RDF></x:xmpmeta>").getBytes("UTF-8"));
    }

    static void exiftool(String... args) throws Exception {
        String[] command = new String[args.length + 2];
        command[0] = "exiftool";
        command[1] = "-overwrite_original";
        System.arraycopy(args, 0, command, 2, args.length);
        // exiftool must be on the PATH or start throws IOException. -overwrite_original makes
        // exiftool edit the file in place without keeping a backup copy, and the call blocks until
        // the process ends.
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /**
     * Waits for the background task and the event thread.
     */
    static void settle() throws Exception {
        // The first idle lets queued events start their task before isDone is polled. The last
        // idle lets the task's completion work on the event thread run.
        idle();
        waitFor(() -> frame.backgroundTask.isDone());
        idle();
    }

    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /**
     * Closes the dialogs the program opened and returns their text.
     */
    static String closeDialogs() throws Exception {
        idle();
        // Waits at most 3 seconds for a dialog and returns an empty string if none appears. Every
        // dialog showing at that point is read and disposed, not only the first.
        long end = System.currentTimeMillis() + 3000;
        while (dialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        StringBuilder text = new StringBuilder();
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window instanceof javax.swing.JDialog && window.isShowing()) {
                collect(window, text);
                window.dispose();
            }
        }
        idle();
        return text.toString();
    }

    /**
     * Walks the component tree depth-first and adds one line per label or text component. A null
     * text is appended as "null".
     */
    private static void collect(java.awt.Component c, StringBuilder text) {
        if (c instanceof javax.swing.JLabel) {
            text.append(((javax.swing.JLabel) c).getText()).append('\n');
        } else if (c instanceof javax.swing.text.JTextComponent) {
            text.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
        }
        if (c instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
                collect(child, text);
            }
        }
    }

    /**
     * Waits for a dialog and presses its button with that text.
     */
    static void answer(String button) throws Exception {
        // If no button carries that text, press returns false and the dialog stays open; answer
        // does not report this.
        waitFor(() -> dialog() != null);
        onEdt(() -> press(dialog(), button));
        idle();
    }

    /**
     * The first showing JDialog, in the order Window.getWindows returns the windows.
     */
    private static javax.swing.JDialog dialog() {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window instanceof javax.swing.JDialog && window.isShowing()) {
                return (javax.swing.JDialog) window;
            }
        }
        return null;
    }

    /**
     * Clicks the first matching button found depth-first. doClick fires the button's listeners
     * before it returns.
     */
    static boolean press(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
                ((javax.swing.AbstractButton) child).doClick();
                return true;
            }
            if (child instanceof java.awt.Container && press((java.awt.Container) child, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value of a settings column of a row, by its XMP tag.
     */
    static Object value(MainFrame frame, int row, String tag) {
        // findIndex turns the tag into a settings index, and getValueAt takes that index directly,
        // without the table's fixed-column offset.
        return frame.photos.get(row).getValueAt(solvazo.photo.PhotoSettings.findIndex(tag));
    }
}
