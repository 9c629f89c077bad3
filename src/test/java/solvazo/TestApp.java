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

    private static MainFrame frame;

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
        SwingUtilities.invokeAndWait(() -> main.loadDirectory(dir));
        waitFor(() -> main.backgroundTask.isDone());
        idle();
        return main;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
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
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /**
     * Runs a command as its menu item does.
     */
    static void command(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> new CommandAction(command, command).actionPerformed(new java.awt.event.ActionEvent(frame, 0, command)));
    }
}
