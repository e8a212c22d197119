package cz.evritra.aladin.task;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import cz.evritra.aladin.data.FileLoaderCache;

/**
 * AsyncTask for downloading an ALADIN forecast image
 *
 */
public class ImageLoaderTask extends AsyncTask {

	private Handler handler;
	private int frame;
	private FragmentActivity activity;
	private String source;
	private String variable;

	/**
	 * Constructor
	 *
	 * @param a current activity
	 * @param source source location of ALADIN data
	 * @param variable name of displayed weather variable (e.g. "temperature")
	 * @param h handler to send messages
	 */
	public ImageLoaderTask(FragmentActivity a, String source, String variable, Handler h) {
		super();
		activity = a;
		this.source = source;
		this.variable = variable;
		handler = h;
	}

	/**
	 * Downloads an image file
	 *
	 * @param params params[0] should be the frame number
	 * @return downloaded Drawable
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Integer[] i = (Integer[]) params;
		frame = i[0];
		// The key is built the same way as in AnimatorTask and DownloadAllTask so all of them hit
		// the same cache entry.
		String key = source + "_" + variable + "_" + frame;
		String url = FileLoaderCache.getImageUrl(source, variable, i[0]);
		return FileLoaderCache.loadDrawable(activity, key, url);
	}

	/**
	 * sends message after completing downloads
	 *
	 * @param result downloaded Drawable
	 */
	@Override
	protected void onPostExecute(Object result) {
		// Only signals that loading ended, with 0 even when the drawable is null.
		if (handler != null)
			handler.sendEmptyMessage(0);
	}

}
