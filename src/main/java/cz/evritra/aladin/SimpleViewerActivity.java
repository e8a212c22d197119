/*
 * Shows one image in a pinch-zoom view, chosen by an id from the launching intent. onCreate starts
 * a SimpleImageLoaderTask with the application's model time and a handler. When the handler runs,
 * it hides the progress bar, passes the result to showImage and clears the loader. A null result
 * shows an internet error toast instead of an image.
 */
package cz.evritra.aladin;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cz.evritra.aladin.task.SimpleImageLoaderTask;
import cz.evritra.aladin.widget.PinchZoomImage;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("deprecation")
public class SimpleViewerActivity extends FragmentActivity {

	private int imageId;

	private ImageView imageView;
	
	private SimpleImageLoaderTask imageLoader;

	private ProgressBar progressBar;

	/**
	 * Static so the handler can call it with the activity it holds. The cast requires the view
	 * with id imageView to be a PinchZoomImage, or a ClassCastException is thrown.
	 */
	static void showImage(SimpleViewerActivity simpleViewerActivity,
			Drawable drw) {

		if (drw != null) {
			simpleViewerActivity.imageView.setImageDrawable(drw);
			(((PinchZoomImage) simpleViewerActivity.imageView))
					.setImageLoaded(true);

		} else {

			Toast toast = Toast.makeText(simpleViewerActivity,
					simpleViewerActivity.getResources().getString(
							R.string.internetError), Toast.LENGTH_SHORT);
			toast.show();
			// On failure the view is left empty.
			simpleViewerActivity.imageView.setImageDrawable(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.one_image_view);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean preferLandscape = sharedPrefs.getBoolean("lock_landscape",
				false);

		if (preferLandscape) {
			this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		imageView = (ImageView) findViewById(R.id.imageView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// 353 is used when extras exist without this key; with no extras at all, imageId stays
			// 0.
			imageId = extras.getInt("cz.evritra.aladin.nameId",
					353);
		}

		imageLoader = new SimpleImageLoaderTask(this, 
				((AladinApplication) getApplication()).getModelTime(),
				new SimpleImageLoaderHandler(this));
		// The handler was created above on the UI thread, so its message is handled only after
		// onCreate has finished.
		imageLoader.execute(new Integer[]{imageId});



		super.onCreate(savedInstanceState);

	}

	public SimpleImageLoaderTask getImageLoader() {
		return imageLoader;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.image_view_options_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		// Clearing the callback stops the drawable from pointing back at the view, so it doesn't
		// keep the destroyed activity reachable.
		if (imageView.getDrawable() != null)
			imageView.getDrawable().setCallback(null);

		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.infoMenuItem) {

			AladinUtils
				.messageDialog(this, R.string.info_short_title,
							 R.string.info_meteogram_text)
				.show();
		}

		return super.onOptionsItemSelected(item);
	}

	public void hideProgress() {

		progressBar.setVisibility(ProgressBar.GONE);
	}

	public void clearImageLoader(
			SimpleImageLoaderTask simpleImageLoaderTask) {
		// The argument is ignored; after this call getImageLoader returns null.
		imageLoader = null;
	}

	/**
	 * Receives the image loader's completion message for SimpleViewerActivity and holds the viewer
	 * through a weak reference, so a viewer that has been collected is skipped. It hides the progress
	 * bar, takes the task result, shows it and clears the loader.
	 */
	static class SimpleImageLoaderHandler extends Handler {
		private final WeakReference activityRef;

		public SimpleImageLoaderHandler(final SimpleViewerActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			SimpleViewerActivity simpleViewer = (SimpleViewerActivity) activityRef
					.get();

			if (simpleViewer == null)
				return;

			simpleViewer.hideProgress();

			Drawable drw = null;
			try {
				// get() waits if needed. An interrupt or a task failure is printed and leaves drw
				// null, which showImage treats as an internet error.
				drw = (Drawable) simpleViewer.getImageLoader().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			SimpleViewerActivity.showImage(simpleViewer, drw);
			simpleViewer.clearImageLoader(null);
		}
	}
}
