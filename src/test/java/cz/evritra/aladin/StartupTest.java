/*
 * Checks the menu's startup load: with Portal serving two runs and three places, the newest run
 * and the place list load and the buttons are enabled. With nothing served, the internet error
 * shows and the buttons stay disabled.
 */
package cz.evritra.aladin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.evritra.aladin.model.MeteogramPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void startupLoadsTheRunsAndPlacesAndEnablesTheMenu() throws Exception {
		Portal.serveRuns();
		AladinMenuActivity menu = Portal.startMenu();

		// The newest run is the first line of mdirs.txt, 2026121806.
		assertEquals("Model loaded\n18.12.2026 06:00 UTC", ShadowToast.getTextOfLatestToast());
		assertEquals("Aladin model run 18.12.2026 06:00 UTC", menu.getTitle().toString());
		for (int id : new int[]{R.id.currentBut, R.id.forecastMapsBut, R.id.meteogramBut}) {
			assertTrue(menu.findViewById(id).isEnabled());
		}
		AladinApplication app = (AladinApplication) menu.getApplication();
		assertEquals("2026121806", app.getModelTime());
		List<MeteogramPlace> places = app.getPlaces();
		assertEquals(3, places.size());
		// Each nameid line reads index, type, code and name, so the third line gives the name
		// Letiště Brno and the code B.
		assertEquals("Letiště Brno", places.get(2).getName());
		assertEquals("B", places.get(2).getCode());
		assertEquals(355, places.get(0).getIndex());
		// Praha is a favourite and Kolín is not, and isEnabled reflects this.
		assertTrue(places.get(0).isEnabled());
		assertFalse(places.get(1).isEnabled());
	}

	@Test
	public void offlineShowsTheInternetErrorAndKeepsTheButtonsDisabled() throws Exception {
		Portal.clear();
		AladinMenuActivity menu = Portal.startMenu();

		assertEquals(menu.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		// The title keeps the plain app name because no run has loaded.
		assertEquals("Aladin", menu.getTitle().toString());
		for (int id : new int[]{R.id.currentBut, R.id.forecastMapsBut, R.id.meteogramBut}) {
			assertFalse(menu.findViewById(id).isEnabled());
		}
	}
}
