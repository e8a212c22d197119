/*
 * Loads one station image in the background through FileLoaderCache, keyed by station code and
 * image number, then tells the caller that it has finished.
 */
package cz.evritra.aladin.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import cz.evritra.aladin.data.FileLoaderCache;

public class SimpleImageLoaderTask extends AsyncTask
{
	private Context context;
	private String stationCode;
	private Handler resultHandler;

	public SimpleImageLoaderTask(Activity context, String stationCode, Handler handler)
	{
		this.context = context;
		this.stationCode = stationCode;
		this.resultHandler = handler;
	}

	@Override
	protected Object doInBackground(Object[] objects)
	{
		int imageNumber = ((Integer[]) objects)[0];
		// The cache key joins both parts, so station ABC and image 3 give ABC_3.
		String cachePath = stationCode + "_" + imageNumber;
		String url = "https://www.chmi.cz/files/portal/docs/meteo/ov/aladin/results/public/meteogramy/data/" + stationCode + "/" + imageNumber + ".png";
		return FileLoaderCache.loadDrawable(context, cachePath, url);
	}

	@Override
	protected void onPostExecute(Object o)
	{
		// The handler is optional; it gets an empty message with what 0 and not the image.
		if (resultHandler != null)
			resultHandler.sendEmptyMessage(0);
	}
}
