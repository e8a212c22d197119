/*
 * Opens an address and keeps its input stream for the caller to read, either from the constructor
 * or through a later open call. connected becomes true once getInputStream succeeds and is set
 * back to false only on an IOException. getStream stays null until then. close closes only the
 * stream.
 */
package cz.evritra.aladin.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class URLConnector {

	private URL url;
	private URLConnection connection;
	private InputStream stream;
	private boolean connected;
	
	public URLConnector(String url) {
		open(url);
	}
	
	public URLConnector() {
		
	}
	
	public void close() {
		if(stream == null) return;
		
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void open(String urlStr) {
		try {
			url = new URL(urlStr);
			connection = url.openConnection();
			stream = connection.getInputStream();
			
			connected = true;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			connected = false;
		}
	}
	
	public InputStream getStream() {
		return stream;
	}

	public boolean isConnected() {
		return connected;
	}
	

	
}
