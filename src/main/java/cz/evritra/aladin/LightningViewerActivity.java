/*
 * Shows the portal's lightning images, indexed back from the newest one, which is frame 0. Each
 * arrow press changes frame and starts a new LightningImageLoaderTask. The task's message to
 * loaderHandler carries the image's time label, while the image itself is the task's result, and
 * the handler passes both to showFrame. The toggle runs a LightningAnimatorTask instead, and
 * stopAnimation cancels that task and unchecks the toggle.
 */
package cz.evritra.aladin;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import cz.evritra.aladin.task.LightningAnimatorTask;
import cz.evritra.aladin.task.LightningImageLoaderTask;

import java.util.concurrent.ExecutionException;

/**
 * The portal's lightning images: frame 0 is the newest, each frame 10 minutes older; the arrows
 * step frames and the toggle animates them.
 */
public class LightningViewerActivity extends FragmentActivity {

	private int frame = 0;
	private ImageView imageView;
	private TextView statusText;
	private ToggleButton animateToggle;
	private LightningImageLoaderTask imageLoader;
	private AsyncTask animatorTask;

	// the loader's message carries the time of the loaded image; the image is the task's result
	private final Handler loaderHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Drawable drawable = null;
			try {
				// get() returns the task's Drawable; if get throws, drawable stays null and
				// showFrame shows the error toast.
				drawable = (Drawable) imageLoader.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// The label is read from the message's bundle under cz.evritra.aladin.lightning_time,
			// and frame is the same field that loadFrame requested.
			showFrame(drawable, frame, msg.getData().getString("cz.evritra.aladin.lightning_time"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lock_landscape", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		setTitle(R.string.lightning);
		imageView = (ImageView) findViewById(R.id.imageView);
		statusText = (TextView) findViewById(R.id.statusText);
		animateToggle = (ToggleButton) findViewById(R.id.animateButton);
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				stopAnimation();
				// The left arrow goes back in time, raising the index up to a cap of 100; the
				// right arrow lowers it toward the newest image at 0.
				if (frame < 100) {
					frame++;
				}
				loadFrame();
			}
		});
		findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				stopAnimation();
				if (frame > 0) {
					frame--;
				}
				loadFrame();
			}
		});
		animateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					// A new task is made each time, since an AsyncTask runs only once.
					animatorTask = new LightningAnimatorTask(LightningViewerActivity.this, null).execute(new Integer[]{8});
				} else {
					stopAnimation();
				}
			}
		});
		loadFrame();
	}

	private void loadFrame() {
		// A new loader is made for each request and kept in imageLoader, so the handler reads the
		// result of this request.
		imageLoader = new LightningImageLoaderTask(this, loaderHandler, 2);
		imageLoader.execute(new Integer[]{frame});
	}

	/**
	 * Shows a frame's image and time; a null image could not be loaded.
	 */
	public void showFrame(Drawable drawable, int frame, String timeLabel) {
		if (drawable == null) {
			Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
			stopAnimation();
			return;
		}
		// A failed load returns before this line, so this.frame keeps the index that the arrow
		// set.
		this.frame = frame;
		imageView.setImageDrawable(drawable);
		statusText.setText(timeLabel);
	}

	public void stopAnimation() {
		if (animatorTask != null && !animatorTask.isCancelled()) {
			animatorTask.cancel(true);
		}
		// Unchecking a checked toggle fires its listener once more; that second stopAnimation call
		// finds the task already cancelled.
		animateToggle.setChecked(false);
	}

	@Override
	protected void onPause() {
		// Stops the animation so that no images load while the screen is hidden.
		stopAnimation();
		super.onPause();
	}
}
