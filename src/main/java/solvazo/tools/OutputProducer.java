package solvazo.tools;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.apache.log4j.Logger;

/**
 * Producer thread for retrieving output from the STDOUT and save it to the internal BlockingQueue.
 */
final class OutputProducer implements Runnable {
	
	private BlockingQueue resultQueue = null;
	private BufferedReader reader = null;
	/**
	 * Collects every byte since the last ready marker.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private Logger logger = null;
	
	/**
	 * Creates a new Outputproducer
	 * @param resultQueue The queue to save out data
	 * @param reader The STDOutput-stream from the exiftool-instance
	 */
	public OutputProducer(BlockingQueue resultQueue, BufferedReader reader){
		this.resultQueue = resultQueue;
		this.reader = reader;
		this.logger = ExifTool.log;
	}

	@Override
	public final void run() {
		// How many marker bytes have matched so far.
		int byteRead, matched = 0;
		try {

			while(true) {
				// receive data from ExifTool STDOUT
				if((byteRead = reader.read()) == -1) {
					// end of stream
					return;
				}
				// Checked only after a byte arrives. A blocked read is not interrupted by this.
				if(Thread.currentThread().isInterrupted()) {
					// stop execution for exit as quickly as possible
					logger.error("Producer has been interrupted!");
					buffer.reset();
					// put blocks until a caller polls the queue.
					resultQueue.put(new ExifResult("interrupted."));
					return;
				}

				// Common handling for tools loading raw data
                synchronized (this) {
                    // stop at boundary (-ready- message), if any marker has been found
                    if (byteRead == ExifTool.readyMarker[matched++]) {
                        if (matched == ExifTool.readyMarker.length) {
                            buffer.write(byteRead);
                            matched = 0;
                            // The marker's last byte is written here and again at the end of the
                            // block, so the next result starts with that newline.
                            byte[] result = buffer.toByteArray();
                            // reset buffer
                            buffer.reset();

                            String logMessage = "...";
                            if (result.length < 50) {
                                // likely, this was just some text (including the -ready- marker)
                                String tmp = new String(result);
                                logMessage = ": " + tmp.trim();
                            }
                            logger.info("read " + result.length + " bytes from ExifTool" + logMessage);

                            // ignore newlines that were just after the last data object
                            int offset = 0;
                            // Skips the newline left over from the previous marker. The loop
                            // always stops at the marker's '{' at the latest.
                            while ((result[offset] == '\n') || (result[offset] == '\r')) {
                                offset++;
                            }

                            // Results under 100 bytes are queued as text. Larger ones are decoded
                            // as an image.
                            if (result.length < 100) {
                                // likely, this was just some text (including the -ready- marker)
                                String tmp = new String(result);
                                resultQueue.put(new ExifResult(tmp));
                            } else {
                                // TODO: Implement a better check if this is REALLY a JPEG-image.
                                InputStream iStream = new ByteArrayInputStream(result, offset,
                                        result.length - ExifTool.readyMarker.length);
                                BufferedImage image = ImageIO.read(new MemoryCacheImageInputStream(iStream));
                                iStream.close();

                                if (image != null) {
                                    resultQueue.put(new ExifResult(image));
                                } else {
                                    // A failed decode is queued as text, so invokeForImage gets a
                                    // null image.
                                    resultQueue.put(new ExifResult("no image found")); // TODO Proper error handling
                                }
                            }
                        }
                    } else {
                        // first character at least does not match - no need to continue check
                        matched = (byteRead == '{') ? 1 : 0;
                    }
                    buffer.write(byteRead);
                }
            }
		} catch(IOException ex) {
			logger.error("Producer thread exited on error");
		} catch(InterruptedException ex) {
		} finally {
			try {
				// This is the same reader that ExifTool holds as stdoutReader.
				reader.close();
				buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
