package cz.evritra.aladin.task;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import cz.evritra.aladin.AladinUtils;
import cz.evritra.aladin.LightningViewerActivity;
import cz.evritra.aladin.data.FileLoaderCache;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Loads lightning images continuously
 *
 */
public class LightningAnimatorTask extends AsyncTask {

	// drawable currently displayed on screen
	Drawable drawable;

	// current frame
	int frame;

	// time label of current frame
	String timeLabel;

	Activity activity;

	private boolean ok = true;
	
	// time step
	private int stepMinutes = 10;
	private Handler handler;

	/**
	 * Constructor
	 *
	 * @param a current activity
	 * @param h handler (ignored)
	 */
	public LightningAnimatorTask(Activity a, Handler h) {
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
			// Frames count down toward 0, the newest, then wrap back to the start frame.
			frame--;
			if (frame < 0) frame = i[0];
			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Each frame is stepMinutes further back, then rounded down to a whole step; e.g.
			// 14:37 with frame 2 gives 14:17, rounded to 14:10.
			c.add(Calendar.MINUTE, -stepMinutes*frame);
			int min = c.get(Calendar.MINUTE);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.MINUTE, -(min%stepMinutes));
			String timestamp = AladinUtils.fileTimestamp(c);
			String key = "lightning_source2_" + timestamp.replace('.', '_');
			String url = FileLoaderCache.getLightningUrl(timestamp);
			drawable = FileLoaderCache.loadDrawable(activity, key, url);
			// The newest image may not be published yet, so frame 0 falls back one step earlier
			// under a "radar_" key.
			if (drawable == null && frame == 0) {
				c.add(Calendar.MINUTE, -stepMinutes);
				timestamp = AladinUtils.fileTimestamp(c);
				key = "radar_" + timestamp;
				url = FileLoaderCache.getLightningUrl(timestamp);
				drawable = FileLoaderCache.loadDrawable(activity, key, url);
				// After the fallback frame becomes 1, so the next pass runs frame 0 again.
				if (drawable != null)
					frame++;
			}
			if (drawable != null) {
				// Times are computed in UTC for the URL and shown in Prague local time, e.g.
				// "15:10".
				c.setTimeZone(TimeZone.getTimeZone("Europe/Prague"));
				timeLabel = String.format("%tR", c);
				// The runnable shows copies of this frame's fields, as the loop may have moved on
				// when it runs.
				final Drawable shownDrawable = drawable;
				final int shownFrame = frame;
				final String shownLabel = timeLabel;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((LightningViewerActivity) activity).showFrame(shownDrawable, shownFrame, shownLabel);
					}
				});
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				ok = false;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((LightningViewerActivity) activity).showFrame(null, frame, "");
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
