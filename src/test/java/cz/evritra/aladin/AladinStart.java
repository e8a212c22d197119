package cz.evritra.aladin;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.PortalServer;

/**
 * The app's start, with Robolectric as its host: serves the folder named by -Dportal through the
 * portal stand-in, launches the main menu, waits for its load and prints what the menu shows.
 * Not a test (no test name), it runs only when named: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AladinStart {

	@Test
	public void start() throws Exception {
		PortalServer.start(new File(System.getProperty("portal")));
		AladinMenuActivity menu = Portal.startMenu();
		System.out.println("Title: " + menu.getTitle());
		for (int id : new int[]{R.id.currentBut, R.id.forecastMapsBut, R.id.meteogramBut}) {
			Button button = (Button) menu.findViewById(id);
			System.out.println(button.getText() + ": " + (button.isEnabled() ? "enabled" : "disabled"));
		}
	}
}
