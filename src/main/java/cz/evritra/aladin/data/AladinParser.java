package cz.evritra.aladin.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AladinParser {

	private URLConnector connector;
	private String text, runDate;
	
	public AladinParser(URLConnector connector) {
		this.connector = connector;
		
	}
	
	public String fetchRunDate() {
		text = "";
		InputStream stream = connector.getStream();
		try {
			byte[] buffer = new byte[1024];
			int read;
			ByteArrayOutputStream data = new ByteArrayOutputStream();

			// Reads the whole body into text before slicing, so splitLines sees the same content
			// that the run date came from; it is decoded once, so no character is split.
			while ((read = stream.read(buffer)) != -1) {
				data.write(buffer, 0, read);
			}
			text = data.toString();

			// The run date is the first 10 characters of the body. A shorter body throws here, is
			// caught, and the previous runDate is returned.
			runDate = text.substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return runDate;
	}
		
	/**
	 * Only meaningful after fetchRunDate has filled text, and splits on "\n" only.
	 */
	public String[] splitLines() {
		return text.split("\n");
	}
		
}
