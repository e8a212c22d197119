package cz.evritra.aladin.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cz.evritra.aladin.AladinUtils;
import cz.evritra.aladin.data.FileLoaderCache;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * AsyncTask for downloading lightning image
 *
 */
public class LightningImageLoaderTask extends AsyncTask {

	private Calendar calendar;
	private Context context;
	private Handler handler;
	private int sourceType;
	private int stepMinutes;

	/**
	 * Constructor
	 *
	 * @param a current activity
	 * @param h handler that receives the time label of the loaded image
	 * @param source code of the lightning data source
	 */
	public LightningImageLoaderTask(Activity a, Handler h, int source) {
		super();
		context = a;
		handler = h;
		sourceType = source;
		stepMinutes = 10;
	}

	/**
	 * Source 2 uses the cache's lightning URL; every other source code uses the fixed
	 * radar.bourky.cz address.
	 */
	private String buildUrl(String timestamp) {
		if (sourceType == 2)
			return FileLoaderCache.getLightningUrl(timestamp);
		else
			return "http://radar.bourky.cz/data/celdn/pacz2gmaps6.blesk." + timestamp + ".png";
	}

	/**
	 * downloads the image
	 *
	 * @param params only element is frame number
	 * @return downloaded Drawable
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Integer[] i = (Integer[]) params;
		calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Goes back stepMinutes per frame and rounds down to a multiple of stepMinutes; frame 0 at
		// 09:58 UTC gives 09:50.
		calendar.add(Calendar.MINUTE, -stepMinutes*i[0]);
		int min = calendar.get(Calendar.MINUTE);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, -(min%stepMinutes));
		String timestamp = AladinUtils.fileTimestamp(calendar);
		// The source code is part of the key, so images from different sources never share a cache
		// entry.
		String key = "lightning_source" + sourceType + "_" + timestamp.replace('.', '_');
		String url = buildUrl(timestamp);
		Drawable drawable = FileLoaderCache.loadDrawable(context, key, url);
		// Only frame 0 retries one step earlier, for when the newest image is not available yet.
		if (drawable == null && i[0] == 0) {
			calendar.add(Calendar.MINUTE, -stepMinutes);
			timestamp = AladinUtils.fileTimestamp(calendar);
			key = "radar_" + timestamp;
			url = buildUrl(timestamp);
			drawable = FileLoaderCache.loadDrawable(context, key, url);
		}
		return drawable;
	}

	/**
	 * sends message with the time label after completing
	 *
	 * @param result downloaded Drawable
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (handler != null) {
			Message message = new Message();
			Bundle data = new Bundle();
			// Changing the zone keeps the moment and only changes how it is formatted; the label
			// shows Prague local time.
			calendar.setTimeZone(TimeZone.getTimeZone("Europe/Prague"));
			data.putString("cz.evritra.aladin.lightning_time", String.format("%tR", calendar));
			message.setData(data);
			handler.sendMessage(message);
		}
	}

}
