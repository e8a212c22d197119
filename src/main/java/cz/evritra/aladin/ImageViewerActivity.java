/*
 * Shows the forecast map image of one layer for one frame of a run, where a frame indexes
 * AladinPortalConstants.FRAMES. Each arrow press or layer change stores the new frame in the frame
 * field and starts a fresh ImageLoaderTask. That task posts to loaderHandler, which reads the
 * task's result on the main thread and hands it, with that field, to showFrame. The animation
 * toggle starts an AnimatorTask from the current frame instead, and stopAnimation both cancels
 * that task and unchecks the toggle. readExtras must run before showLayer, because the title and
 * the first frame depend on the layer.
 */
package cz.evritra.aladin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import cz.evritra.aladin.constants.AladinPortalConstants;
import cz.evritra.aladin.info.InfoProvider;
import cz.evritra.aladin.task.AnimatorTask;
import cz.evritra.aladin.task.ImageLoaderTask;
import cz.evritra.aladin.widget.PinchZoomImage;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;

/**
 * Forecast maps: the ALADIN image of one layer for one frame of the current run, stepped with the
 * arrows or animated. The layer comes from the "cz.evritra.aladin.layerName" extra; the options
 * menu switches it, and clouds open CloudsTabActivity at the current frame.
 */
public class ImageViewerActivity extends FragmentActivity {

	// group of the layer items in the options menu; their item ids index the layer arrays
	private static final int LAYER_GROUP = 1;

	/**
	 * Protected so that a subclass's readExtras can set them; frame indexes FRAMES and the layer's
	 * image names.
	 */
	protected String layer;
	protected int frame;
	private PinchZoomImage imageView;
	private TextView statusText;
	private ToggleButton animateToggle;
	private ImageLoaderTask imageLoader;
	/**
	 * Kept so that stopAnimation can cancel the running animation; it is null until the toggle is
	 * first checked.
	 */
	private AsyncTask animatorTask;

	// the loader's message means that its result is ready
	private final Handler loaderHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message itself carries nothing used here. get() returns the finished task's
			// Drawable; if the task failed or the wait was interrupted, drawable stays null and
			// showFrame shows the error toast.
			Drawable drawable = null;
			try {
				drawable = (Drawable) imageLoader.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			showFrame(drawable, frame);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		// The lock_landscape setting pins the screen to landscape; otherwise the sensor sets the
		// orientation, so the screen turns with the device.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lock_landscape", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		imageView = (PinchZoomImage) findViewById(R.id.imageView);
		statusText = (TextView) findViewById(R.id.statusText);
		animateToggle = (ToggleButton) findViewById(R.id.animateButton);
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				stopAnimation();
				// Stepping stops at firstFrame(); at that limit the same frame is still loaded
				// again.
				if (frame > firstFrame()) {
					frame--;
				}
				loadFrame();
			}
		});
		findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				stopAnimation();
				// FRAMES has 25 entries, so the last frame is 24, labelled +72 h.
				if (frame < AladinPortalConstants.FRAMES.length - 1) {
					frame++;
				}
				loadFrame();
			}
		});
		animateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					// A new task is made each time, since an AsyncTask runs only once; it starts
					// from the frame now shown.
					animatorTask = new AnimatorTask(ImageViewerActivity.this, null, layer).execute(new Integer[]{frame});
				} else {
					stopAnimation();
				}
			}
		});
		// The layer must be read first, because showLayer looks it up for the title and then loads
		// its frame.
		readExtras(getIntent());
		showLayer();
	}

	/**
	 * Takes the layer from the launching intent and starts at its first frame.
	 */
	protected void readExtras(Intent intent) {
		layer = intent.getStringExtra("cz.evritra.aladin.layerName");
		frame = firstFrame();
	}

	// rain has no frame 0
	protected int firstFrame() {
		// For example, rain starts at frame 1, labelled +3 h; every other layer starts at frame 0,
		// labelled +0 h.
		return "rain".equals(layer) ? 1 : 0;
	}

	private void showLayer() {
		// The title is taken from layer_names at the index the layer id has in layer_values, so
		// the two arrays must list the layers in the same order.
		int index = Arrays.asList(getResources().getStringArray(R.array.layer_values)).indexOf(layer);
		setTitle(getResources().getStringArray(R.array.layer_names)[index]);
		loadFrame();
	}

	private void loadFrame() {
		// Replaces imageLoader, so loaderHandler reads the result of this newest request.
		imageLoader = new ImageLoaderTask(this, ((AladinApplication) getApplication()).getModelId(), layer, loaderHandler);
		imageLoader.execute(new Integer[]{frame});
	}

	/**
	 * Shows a frame's image and label; null means that it could not be loaded.
	 */
	public void showFrame(Drawable drawable, int frame) {
		if (drawable == null) {
			Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
			stopAnimation();
			return;
		}
		// A failed load returns before this line, which leaves this.frame as the caller set it.
		this.frame = frame;
		imageView.setImageDrawable(drawable);
		statusText.setText(AladinPortalConstants.FRAMES[frame]);
	}

	public void stopAnimation() {
		if (animatorTask != null && !animatorTask.isCancelled()) {
			// cancel(true) also interrupts the task's thread if the task is running.
			animatorTask.cancel(true);
		}
		// If the toggle was checked, this fires its listener, which calls stopAnimation again. By
		// then the task is already cancelled and the toggle unchecked, so that second call goes no
		// further.
		animateToggle.setChecked(false);
	}

	@Override
	protected void onPause() {
		// Stops the animation so that no frames load while the screen is hidden.
		stopAnimation();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.image_view_options_menu, menu);
		SubMenu layers = menu.addSubMenu(R.string.menu_layer);
		String[] names = getResources().getStringArray(R.array.layer_names);
		for (int i = 0; i < names.length; i++) {
			// Item id i is the index into layer_names, and onOptionsItemSelected reads
			// layer_values at that same index.
			layers.add(LAYER_GROUP, i, i, names[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.infoMenuItem) {
			new AlertDialog.Builder(this).setView(InfoProvider.getLayoutId(layer))
					.setPositiveButton(android.R.string.ok, null).show();
		} else if (item.getGroupId() == LAYER_GROUP) {
			String chosen = getResources().getStringArray(R.array.layer_values)[item.getItemId()];
			// Clouds open their own tab screen at the current frame instead; this viewer keeps its
			// layer.
			if ("clouds".equals(chosen)) {
				Intent intent = new Intent(this, CloudsTabActivity.class);
				intent.putExtra("example.aladin.hourIndex", frame);
				startActivity(intent);
			} else {
				stopAnimation();
				layer = chosen;
				// For example, frame 0 on temperature followed by a switch to rain gives max(1, 0)
				// = 1; other layers keep the frame they had.
				frame = Math.max(firstFrame(), frame);
				showLayer();
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
