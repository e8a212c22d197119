/*
 * Robolectric tests of the forecast viewer opened by the menu's forecast maps button, where the
 * viewer's default layer is rain, titled Precipitation. open serves the rain images for frames 1
 * to 8, each 10 + frame wide, so each await checks both the "+3n h" label and the frame's width.
 * The tests cover stepping, the animation and its stop at a missing frame, panning after a pinch,
 * the layer menu, the info dialog and the hand-off to the cloud tabs.
 */
package cz.evritra.aladin;

import static cz.evritra.aladin.Portal.ALADIN;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForecastMapsTest {

	private static String image(String name) {
		// The path of a forecast image in the run folder that these tests use.
		return ALADIN + "mapy/data/2026121806/" + name + ".png";
	}

	/** Serves the rain frames 1 to 8, as wide as 10 + frame, and opens the forecast maps. */
	private static ImageViewerActivity open() throws Exception {
		Portal.serveRuns();
		for (int frame = 1; frame <= 8; frame++) {
			// Frame n's file name ends in its forecast hour 3n as two digits. Frame 1 is
			// prec_public_rd_03 at width 11, and frame 8 is prec_public_rd_24 at width 18.
			Portal.put(image(String.format("prec_public_rd_%02d", 3 * frame)), Portal.png(10 + frame));
		}
		AladinMenuActivity menu = Portal.startMenu();
		Portal.click(menu.findViewById(R.id.forecastMapsBut));
		return Portal.next(menu, ImageViewerActivity.class);
	}

	private static void await(Activity viewer, int frame, int width) {
		ImageView image = viewer.findViewById(R.id.imageView);
		TextView status = viewer.findViewById(R.id.statusText);
		// The same text as FRAMES[frame]; for example, frame 3 gives "+9 h".
		String label = "+" + 3 * frame + " h";
		Portal.await(() -> label.equals(status.getText().toString()) && image.getDrawable().getIntrinsicWidth() == width);
	}

	@Test
	public void theViewerShowsTheDefaultLayerAndStepsFrames() throws Exception {
		ImageViewerActivity viewer = open();
		assertEquals("Precipitation", viewer.getTitle().toString());
		await(viewer, 1, 11);

		Portal.click(viewer.findViewById(R.id.rightButton));
		await(viewer, 2, 12);
		Portal.click(viewer.findViewById(R.id.leftButton));
		await(viewer, 1, 11);
		// rain has no frame 0
		Portal.click(viewer.findViewById(R.id.leftButton));
		await(viewer, 1, 11);
	}

	@Test
	public void theAnimationShowsFramesUntilUnchecked() throws Exception {
		ImageViewerActivity viewer = open();
		await(viewer, 1, 11);
		ToggleButton toggle = viewer.findViewById(R.id.animateButton);

		toggle.setChecked(true);
		await(viewer, 2, 12);
		await(viewer, 3, 13);
		toggle.setChecked(false);

		CurrentWeatherTest.assertStopped(viewer);
	}

	@Test
	public void theAnimationStopsWithTheErrorAtAMissingFrame() throws Exception {
		ImageViewerActivity viewer = open();
		await(viewer, 1, 11);

		((ToggleButton) viewer.findViewById(R.id.animateButton)).setChecked(true);

		Portal.await(() -> viewer.getString(R.string.internetError).equals(ShadowToast.getTextOfLatestToast()));
		// Only frames 1 to 8 are served, so the animation fails at frame 9 and the viewer stays on
		// frame 8, at width 18.
		await(viewer, 8, 18);
	}

	private static void touch(View view, long time, int action, float... xs) {
		// Builds an event with one pointer per entry of xs: pointer i has id i, its x taken from
		// xs and a y of 100.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float left(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// MTRANS_X is the horizontal offset of the image's left edge within the view.
		return values[Matrix.MTRANS_X];
	}

	/**
	 * After two fingers touch and lift without moving, the zoom is kept: the map still pans until
	 * half of it has left the view.
	 */
	@Test
	public void aTwoFingerTapKeepsTheZoomSoTheMapStillPans() throws Exception {
		ImageViewerActivity viewer = open();
		await(viewer, 1, 11);
		ImageView image = viewer.findViewById(R.id.imageView);
		image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
		float left = left(image);

		touch(image, 0, MotionEvent.ACTION_DOWN, 100);
		// The second finger goes down at x 200 and lifts at the same spot, so neither finger
		// moves.
		touch(image, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
		touch(image, 20, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
		touch(image, 30, MotionEvent.ACTION_UP, 100);
		// A new one-finger drag from x 300 moves by -(left + 6), so a pan that is not held back
		// puts the left edge at -6.
		touch(image, 1000, MotionEvent.ACTION_DOWN, 300);
		touch(image, 1010, MotionEvent.ACTION_MOVE, 300 - left - 6);

		// the 11 px wide frame is shown at twice its size
		assertEquals(-6, left(image), 0.5);
	}

	private static RoboMenuItem layer(int index) {
		RoboMenuItem item = new RoboMenuItem(index);
		item.setGroupId(1);
		return item;
	}

	@Test
	public void theMenuSwitchesTheLayerAndAMissingImageShowsTheError() throws Exception {
		ImageViewerActivity viewer = open();
		Portal.put(image("T2m_public_03"), Portal.png(50));
		await(viewer, 1, 11);

		// Layer 0 is temperature. It keeps frame 1, because max(0, 1) = 1, and shows T2m_public_03
		// at width 50.
		viewer.onOptionsItemSelected(layer(0));
		assertEquals("Temperature", viewer.getTitle().toString());
		await(viewer, 1, 50);

		// No humidity image is served, so the error toast is expected.
		viewer.onOptionsItemSelected(layer(8));
		assertEquals("Humidity", viewer.getTitle().toString());
		Portal.await(() -> viewer.getString(R.string.internetError).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void infoShowsTheLayersText() throws Exception {
		ImageViewerActivity viewer = open();

		shadowOf(viewer).clickMenuItem(R.id.infoMenuItem);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view holds the layer's info layout, and its first child carries the
		// rain text.
		TextView info = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals(viewer.getString(R.string.info_rain_text), info.getText().toString());
	}

	@Test
	public void theCloudsOpenTheirTabsAtTheCurrentFrame() throws Exception {
		ImageViewerActivity viewer = open();
		// Frame 3 of the low-cloud layer.
		Portal.put(image("nebulb_public_09"), Portal.png(40));
		await(viewer, 1, 11);
		Portal.click(viewer.findViewById(R.id.rightButton));
		Portal.click(viewer.findViewById(R.id.rightButton));
		await(viewer, 3, 13);

		// Item 4 is clouds, which opens CloudsTabActivity rather than switching the layer.
		viewer.onOptionsItemSelected(layer(4));
		TabHost tabs = Portal.next(viewer, CloudsTabActivity.class).getTabHost();

		for (String layer : new String[]{"clouds", "clouds_bottom", "clouds_medium", "clouds_high"}) {
			Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(layer)).getContentAsIntent();
			assertEquals(layer, intent.getStringExtra("example.aladin.layerName"));
			// Every tab receives the viewer's current frame, 3.
			assertEquals(3, intent.getIntExtra("example.aladin.hourIndex", -1));
		}
		Intent lowClouds = shadowOf(shadowOf(tabs).getSpecByTag("clouds_bottom")).getContentAsIntent();
		// The tab's activity is built directly from its intent; it is expected to show frame 3 at
		// width 40.
		Activity tab = Robolectric.buildActivity(ImageViewerCloudsTab.class, lowClouds).setup().get();
		assertEquals("Low clouds", tab.getTitle().toString());
		await(tab, 3, 40);
	}
}
