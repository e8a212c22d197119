/*
 * Builds image addresses for forecast layers, lightning and radar frames, and loads images as
 * drawables through a file cache on external storage. loadDrawable asks cacheDirectory for the
 * folder and reuses a file named after the caller's prefix if it exists. Otherwise it downloads
 * through URLConnector into that file and decodes it. Without writable external storage it decodes
 * straight from the network stream. getImageUrl shares a static layer-code map across calls, and
 * clearCache empties the same folder that loadDrawable writes to.
 */
package cz.evritra.aladin.data;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import cz.evritra.aladin.constants.AladinPortalConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class FileLoaderCache {

/**
 * Maps layer names to the code used in image file names; stays null until the first getImageUrl
 * call fills it.
 */
private static HashMap layerCodes = null;
	
	/**
	 * The address joins the base path, the model folder, the layer code, "_public_", "rd_" for
	 * rain only, the FORECAST_HOURS entry at hourOffset, and ".png". For example, layer
	 * "temperature" gives ".../<modelId>/T2m_public_<hour>.png". hourOffset must be a valid index
	 * of FORECAST_HOURS. A layer not in the map is appended as the text "null".
	 */
	public static String getImageUrl(String modelId, String layer, int hourOffset) {
		StringBuilder sb = new StringBuilder();
		String weatherLayer = "";
		
		// Rain gets its extra marker between "_public_" and the hour, giving
		// "prec_public_rd_<hour>.png".
		if("rain".equals(layer)) {
			weatherLayer = "rd_";
		}
		
		sb.append("https://www.chmi.cz/files/portal/docs/meteo/ov/aladin/results/public/mapy/data/");
		sb.append(modelId);
		sb.append("/");
		
		if(layerCodes == null) {
			layerCodes = new HashMap();
			layerCodes.put("temperature", "T2m");
			layerCodes.put("rain", "prec");
			layerCodes.put("wind", "v10m");
			layerCodes.put("wind_pressure", "v10mmslp");
			layerCodes.put("clouds", "nebul");
			layerCodes.put("clouds_bottom", "nebulb");
			layerCodes.put("clouds_medium", "nebulm");
			layerCodes.put("clouds_high", "nebulh");
			layerCodes.put("humidity", "RH2m");
			layerCodes.put("ventilation", "veind");
			
		} 
		String layerCodeChars = (String) layerCodes.get(layer);
		
		sb.append(layerCodeChars);
		sb.append("_public_");
		sb.append(weatherLayer);
		sb.append(AladinPortalConstants.FORECAST_HOURS[hourOffset]);
		sb.append(".png");
	
		return sb.toString();
	}
	
	/**
	 * Deletes only the files directly in the cache folder. It does nothing when external storage
	 * is unavailable, because cacheDirectory then returns null.
	 */
	public static void clearCache(Context context) {
		File dirFile = cacheDirectory(context);
		if(dirFile != null && dirFile.isDirectory()) {
			File[] files = dirFile.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		
	}
	
	/**
	 * Returns null unless external storage is mounted writable; the second check excludes the
	 * read-only state. The folder is not created here; loadDrawable does that before its first
	 * write.
	 */
	private static File cacheDirectory(Context context) {
		File cacheDir = null;
		
		if( android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) && ! android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY) ) {
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), 
					"/Android/data/" + context.getApplicationInfo().packageName  + "/cache/");
		}

		
		return cacheDir;
	}

	public static String getLightningUrl(String timeString) {
		return "https://www.chmi.cz/files/portal/docs/meteo/blesk/data/pacz21.blesk." + timeString + ".10_9.png";
	}

	/**
	 * Switches the caller's calendar to GMT before formatting. The date is written as year, month,
	 * day, and the time as hour and minute, so hour 14 and minute 5 give "1405".
	 */
	public static String getRadarUrl(Calendar calendar) {
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		return "http://radar.bourky.cz/data/pacz2gmaps.z_max3d." + String.format("%1$tY%1$tm%1$td", calendar) + "." + String.format("%1$tH%1$tM", calendar) + ".0.png";
	}
	
	/**
	 * Returns null when the cache folder cannot be created, when the connection fails, or when an
	 * IOException occurs first. A cached file is reused without any age check, so fresh images
	 * need a new prefix or a clearCache call.
	 */
	public static Drawable loadDrawable(Context context, String cachedFileNamePrefix, String url ) {
		InputStream stream = null;
		Drawable drawable = null;
		URLConnector connector;
		File tmpFile = null;

		try {
			File cacheDir =  cacheDirectory(context);
			if(cacheDir != null) {
				if(!cacheDir.exists() && !cacheDir.mkdirs()) {
					return null;
				}
	
				tmpFile = new File(cacheDir + "/" + cachedFileNamePrefix + ".png");
			}

			if( tmpFile == null || !tmpFile.exists()) {
				connector = new URLConnector();
				connector.open(url);

				if(connector.isConnected()) {
					stream = connector.getStream();
				} else {
					return null;
				}

				if(tmpFile != null) {
					tmpFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(tmpFile);
					byte[] buffer = new byte[1024];
					int read;
	
					while((read = stream.read(buffer)) > 0) {
						fos.write(buffer, 0, read);
					}
	
					fos.close();
					stream.close();
				}
			}

			if(tmpFile != null) {
				FileInputStream fis = new FileInputStream(tmpFile);
				drawable = BitmapDrawable.createFromStream(fis, "img");
				fis.close();
			} else {
				
	            try {
	            	drawable = BitmapDrawable.createFromStream(stream, "img");
	            } catch(OutOfMemoryError oome) {
	                clearCache(context);
	                drawable = BitmapDrawable.createFromStream(stream, "img");
	            }
	            
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A download that failed part way leaves no cache file, so the next load tries again.
			if (stream != null && tmpFile != null) {
				tmpFile.delete();
			}
		}

		return drawable;
	}

	

 
}
