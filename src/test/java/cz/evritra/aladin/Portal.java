package cz.evritra.aladin;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.PortalServer;

/**
 * The tests' side of the portal stand-in: one server for the whole run over a folder that each
 * test fills with the files that it serves, and the waits for the app's tasks.
 */
final class Portal {

	static final String ALADIN = "https://www.chmi.cz/files/portal/docs/meteo/ov/aladin/results/public/";

	private static File root;

	/** Starts the server on the first call, and empties the served folder. */
	static void clear() throws Exception {
		if (root == null) {
			root = Files.createTempDirectory("portal").toFile();
			PortalServer.start(root);
		}
		delete(root);
		root.mkdirs();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static void put(String url, byte[] body) throws IOException {
		URL u = new URL(url);
		File file = new File(new File(root, u.getHost()), u.getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
	}

	static void remove(String url) throws IOException {
		URL u = new URL(url);
		new File(new File(root, u.getHost()), u.getPath()).delete();
	}

	/** A PNG as wide as given, so that a test can tell the served images apart by width. */
	static byte[] png(int width) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_ARGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Serves two ALADIN runs, the meteogram run 2026121806 and three places, of which Praha (355)
	 * is a favourite in a new database.
	 */
	static void serveRuns() throws Exception {
		clear();
		put(ALADIN + "mapy/mdirs.txt", "2026121806\n2026121800\n".getBytes());
		put(ALADIN + "meteogramy/data/mdirs.txt", "2026121806\n".getBytes());
		put(ALADIN + "meteogramy/data/2026121806/nameid",
				"355 1 A Praha (okr. Praha)\n412 1 A Kolín (okr. Kolín)\n901 2 B Letiště Brno\n".getBytes("UTF-8"));
	}

	/**
	 * Called first by a test that serves images named for the time: waits while a new 10-minute
	 * step is due within a minute, so that the test and the app see the same steps.
	 */
	static void awaitFreshStep() throws InterruptedException {
		while (System.currentTimeMillis() % 600000 > 540000) {
			Thread.sleep(1000);
		}
	}

	/** The newest 10-minute step of the radar and lightning images, back steps earlier. */
	static Calendar step(int back) {
		Calendar step = Calendar.getInstance();
		step.setTimeInMillis(System.currentTimeMillis() / 600000 * 600000);
		step.add(Calendar.MINUTE, -10 * back);
		return step;
	}

	/** The step formatted by the pattern in the zone: UTC for file names, Prague for labels. */
	static String format(Calendar step, String pattern, String zone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone(zone));
		return format.format(step.getTime());
	}

	static String label(int back) {
		return format(step(back), "HH:mm", "Europe/Prague");
	}

	/** Launches the main menu and waits until its load has ended with a toast. */
	static AladinMenuActivity startMenu() {
		AladinMenuActivity menu = Robolectric.buildActivity(AladinMenuActivity.class).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		return menu;
	}

	/** Runs the main looper until the condition holds, while the app's tasks work on. */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the activity that the given one started last, which must be of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
