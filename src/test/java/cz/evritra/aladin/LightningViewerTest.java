/*
 * Robolectric tests of the lightning viewer, opened by the lightning button on the radar screen
 * with radar_map off. open serves the portal's lightning images from a given step up to step 8,
 * each 70 + step wide, so await can check the label and the width together; a start past 8 serves
 * no image at all.
 */
package cz.evritra.aladin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightningViewerTest {

	private static String lightningUrl(int back) {
		return "https://www.chmi.cz/files/portal/docs/meteo/blesk/data/pacz21.blesk."
				+ Portal.format(Portal.step(back), "yyyyMMdd.HHmm", "UTC") + ".10_9.png";
	}

	/** Serves the portal's lightning images 70 + n wide, n steps back, from the given step on. */
	private static Activity open(int newest) throws Exception {
		Portal.awaitFreshStep();
		Portal.serveRuns();
		for (int back = newest; back <= 8; back++) {
			Portal.put(lightningUrl(back), Portal.png(70 + back));
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("radar_map", false).commit();
		AladinMenuActivity menu = Portal.startMenu();
		Portal.click(menu.findViewById(R.id.currentBut));
		Activity map = Portal.next(menu, CurrentMapActivity.class);
		Portal.click(map.findViewById(R.id.lightningToggleButton));
		return Portal.next(map, LightningViewerActivity.class);
	}

	private static void await(Activity viewer, int back) {
		TextView status = viewer.findViewById(R.id.statusText);
		String label = Portal.label(back);
		Portal.await(() -> label.equals(status.getText().toString()));
		assertEquals(70 + back, ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void theViewerShowsTheNewestImageAndSteps() throws Exception {
		Activity viewer = open(0);
		await(viewer, 0);

		Portal.click(viewer.findViewById(R.id.leftButton));
		await(viewer, 1);
		Portal.click(viewer.findViewById(R.id.rightButton));
		await(viewer, 0);
	}

	@Test
	public void theAnimationFallsBackOneStepForAMissingNewestImageAndStops() throws Exception {
		// Step 0 is not served, so the viewer is expected to start on step 1, at width 71.
		Activity viewer = open(1);
		await(viewer, 1);
		// Clears earlier toasts, so the later check sees only toasts raised during the animation.
		ShadowToast.reset();
		ToggleButton toggle = viewer.findViewById(R.id.animateButton);

		toggle.setChecked(true);
		// The animation moves from the older steps toward the newest, showing step 7 first.
		await(viewer, 7);
		// frame 0 is missing: it shows the step before it, with no error
		await(viewer, 1);
		// After the pause the viewer must still show step 1, with no error toast.
		Thread.sleep(1500);
		Portal.await(() -> true);
		await(viewer, 1);
		assertNotEquals(viewer.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		toggle.setChecked(false);

		CurrentWeatherTest.assertStopped(viewer);
	}

	@Test
	public void aMissingImageShowsTheInternetError() throws Exception {
		// open(9) serves no image at all.
		Activity viewer = open(9);

		Portal.await(() -> viewer.getString(R.string.internetError).equals(ShadowToast.getTextOfLatestToast()));
	}
}
