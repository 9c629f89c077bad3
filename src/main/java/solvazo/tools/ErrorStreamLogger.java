package solvazo.tools;

import java.io.BufferedReader;

import org.apache.log4j.Logger;

/**
 * Retrieves and logs the stderr-stream.
 */
final class ErrorStreamLogger implements Runnable {
	
	private BufferedReader reader = null;
	private Logger logger = null;
	
	/**
	 * Creates a new Exceptionstream-Logger
	 * @param reader The exceptionstream
	 */
	public ErrorStreamLogger(BufferedReader reader) {
		this.reader = reader;
		logger = ExifTool.log;
	}
	
	@Override
	public final void run() {
		try {
			String line;
			// Drains stderr until the stream ends, so the process does not stall on a full error
			// pipe. A read failure ends the thread silently.
			while((line = reader.readLine()) != null) {
				logger.warn("err: " + line + '\n');
			}
		} catch (Exception e) {
		}
	}
}
