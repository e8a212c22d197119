/*
 * Drives the main menu's options in Robolectric against run lists and images that Portal serves
 * from a local folder: switching the model run, downloading a whole run into the external cache,
 * reloading to a newer run, the settings that choose what the buttons open, and the info dialog.
 * Each test first sets what Portal serves. It then starts the menu with Portal.startMenu, which
 * waits for the load's toast, so the options act on runs that are already loaded. Idling the main
 * looper after a menu click lets the dialog and its fragment show before the test reads them.
 */
package cz.evritra.aladin;

import static cz.evritra.aladin.Portal.ALADIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuOptionsTest {

	/**
	 * The six layers in their portal file names, used to build every image name that
	 * serveAllImages serves.
	 */
	private static final String[] LAYERS = {"T2m", "prec", "v10m", "nebul", "RH2m", "veind"};

	@Test
	public void switchingTheRunChangesTheTitleAndTheForecastRun() throws Exception {
		Portal.serveRuns();
		// This is the only image served under the older run 2026121800, so an image 33 wide later
		// proves that the viewer read from the switched run.
		Portal.put(ALADIN + "mapy/data/2026121800/prec_public_rd_03.png", Portal.png(33));
		AladinMenuActivity menu = Portal.startMenu();

		shadowOf(menu).clickMenuItem(R.id.switchMenuItem);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) menu.getDialog().getDialog();
		// The two entries are the runs of mdirs.txt, and the checked one is its first line,
		// 2026121806.
		assertEquals(2, dialog.getListView().getCount());
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		// Item 1 is the second line of mdirs.txt, 2026121800, which shows as 00:00 UTC on
		// 18.12.2026.
		assertEquals("Aladin model run 18.12.2026 00:00 UTC", menu.getTitle().toString());
		Portal.click(menu.findViewById(R.id.forecastMapsBut));
		ImageView image = Portal.next(menu, ImageViewerActivity.class).findViewById(R.id.imageView);
		Portal.await(() -> image.getDrawable() != null);
		assertEquals(33, image.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void switchingWithNoRunsLoadedShowsTheErrorWithoutADialog() throws Exception {
		Portal.clear();
		AladinMenuActivity menu = Portal.startMenu();
		// Clears the error toast of the failed startup load, so the next assertion sees only the
		// toast raised by the switch option.
		ShadowToast.reset();

		shadowOf(menu).clickMenuItem(R.id.switchMenuItem);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(menu.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		// With no runs, the option shows the toast in place of the list, so the fragment holds no
		// dialog.
		assertNull(menu.getDialog().getDialog());
	}

	/**
	 * The app's image cache on the shadowed external storage; the download tests count its files.
	 */
	private static File cache() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/cz.evritra.aladin/cache");
	}

	/** Runs download all until its dialog is gone, and returns the dialog's bar. */
	private static ProgressDialog downloadAll() throws Exception {
		// Marks external storage as mounted, so the app has somewhere to write the cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AladinMenuActivity menu = Portal.startMenu();
		// A successful download shows no toast, so after this reset any toast comes from the
		// download's error.
		ShadowToast.reset();
		shadowOf(menu).clickMenuItem(R.id.downloadMenuItem);
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog bar = (ProgressDialog) menu.getDialog().getDialog();
		assertTrue(bar.isShowing());
		// The fragment is no longer added once the download has ended, whether it finished or
		// failed; the bar is returned so its final progress can still be read.
		Portal.await(() -> !menu.getDialog().isAdded());
		return bar;
	}

	/**
	 * Serves 25 frames, 3 hours apart from 00 to 72, for each layer of run 2026121806, leaving out
	 * the skipped name and the rain frame 00: 6 × 25 − 1 = 149 files.
	 */
	private static void serveAllImages(String skipped) throws Exception {
		Portal.serveRuns();
		for (String layer : LAYERS) {
			for (int i = 0; i < 25; i++) {
				// Only rain names carry "rd_"; for example, layer prec with i = 1 gives
				// prec_public_rd_03.png, and T2m with i = 5 gives T2m_public_15.png.
				String name = layer + "_public_" + ("prec".equals(layer) ? "rd_" : "") + String.format("%02d", 3 * i) + ".png";
				if (!name.equals(skipped) && !("prec".equals(layer) && i == 0)) {
					Portal.put(ALADIN + "mapy/data/2026121806/" + name, Portal.png(10));
				}
			}
		}
	}

	@Test
	public void downloadAllCachesEveryImageOfTheRun() throws Exception {
		serveAllImages(null);
		ProgressDialog bar = downloadAll();

		assertNull(ShadowToast.getLatestToast());
		// Progress counts the 149 served images, with the missing rain frame 00 not counted.
		assertEquals(6 * 25 - 1, bar.getProgress());
		String[] cached = cache().list();
		assertEquals(6 * 25 - 1, cached.length);
		// Cached names take the form run_layer_index with the app's own layer names; 24 is the
		// index of frame 72, and rain index 0 is absent because its file was never served.
		assertTrue(Arrays.asList(cached).contains("2026121806_ventilation_24.png"));
		assertFalse(Arrays.asList(cached).contains("2026121806_rain_0.png"));
	}

	@Test
	public void aMissingImageEndsTheDownloadWithTheErrorButTheOtherLayersGoOn() throws Exception {
		serveAllImages("T2m_public_15.png");
		downloadAll();

		// downloadAll does not return the menu, so the error text is read through the application.
		// T2m_public_15 is frame index 5, so indexes 0 to 4 are cached and 20 T2m files are
		// missing: 149 − 20 = 129.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		// temperature stops at its sixth frame, the other layers are whole
		assertEquals(6 * 25 - 1 - 20, cache().list().length);
	}

	@Test
	public void aNewRunClearsTheCacheOfTheOldOne() throws Exception {
		serveAllImages(null);
		downloadAll();
		// The run list now names only the newer run 2026121812.
		Portal.put(ALADIN + "mapy/mdirs.txt", "2026121812\n".getBytes());

		AladinMenuActivity menu = Robolectric.buildActivity(AladinMenuActivity.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.reloadMenuItem);
		// The successful download left no toast, so this wait ends on the toast of the reload.
		Portal.await(() -> ShadowToast.getLatestToast() != null);

		assertEquals("Aladin model run 18.12.2026 12:00 UTC", menu.getTitle().toString());
		assertEquals(0, cache().list().length);
	}

	@Test
	public void theSettingsChooseWhatTheButtonsOpen() throws Exception {
		Portal.serveRuns();
		AladinMenuActivity menu = Portal.startMenu();
		Portal.click(menu.findViewById(R.id.currentBut));
		// With the default settings, the current button opens MapsActivity and the forecast button
		// asks for the rain layer.
		assertEquals(MapsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		Portal.click(menu.findViewById(R.id.forecastMapsBut));
		assertEquals("rain", shadowOf(menu).getNextStartedActivity().getStringExtra("cz.evritra.aladin.layerName"));

		shadowOf(menu).clickMenuItem(R.id.settingsMenuItem);
		Preferences settings = Portal.next(menu, Preferences.class);
		((CheckBoxPreference) settings.findPreference("radar_map")).setChecked(false);
		((ListPreference) settings.findPreference("default_map")).setValue("wind");

		// A fresh menu is built to show that the stored settings now apply: the radar unchecked,
		// and wind as the default map.
		menu = Robolectric.buildActivity(AladinMenuActivity.class).setup().get();
		Portal.click(menu.findViewById(R.id.currentBut));
		assertEquals(CurrentMapActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		Portal.click(menu.findViewById(R.id.forecastMapsBut));
		assertEquals("wind", shadowOf(menu).getNextStartedActivity().getStringExtra("cz.evritra.aladin.layerName"));
	}

	@Test
	public void infoShowsTheAppInfo() throws Exception {
		Portal.serveRuns();
		AladinMenuActivity menu = Portal.startMenu();

		shadowOf(menu).clickMenuItem(R.id.infoMenuItem);

		// Reads the dialog from the shadow without idling, so the dialog must already show when
		// the click returns.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.app_info_text),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
