package cz.evritra.aladin.task;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import cz.evritra.aladin.AladinUtils;
import cz.evritra.aladin.data.FileLoaderCache;
import cz.evritra.aladin.model.MapImageDrawable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Loads radar images continuously
 *
 */
public class RadarAnimatorTask extends AsyncTask {

	// lightning drawable currently displayed on screen
	Drawable lightningDrawable;
	
	// radar drawable currently displayed on screen
	Drawable drawable;

	// current frame
	int frame;

	// time label of current frame
	String timeLabel;

	Activity activity;

	// false if a radar image could not be loaded
	private boolean ok = true;
	private Handler handler;

	/**
	 * Constructor
	 *
	 * @param a current activity
	 * @param h handler (ignored)
	 */
	public RadarAnimatorTask(Activity a, Handler h) {
		super();
		activity = a;
		handler = null;
	}

	/**
	 * iterates over all frames repeatedly and loads images
	 *
	 * @return nothing
	 * @param params only parameter should be Integer with initial frame
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		Integer[] i = (Integer[]) params;
		frame = i[0];
		while(!isCancelled()) {
			frame--;
			if (frame < 0) frame = i[0];
			Calendar c = Calendar.getInstance();
			// Uses the device time zone, unlike the lightning tasks, and rounds down to a
			// 10-minute step.
			c.add(Calendar.MINUTE, -10*frame);
			int min = c.get(Calendar.MINUTE);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.MINUTE, -(min%10));
			String timestamp = AladinUtils.cacheTimestamp(c);
			String key = "radar_" + timestamp;
			String url = FileLoaderCache.getRadarUrl(c);
			drawable = FileLoaderCache.loadDrawable(activity, key, url);
			// The newest radar image may be missing; frame 0 tries 10 minutes earlier and then
			// steps frame to 1.
			if (drawable == null && frame == 0) {
				c.add(Calendar.MINUTE, -10);
				timestamp = AladinUtils.cacheTimestamp(c);
				key = "radar_" + timestamp;
				url = FileLoaderCache.getRadarUrl(c);
				drawable = FileLoaderCache.loadDrawable(activity, key, url);
				if (drawable != null)
					frame++;
			}
			// The lightning overlay uses the same time as the radar image, including the fallback;
			// if it is missing, null is passed on.
			timestamp = AladinUtils.fileTimestamp(c);
			key = "lightning_source1_" + timestamp.replace('.', '_');
			url = "http://radar.bourky.cz/data/celdn/pacz2gmaps6.blesk." + timestamp + ".png";
			lightningDrawable = FileLoaderCache.loadDrawable(activity, key, url);
			if (drawable != null) {
				c.setTimeZone(TimeZone.getTimeZone("Europe/Prague"));
				timeLabel = String.format("%tR", c);
				// The runnable shows copies of this frame's fields, as the loop may have moved on
				// when it runs.
				final Drawable shownDrawable = drawable, shownLightning = lightningDrawable;
				final int shownFrame = frame;
				final String shownLabel = timeLabel;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MapImageDrawable) activity).showImages((BitmapDrawable) shownDrawable, (BitmapDrawable) shownLightning, shownFrame, shownLabel);
					}
				});
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				// Only a missing radar image stops the loop; a missing lightning image does not.
				ok = false;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MapImageDrawable) activity).showImages(null, null, frame, "");
					}
				});
				break;
			}
		}
		return null;
	}

	/**
	 * sends message after completing
	 *
	 * @param result nothing
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (handler != null)
			handler.sendEmptyMessage(ok ? 0 : -1);
	}
	
}
