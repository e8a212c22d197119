package cz.evritra.aladin.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import cz.evritra.aladin.AladinUtils;
import cz.evritra.aladin.data.FileLoaderCache;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * AsyncTask for loading a radar image
 *
 */
public class RadarLoaderTask extends AsyncTask {
	private Calendar calendar;
	private Context context;
	private Handler handler;

	/**
	 * Constructor
	 *
	 * @param context current context
	 * @param h handler notified when loading finishes
	 */
	public RadarLoaderTask(Context context, Handler h) {
		super();
		this.context = context;
		handler = h;
	}

	/**
	 * downloads the image; for the newest frame falls back to the previous time step
	 *
	 * @param params only first element is frame number
	 * @return downloaded Drawable
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Integer[] i = (Integer[]) params;
		calendar = Calendar.getInstance();
		// Frame n is n*10 minutes back, rounded down to whole tens; 14:07 with frame 1 gives
		// 13:50.
		calendar.add(Calendar.MINUTE, -10*i[0]);
		int min = calendar.get(Calendar.MINUTE);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MINUTE, -(min%10));
		String timestamp = AladinUtils.cacheTimestamp(calendar);
		String key = "radar_" + timestamp;
		String url = FileLoaderCache.getRadarUrl(calendar);
		Drawable drawable = FileLoaderCache.loadDrawable(context, key, url);
		// For frame 0 only, falls back one step and leaves calendar on that earlier time for
		// getTimeLabel.
		if (drawable == null && i[0] == 0) {
			calendar.add(Calendar.MINUTE, -10);
			timestamp = AladinUtils.cacheTimestamp(calendar);
			key = "radar_" + timestamp;
			url = FileLoaderCache.getRadarUrl(calendar);
			drawable = FileLoaderCache.loadDrawable(context, key, url);
		}
		return drawable;
	}

	/**
	 * sends message after completing
	 *
	 * @param result downloaded Drawable
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * returns time label of current frame
	 *
	 * @return time label of current frame
	 */
	public String getTimeLabel() {
		// Only valid after doInBackground has set calendar; before that calendar is null.
		calendar.setTimeZone(TimeZone.getTimeZone("Europe/Prague"));
		return String.format("%tR", calendar);
	}

}
