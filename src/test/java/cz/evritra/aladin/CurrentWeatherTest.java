/*
 * Robolectric tests of the screens opened by the menu's current button: the radar screen, reached
 * with radar_map off, and the map screen with radar and lightning overlays, reached with radar_map
 * on. Before each test, Portal serves the runs and the radar and lightning images for steps 0 to
 * 8. Each image is a PNG whose width encodes its step, so a test can tell which frame is shown
 * from a bitmap's width. The tests wait for the status label to read Portal.label(n) and then
 * compare widths.
 */
package cz.evritra.aladin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherTest {

	/**
	 * The step is written as yyyyMMdd.HHmm in UTC, the same pattern that AladinUtils.fileTimestamp
	 * produces.
	 */
	static String radarUrl(int back) {
		return "http://radar.bourky.cz/data/pacz2gmaps.z_max3d." + Portal.format(Portal.step(back), "yyyyMMdd.HHmm", "UTC") + ".0.png";
	}

	private static String lightningUrl(int back) {
		return "http://radar.bourky.cz/data/celdn/pacz2gmaps6.blesk." + Portal.format(Portal.step(back), "yyyyMMdd.HHmm", "UTC") + ".png";
	}

	/** Radar images 40 + n wide and lightning images 60 + n wide, n steps back, up to 8. */
	@Before
	public void serveImages() throws Exception {
		Portal.awaitFreshStep();
		Portal.serveRuns();
		// Nine steps, 0 to 8: a radar image is 40 + back wide and a lightning image 60 + back, so
		// step 3 gives 43 and 63.
		for (int back = 0; back <= 8; back++) {
			Portal.put(radarUrl(back), Portal.png(40 + back));
			Portal.put(lightningUrl(back), Portal.png(60 + back));
		}
	}

	private static AladinMenuActivity menu(boolean radarMap) {
		// commit() writes the value at once, so the menu started next already reads the new
		// radar_map setting.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("radar_map", radarMap).commit();
		return Portal.startMenu();
	}

	private static Activity open(boolean radarMap, Class<? extends Activity> screen) {
		AladinMenuActivity menu = menu(radarMap);
		Portal.click(menu.findViewById(R.id.currentBut));
		return Portal.next(menu, screen);
	}

	private static int width(ImageView view) {
		// Assumes that the view holds a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static void awaitLabel(Activity screen, String label) {
		TextView status = screen.findViewById(R.id.statusText);
		Portal.await(() -> label.equals(status.getText().toString()));
	}

	/** The label on the radar and map screens has room for its text at Robolectric's 320 dp width. */
	private static void assertLabelFits(Activity screen) {
		TextView status = screen.findViewById(R.id.statusText);
		// Runs the main looper's pending work first, so the width and the text are read after it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(status.getWidth() >= status.getPaint().measureText(status.getText().toString()));
	}

	@Test
	public void theRadarScreenShowsTheNewestFrameAndSteps() throws Exception {
		Activity screen = open(false, CurrentMapActivity.class);
		ImageView image = screen.findViewById(R.id.imageView);
		// Step 0 is shown first, at width 40. The left arrow goes one step back, to width 41, and
		// the right arrow returns to step 0.
		awaitLabel(screen, Portal.label(0));
		assertLabelFits(screen);
		assertEquals(40, width(image));

		Portal.click(screen.findViewById(R.id.leftButton));
		awaitLabel(screen, Portal.label(1));
		assertEquals(41, width(image));
		Portal.click(screen.findViewById(R.id.rightButton));
		awaitLabel(screen, Portal.label(0));
		assertEquals(40, width(image));
	}

	@Test
	public void aMissingNewestRadarImageFallsBackOneStep() throws Exception {
		// With step 0 removed, the screen is expected to show step 1, at width 41.
		Portal.remove(radarUrl(0));
		Activity screen = open(false, CurrentMapActivity.class);

		awaitLabel(screen, Portal.label(1));
		assertEquals(41, width(screen.findViewById(R.id.imageView)));
	}

	@Test
	public void noRadarImageShowsTheInternetError() throws Exception {
		Portal.serveRuns();
		Activity screen = open(false, CurrentMapActivity.class);

		Portal.await(() -> screen.getString(R.string.internetError).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Both screens hold the lightning task back after the radar has loaded: the main thread goes
	 * on meanwhile, and the map is drawn once the lightning has loaded too.
	 */
	@Test
	public void theScreensWaitForALateLightningImageWithoutBlocking() throws Exception {
		// The same check runs on both screens; radar_map on leads to MapsActivity.
		for (Class<? extends Activity> type : List.of(CurrentMapActivity.class, MapsActivity.class)) {
			AladinMenuActivity menu = menu(type == MapsActivity.class);
			AtomicInteger started = new AtomicInteger();
			AtomicBoolean radarDone = new AtomicBoolean();
			AtomicBoolean lightningDone = new AtomicBoolean();
			CountDownLatch gate = new CountDownLatch(1);
			// the radar task starts first, then the lightning task
			ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
				boolean radar = started.getAndIncrement() == 0;
				try {
					gate.await(radar ? 0 : 5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				task.run();
				(radar ? radarDone : lightningDone).set(true);
			}).start());
			Portal.click(menu.findViewById(R.id.currentBut));
			Activity screen = Portal.next(menu, type);

			// Once the radar task has finished, running the main looper must not let the lightning
			// task finish, which shows that the screen does not block the main thread while it
			// waits.
			Portal.await(radarDone::get);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(lightningDone.get());
			// Opening the gate lets the lightning image load, and only then does the label for
			// step 0 appear.
			gate.countDown();
			awaitLabel(screen, Portal.label(0));
		}
	}

	@Test
	public void theAnimationRunsUntilTheToggleIsUnchecked() throws Exception {
		Activity screen = open(false, CurrentMapActivity.class);
		awaitLabel(screen, Portal.label(0));
		ToggleButton toggle = screen.findViewById(R.id.animateButton);

		toggle.setChecked(true);
		// The animation is expected to show step 7 and then step 6, at width 46.
		awaitLabel(screen, Portal.label(7));
		awaitLabel(screen, Portal.label(6));
		assertEquals(46, width(screen.findViewById(R.id.imageView)));
		toggle.setChecked(false);

		assertStopped(screen);
	}

	static void assertStopped(Activity screen) throws InterruptedException {
		TextView status = screen.findViewById(R.id.statusText);
		// The first wait lets any frame change in flight finish before the label is read. The
		// label must then be unchanged after a further 1.2 s with the looper idled.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		String label = status.getText().toString();
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(label, status.getText().toString());
	}

	private static ViewGroup overlays(Activity maps) {
		// The map fragment's view holds the overlays. The widths 40 and 60 show that child 0 is
		// the radar image and child 1 the lightning image.
		return (ViewGroup) ((SupportMapFragment) ((MapsActivity) maps).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getView();
	}

	@Test
	public void theMapScreenShowsRadarAndLightningOverlaysAndSteps() throws Exception {
		Activity maps = open(true, MapsActivity.class);
		ViewGroup overlays = overlays(maps);
		awaitLabel(maps, Portal.label(0));
		assertLabelFits(maps);
		assertEquals(40, width((ImageView) overlays.getChildAt(0)));
		assertEquals(60, width((ImageView) overlays.getChildAt(1)));

		Portal.click(maps.findViewById(R.id.leftButton));
		awaitLabel(maps, Portal.label(1));
		assertEquals(61, width((ImageView) overlays.getChildAt(1)));
		Portal.click(maps.findViewById(R.id.rightButton));
		awaitLabel(maps, Portal.label(0));
		assertEquals(40, width((ImageView) overlays.getChildAt(0)));
	}

	@Test
	public void theMapScreenKeepsTheRadarOverlayOfTheLastFrameWhereAFrameIsMissing() throws Exception {
		// Radar step 1 is removed. After stepping back, the lightning overlay shows step 1 (61)
		// while the radar overlay keeps step 0 (40) and the label stays at step 0.
		Portal.remove(radarUrl(1));
		Activity maps = open(true, MapsActivity.class);
		ViewGroup overlays = overlays(maps);
		awaitLabel(maps, Portal.label(0));

		Portal.click(maps.findViewById(R.id.leftButton));
		Portal.await(() -> width((ImageView) overlays.getChildAt(1)) == 61);
		assertEquals(40, width((ImageView) overlays.getChildAt(0)));
		assertEquals(Portal.label(0), ((TextView) maps.findViewById(R.id.statusText)).getText().toString());
	}

	@Test
	public void theMapScreenAnimatesTheOverlays() throws Exception {
		Activity maps = open(true, MapsActivity.class);
		awaitLabel(maps, Portal.label(0));

		// The button is clicked rather than set with setChecked, so each click toggles it; the
		// second click stops the animation.
		Portal.click(maps.findViewById(R.id.animateButton));
		awaitLabel(maps, Portal.label(7));
		// At step 7 the lightning overlay is 60 + 7 = 67 wide.
		assertEquals(67, width((ImageView) overlays(maps).getChildAt(1)));
		Portal.click(maps.findViewById(R.id.animateButton));

		assertStopped(maps);
	}
}
