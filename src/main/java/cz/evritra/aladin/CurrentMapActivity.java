/*
 * Shows a weather map built from a base drawable with a radar bitmap and an optional lightning
 * bitmap drawn over it, for a time offset the user steps through with the arrow buttons. Each step
 * cancels any animation and runs one radar task and one lightning task with the same offset. Both
 * tasks report to a single RadarLoaderHandler, which draws the map only once both have finished.
 * The animate toggle starts and stops a RadarAnimatorTask, and showImages lets a caller push ready
 * overlays and their offset into the same drawing path. The offset survives recreation through the
 * saved instance state.
 */
package cz.evritra.aladin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import cz.evritra.aladin.model.MapImageDrawable;
import cz.evritra.aladin.task.LightningImageLoaderTask;
import cz.evritra.aladin.task.RadarAnimatorTask;
import cz.evritra.aladin.task.RadarLoaderTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class CurrentMapActivity extends FragmentActivity implements MapImageDrawable {

	/**
	 * Set by onCreateDialog when dialog 0 is first built, which happens inside showDialog(0)
	 * before any task runs, so the handler can dismiss it.
	 */
	private ProgressDialog progressDialog = null;
	private ImageView mapImageView = null;
	private AsyncTask animationTask = null;
	private RadarLoaderTask radarLoaderTask = null;
	private LightningImageLoaderTask lightningLoaderTask;
	/**
	 * Offset of the shown map, kept between 0 and 100 by loadNext and loadPrevious; it is passed
	 * to both loader tasks and saved across recreation.
	 */
	private int timeOffset = 0;
	private ToggleButton animateToggle;
	private SharedPreferences preferences;

	/**
	 * Composites onto a new ARGB bitmap sized to the radar bitmap: the base drawable first, then
	 * radar, then lightning, each at the origin, so later layers cover earlier ones. A null radar
	 * bitmap shows the connection-error toast and leaves the old image in place, while the status
	 * text is updated in both cases.
	 */
	final void showMap(Bitmap mapBitmap, Bitmap lightningBitmap, String updateTime) {
		if(mapBitmap != null) {
			Bitmap bmOverlay = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.aladin_kraje_slepa)).getBitmap(), 0, 0, null);
			canvas.drawBitmap(mapBitmap, 0, 0, null);
			if (lightningBitmap != null) {
				canvas.drawBitmap(lightningBitmap, 0, 0, null);
			}

			this.mapImageView.setImageBitmap(bmOverlay);
		} else {

			Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
		}

		final TextView txt = (TextView)findViewById(R.id.statusText);
		if(txt != null) {

			txt.setText(updateTime);
		}
	}

	private void startLoading() {

		showDialog(0);

		// One handler is shared by both tasks so it can tell when the pair has finished; it holds
		// the activity only weakly.
		final RadarLoaderHandler loadingHandler = new RadarLoaderHandler(this);
		radarLoaderTask = new RadarLoaderTask(this, loadingHandler);
		radarLoaderTask.execute(new Integer[]{timeOffset});

		lightningLoaderTask = new LightningImageLoaderTask(this, loadingHandler, 1);
		lightningLoaderTask.execute(new Integer[]{timeOffset});
	}

	@Override
	public void showImages(BitmapDrawable radarOverlay,
						   BitmapDrawable lightningOverlay,
						   int timeOffset, String timeLabel) {

		// Stored so that the next press of an arrow button continues from the offset just shown.
		this.timeOffset = timeOffset;


		Bitmap mapBitmap = null;
		if (radarOverlay != null) {

			mapBitmap = radarOverlay.getBitmap();
		}

		Bitmap lightningBitmap = null;
		if(lightningOverlay != null) {

			lightningBitmap = lightningOverlay.getBitmap();
		}

		showMap(mapBitmap, lightningBitmap, timeLabel);
	}

	public void loadNext() {

		stopAnimation();

		// Stops at 0; a press at offset 0 still reloads the same offset.
		if(timeOffset > 0) {
			timeOffset--;
		}

		startLoading();
	}

	public void loadPrevious() {

		stopAnimation();

		// Capped at 100; from 100 the offset stays 100 and the same maps are loaded again.
		if(timeOffset < 100) {

			timeOffset++;
		}

		startLoading();
	}

	protected void startAnimation() {
		// Kept in the field so stopAnimation, and through it onPause and the arrow buttons, can
		// cancel the running task.
		animationTask = new RadarAnimatorTask(this, null);
		animationTask.execute(new Integer[]{8});
	}

	@Override public void onBackPressed() {
		// Opens the menu activity instead of the default back action, which would finish this
		// activity.
		this.startActivity(new Intent(getApplicationContext(), AladinMenuActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// If superclass setup throws NoClassDefFoundError, the user is told the maps cannot be
		// shown and the activity is asked to finish.
		try {
			super.onCreate(savedInstanceState);
		} catch (NoClassDefFoundError e) {

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.mapsError), Toast.LENGTH_LONG)
					.show();
			finish();
		}

		if(savedInstanceState != null) {

			// Same key that onSaveInstanceState writes, so a rotation keeps the chosen offset.
			timeOffset = savedInstanceState.getInt("cz.evritra.aladin.timeOffset");
		}

		setContentView(R.layout.current_map);

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// With lock_landscape set the screen stays landscape; otherwise orientation follows the
		// sensor.
		final boolean lockLandscape = preferences.getBoolean("lock_landscape", false);

		if(lockLandscape) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		mapImageView = (ImageView)findViewById(R.id.imageView);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = null;

		switch (id) {

		case 0:

			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.progress_dialog_header));
			progressDialog.setMessage(getString(R.string.progress_dialog_description));
			progressDialog.setCancelable(true);
			// Kept so getProgressDialog can hand it to the handler; ids other than 0 return null.
			this.progressDialog = progressDialog;
			break;
		}

		return progressDialog;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {

		// Cancelled before the superclass pause so no animation keeps running while the activity
		// is hidden.
		stopAnimation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		final ImageButton leftButton = (ImageButton)findViewById(R.id.leftButton);
		if(leftButton != null){
			leftButton.setOnClickListener(new LeftButtonListener(this));
		}
		final ImageButton rightButton = (ImageButton)findViewById(R.id.rightButton);
		if(rightButton != null){
			rightButton.setOnClickListener(new RightButtonListener(this));
		}

		final Button lightningButton = (Button)findViewById(R.id.lightningToggleButton);
		if(lightningButton != null) {
			lightningButton.setOnClickListener(new LightningButtonListener(this));
		}

		this.animateToggle = (ToggleButton)findViewById(R.id.animateButton);
		if(animateToggle != null) {
			// Unchecked before the listener is attached so the toggle starts off on every resume;
			// startLoading below then reloads the current offset.
			animateToggle.setChecked(false);
			animateToggle.setOnCheckedChangeListener(new AnimateToggleListener(this));
		}

		startLoading();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putInt("cz.evritra.aladin.timeOffset", timeOffset);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}

	/**
	 * Stops map animation.
	 */
	public void stopAnimation() {

		// Unchecking the toggle calls AnimateToggleListener, which calls this method again; by
		// then the task is cancelled and the toggle already off, so the second call changes
		// nothing and the recursion ends.
		if(animationTask != null && !animationTask.isCancelled()) {
			animationTask.cancel(true);
		}

		if (animateToggle != null) {
			animateToggle.setChecked(false);
		}
	}

	public LightningImageLoaderTask getLightningTask() {
		return lightningLoaderTask;
	}

	public Dialog getProgressDialog() {
		return progressDialog;
	}

	public RadarLoaderTask getRadarTask() {
		return radarLoaderTask;
	}

	static class RadarLoaderHandler extends Handler {

		/**
		 * Weak so a pending message does not keep a destroyed activity alive; once the activity is
		 * collected, messages do nothing.
		 */
		private final WeakReference activityRef;

		public RadarLoaderHandler(CurrentMapActivity currentMapActivity) {
			activityRef = new WeakReference(currentMapActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef == null) {
				return;
			}
			CurrentMapActivity activity = (CurrentMapActivity) activityRef.get();
			if (activity == null) {
				return;
			}
			// Dismissed on the first message, even while the other task is still running.
			if (activity.getProgressDialog() != null) {
				activity.getProgressDialog().dismiss();
			}
			// Each task sends a message when it ends; the map is drawn on the message that finds both
			// ended, so get() below returns at once.
			if (activity.getRadarTask().getStatus() != AsyncTask.Status.FINISHED
					|| activity.getLightningTask().getStatus() != AsyncTask.Status.FINISHED) {
				return;
			}
			Bitmap lightningBitmap = null;
			Bitmap radarBitmap = null;
			try {
				// Exceptions from either get() are only printed and the map is drawn with whatever
				// was obtained; a missing radar bitmap ends in the error toast in showMap.
				BitmapDrawable radarDrawable = (BitmapDrawable) activity.getRadarTask().get();
				if (radarDrawable != null) {
					radarBitmap = radarDrawable.getBitmap();
				}
				BitmapDrawable lightningDrawable = (BitmapDrawable) activity.getLightningTask().get();
				if (lightningDrawable != null) {
					lightningBitmap = lightningDrawable.getBitmap();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			activity.showMap(radarBitmap, lightningBitmap, activity.getRadarTask().getTimeLabel());
		}
	}

	static class LeftButtonListener implements View.OnClickListener {
		LeftButtonListener(CurrentMapActivity currentMapActivity) {
			mapActivity = currentMapActivity;
		}

		@Override
		public void onClick(View v) {
			mapActivity.loadPrevious();
		}

		final CurrentMapActivity mapActivity;
	}

	static class RightButtonListener implements View.OnClickListener {
		RightButtonListener(CurrentMapActivity currentMapActivity) {
			mapActivity = currentMapActivity;
		}

		@Override
		public void onClick(View v) {
			mapActivity.loadNext();
		}

		final CurrentMapActivity mapActivity;
	}

	static class LightningButtonListener implements View.OnClickListener {
		LightningButtonListener(CurrentMapActivity currentMapActivity) {
			mapActivity = currentMapActivity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mapActivity.getApplicationContext(), LightningViewerActivity.class);
			mapActivity.startActivity(intent);
		}

		final CurrentMapActivity mapActivity;
	}

	static class AnimateToggleListener implements CompoundButton.OnCheckedChangeListener {
		AnimateToggleListener(CurrentMapActivity currentMapActivity) {
			mapActivity = currentMapActivity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Fires both for user taps and for setChecked calls, including the one inside
			// stopAnimation.
			if (isChecked) {
				this.mapActivity.startAnimation();
			} else {
				this.mapActivity.stopAnimation();
			}
		}

		final CurrentMapActivity mapActivity;
	}
}
