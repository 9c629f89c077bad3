package solvazo.tools;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import solvazo.SolvaZoApp2;

import org.apache.log4j.Logger;

/**
 * Interface to the external ExifTool process. Used to send commands to it and to extract previews from raw picture
 * files.
 */
public final class ExifTool {

    public static final Logger log = SolvaZoApp2.logger;
    private static ExifTool instance = null;
    private static Process process = null;
    private InputStreamReader stdoutStream = null, stderrStream = null;
    private OutputStreamWriter stdinStream = null;
    private static BufferedReader stdoutReader = null, stderrReader = null;
    private static BufferedWriter stdinWriter = null;
    private BlockingQueue resultQueue = null;
    /**
     * This is the line exiftool prints after each -execute in -stay_open mode. It ends in '\r' on
     * Windows and '\n' elsewhere, and OutputProducer matches it byte by byte.
     */
    public static byte[] readyMarker;
    private Thread stderrThread = null;
    private Thread producerThread = null;

    static {
        if (SolvaZoApp2.isWindows()) {
            readyMarker = new byte[]{ '{', 'r', 'e', 'a', 'd', 'y', '}', '\r' };
        } else {
            readyMarker = new byte[]{ '{', 'r', 'e', 'a', 'd', 'y', '}', '\n' };
        }
    }

    private ExifTool() {
    }

    /**
     * Get the ExifTool instance
     *
     * @return ExifTool instance
     */
    public static ExifTool getInstance() {
        // Created lazily. The process and its streams are static and are only set up by launch().
        if (instance == null) {
            instance = new ExifTool();
        }
        return instance;
    }

    /**
     * Launch the external exiftool-process
     *
     * @return true, if it was launched successfull
     */
    public final boolean launch() {
        String toolFileName = "exiftool";
        // A new queue is made on every launch. SynchronousQueue hands each result straight to a
        // waiting poll, so the producer's put blocks until a caller takes it.
        resultQueue = new SynchronousQueue();
        // An already running process is kept together with its existing streams.
        if (process == null) {
            try {
                if (SolvaZoApp2.isWindows()) {
                    // On Windows, use the executable from the working directory.
                    toolFileName = System.getProperty("user.dir") + File.separator + "exiftool.exe";
                    File exifToolFile = new File(toolFileName);
                    if (!exifToolFile.exists()) {
                        // Fallback file name when exiftool.exe is not present in the working
                        // directory.
                        toolFileName = System.getProperty("user.dir") + File.separator + "exiftool(-k).exe";
                    }
                }

                log.debug("Launching ExifTool: " + toolFileName);
                // -stay_open True with "-@ -" keeps one exiftool reading argument lines from
                // stdin. Each command must end with an -execute line.
                ProcessBuilder builder = new ProcessBuilder(toolFileName, "-stay_open", "True", "-@", "-");
                process = builder.start();
                // StdOut uses ISO-8859-1 (latin-1) as its encoding:
                stdoutStream = new InputStreamReader(process.getInputStream(), "ISO-8859-1");
                stdoutReader = new BufferedReader(stdoutStream);
                stderrStream = new InputStreamReader(process.getErrorStream());
                stderrReader = new BufferedReader(stderrStream);
                // Paths written by the commands must be representable in this encoding: ISO-8859-1
                // on Windows, UTF-8 elsewhere.
                if (SolvaZoApp2.isWindows()) {
                    stdinStream = new OutputStreamWriter(process.getOutputStream(), "ISO-8859-1");
                } else {
                    stdinStream = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
                }
                stdinWriter = new BufferedWriter(stdinStream);
            } catch (IOException ex) {
                log.warn("Exiftool not found!", ex);
                // process stays null, so a later launch tries again.
                return false;
            }
        }

        /* Start the producer/consumer-threads */
        stderrThread = new Thread(new ErrorStreamLogger(stderrReader));
        stderrThread.start();
        producerThread = new Thread(new OutputProducer(resultQueue, stdoutReader));
        producerThread.start();


        return true;
    }

    /**
     * restart the external ExifTool-process
     * (may be necessary for example in case of a timeout)
     */
    public final void restart() {
        // Does nothing if the process was never launched or could not start.
        if (process != null) {
            terminate();
            launch();
        }
    }

    /**
     * Launches the tool anew when its producer thread has died.
     *
     * @return false when the tool could not be launched
     */
    private boolean relaunchIfProducerDied() {
        if (producerThread == null || !producerThread.isAlive()) {
            log.warn("The producer-thread seems to have died. Trying to relaunch.");
            terminate();
            return launch();
        }
        return true;
    }

    /**
     * send a command to exiftool
     * (e.g. reading tags)
     *
     * @param command the command lines to send
     * @return the output, an empty string on timeout, or null if the command could not be sent.
     */
    public final synchronized String execute(final String command) {
        if (!relaunchIfProducerDied()) {
            return null;
        }

        // Returns an empty string on timeout and null when the write fails.
        String result = "";
        // send command to ExifTool instance
        try {
            stdinWriter.write(command);
            stdinWriter.flush();
        } catch (IOException ex) {
            log.error("Could not communicate to ExifTool", ex);
            return null;
        }

        // retrieve output
        try {
            // synchronized with OutputProducer
            ExifResult res = (ExifResult) resultQueue.poll(7500, TimeUnit.MILLISECONDS);
            // Waits up to 7.5 s. A timeout or an image result counts as failure, restarts exiftool
            // and leaves the result empty.
            if (res == null || res.text == null) {
                log.error("SubmitCommand -> Timeout. -> Relaunching Exiftool!!");
                this.restart();
            } else {
                result = res.text;
            }
        } catch (InterruptedException ex) {
            // The answer still comes; a new process keeps it from the next command.
            this.restart();
            Thread.currentThread().interrupt();
        }

        return result;
    }

    /**
     * loads a jpg from the ExifTool. First, it attempts to load the preview. If the preview is not available, it
     * attempts to load the embedded jpg.
     *
     * @param input file reference to the original image
     * @return a jpg image
     */
    public final synchronized BufferedImage loadPreview(final File input) {
        log.info("Loading preview with ExifTool: " + input.getName() + "... ");
        BufferedImage image = requestPreview(input);
        if (image == null) {
            log.info("preview not available, trying to load embedded jpg");
            image = loadEmbeddedJpg(input);
            if (image != null) {
                log.info("Successfully read embedded jpg.");
            } else {
                log.warn("could not read embedded jpg either.");
            }
        } else {
            log.info("Successfully read preview.");
        }
        return image;
    }

    /**
     * Requests a preview from the ExifTool.
     *
     * @param input file reference to the original image
     * @return a jpg image
     */
    private synchronized BufferedImage requestPreview(final File input) {
        // -b writes the tag as raw binary. Each argument goes on its own line, as "-@ -" expects.
        String command = "-b\n" + "-previewimage\n" + input.getAbsolutePath() + "\n" + "-execute\n";
        return invokeForImage(command);
    }

    /**
     * Loads the embedded jpg from a raw image.
     *
     * @param input - the raw image
     * @return a jpg image
     */
    private synchronized BufferedImage loadEmbeddedJpg(final File input) {
        String command = "-b\n" + "-jpgfromraw\n" + input.getAbsolutePath() + "\n" + "-execute\n";
        return invokeForImage(command);
    }

    /**
     * Invokes ExifTool for image-loading.
     *
     * @param command command to be sent to Exiftool.
     * @return a Jpeg image
     */
    private synchronized BufferedImage invokeForImage(final String command) {
        if (!relaunchIfProducerDied()) {
            return null;
        }

        ExifResult result = null;
        BufferedImage image = null;

        // send command to ExifTool instance
        try {
            stdinWriter.write(command);
            stdinWriter.flush();
        } catch (IOException ex) {
            log.error("Could not communicate to ExifTool", ex);
            return null;
        }

        // retrieve output
        try {
            // synchronized with OutputProducer
            result = (ExifResult) resultQueue.poll(7500, TimeUnit.MILLISECONDS);
            if (result == null) {
                log.error("invokeExiftoolForBufferedImage -> Timeout. Relaunching Exiftool!!");
                this.restart();
                return null;
            }
            // Only text longer than 10 characters is logged.
            if (result.text != null && result.text.length() > 10) {
                log.info("Output from ExifTool: " + result.text);
            }
            image = result.image;
            // An image 1 pixel wide is treated as no image, so loadPreview falls back to the
            // embedded jpg.
            if (image != null && image.getWidth() == 1) {
                image = null;
            }
        } catch (InterruptedException ex) {
            // The answer still comes; a new process keeps it from the next command.
            this.restart();
            Thread.currentThread().interrupt();
        }
        return image;
    }

    /**
     * terminates the external ExifTool-process
     */
    public final synchronized void terminate() {
        try {
            if (stdinWriter != null && stdoutReader != null && stderrReader != null) {
                // -stay_open False ends exiftool's argument loop after this -execute, so the
                // process exits.
                stdinWriter.write("-stay_open\nFalse\n");
                stdinWriter.write("-execute\n");
                stdinWriter.flush();

                stdinWriter.close();
                stdoutReader.close();
                stderrReader.close();
                stdoutStream.close();
                stderrStream.close();
            }
        } catch (IOException ex) {
            log.error("Could not terminate ExifTool", ex);
        }
        // Cleared even when closing failed, so the next launch starts a new process. The old
        // producer may wait to hand a late result to a queue that nobody polls any more.
        if (producerThread != null) {
            producerThread.interrupt();
        }
        process = null;
    }
    
    public static String normalizeDate(String date) {
        
        // Applies only with ':' at indices 4 and 7 and ' ' or 'T' at index 10. Strings shorter
        // than 11 characters make charAt throw StringIndexOutOfBoundsException.
        if((date.charAt(4) == ':') && (date.charAt(7) == ':') && ((date.charAt(10) == ' ') || (date.charAt(10) == 'T'))) {
            date = de.schlichtherle.license.k.a(date, 4 , '-');
            date = de.schlichtherle.license.k.a(date, 7 , '-');
            date = de.schlichtherle.license.k.a(date, 10 , 'T');
        }

        return date;
        
    }
}
