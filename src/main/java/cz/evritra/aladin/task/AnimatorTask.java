package cz.evritra.aladin.task;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import cz.evritra.aladin.AladinApplication;
import cz.evritra.aladin.ImageViewerActivity;
import cz.evritra.aladin.constants.AladinPortalConstants;
import cz.evritra.aladin.data.FileLoaderCache;

/**
 * AsyncTask for animation of ALADIN forecast images
 *
 */
public class AnimatorTask extends AsyncTask {

	// drawable currently displayed on screen
	Drawable currentDrawable;

	// current animation frame
	int frame;

	private boolean running = true;
	private Handler handler;
	private String variable;

	// animation speed
	private int delay;

	Activity activity;

	/**
	 * Constructor
	 *
	 * @param a current activity
	 * @param h handler (ignored)
	 * @param v name of displayed weather variable (e.g. "rain")
	 */
	public AnimatorTask(Activity a, Handler h, String v) {
		super();
		variable = v;
		activity = a;
		handler = null;
		// The preference is stored as a string of milliseconds; a value that is not an integer
		// makes parseInt throw here.
		delay = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(a).getString("animation_speed", "500"));
	}

	/**
	 * iterates over all animation frames repeatedly and loads image files
	 *
	 * @param params Only parameter should be an Integer with first frame index
	 * @return nothing
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Integer[] i = (Integer[]) params;
		frame = i[0];
		while(!isCancelled()) {
			// Frame is advanced before loading, so the first frame shown is the one after the
			// start index, wrapping to 0 after the last.
			frame = (frame + 1) % AladinPortalConstants.FRAMES.length;
			// Frame 0 is never loaded for rain; the loop moves straight on to frame 1.
			if (variable.equals("rain") && frame == 0) {
				// skip the first frame for rain
				continue;
			}
			String source = ((AladinApplication) activity.getApplication()).getModelId();
			// The cache key must match the ones built in DownloadAllTask and ImageLoaderTask so
			// cached files are shared.
			String key = source + "_" + variable + "_" + frame;
			String url = FileLoaderCache.getImageUrl(source, variable, frame);
			currentDrawable = FileLoaderCache.loadDrawable(activity, key, url);
			if (currentDrawable != null) {
				// The runnable shows copies of the drawable and frame, as the loop may have moved on
				// to the next frame when it runs.
				final Drawable shownDrawable = currentDrawable;
				final int shownFrame = frame;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ImageViewerActivity) activity).showFrame(shownDrawable, shownFrame);
					}
				});
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				// A failed load stops the animation and asks the viewer to show an empty frame.
				running = false;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ImageViewerActivity) activity).showFrame(null, frame);
					}
				});
				break;
			}
		}
		return null;
	}

	/**
	 * Send message when finished
	 *
	 * @param result nothing
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (handler != null)
			handler.sendEmptyMessage(running ? 0 : -1);
	}

}
