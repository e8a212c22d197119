package cz.evritra.aladin.task;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import cz.evritra.aladin.AladinApplication;
import cz.evritra.aladin.constants.AladinPortalConstants;
import cz.evritra.aladin.data.FileLoaderCache;

/**
 * Task to download all ALADIN files
 *
 */
public class DownloadAllTask extends AsyncTask {
	
	// all variables codes
	private static String[] variables = {"temperature", "rain", "wind", "clouds", "humidity", "ventilation"};

	// count of all files
	public static final int totalCount = variables.length * AladinPortalConstants.FRAMES.length;
	
	/**
	 * Set false as soon as one file fails; onPostExecute then reports -1 instead of 0.
	 */
	private boolean complete = true;
	private Activity activity;
	private Handler handler;

	/**
	 * Constructor
	 *
	 * @param a current activity
	 * @param h handler
	 */
	public DownloadAllTask(Activity a, Handler h) {
		activity = a;
		handler = h;
	}
	
	/**
	 * Downloads ALADIN files which are not in the local cache. Sends ascending number
	 * to handler as download progresses
	 *
	 * @param params nothing
	 * @return nothing
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		int count = 0;
		for (String variable : variables) {
			for (int i=0; i<AladinPortalConstants.FRAMES.length; i++) {
				if (variable.equals("rain") && i == 0) {
					// skip the first frame for rain
					continue;
				}
				String source = ((AladinApplication) activity.getApplication()).getModelId();
				String key = source + "_" + variable + "_" + i;
				String url = FileLoaderCache.getImageUrl(source, variable, i);
				Drawable d = FileLoaderCache.loadDrawable(activity, key, url);
				if (d == null) {
					complete = false;
					// Break only leaves the frame loop, so downloading carries on with the next
					// variable after a failure.
					break;
				}
				// Progress counts up from 1; 0 and -1 are kept for the final result message, so
				// the count never reaches 0.
				handler.sendEmptyMessage(++count);
			}
		}
		return null;
	}
	
	/**
	 * sends message after completing download
	 *
	 * @param result nothing
	 */
	@Override
	protected void onPostExecute(Object result) {
		handler.sendEmptyMessage(complete ? 0 : -1);
	}
}
