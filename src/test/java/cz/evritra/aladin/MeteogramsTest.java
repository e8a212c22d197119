/*
 * Checks the meteogram place lists reached from the menu's meteogram button: the cities and
 * favourites tabs, filtering, starring and unstarring, removing a favourite by long press, and
 * opening a place's meteogram or its error. Places come from the nameid file that Portal.serveRuns
 * serves for run 2026121806. tab builds each tab activity again from its intent, so a later call
 * sees the favourites that earlier steps changed.
 */
package cz.evritra.aladin;

import static cz.evritra.aladin.Portal.ALADIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cz.evritra.aladin.model.MeteogramPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeteogramsTest {

	/**
	 * JUnit makes a new instance for each test, so this is null at the start of every test and the
	 * menu loads once within it.
	 */
	private AladinMenuActivity menu;

	/** Opens the place tab of the given tag from the menu's meteogram button. */
	private <T extends ListActivity> T tab(String tag, Class<T> type) throws Exception {
		if (menu == null) {
			Portal.serveRuns();
			menu = Portal.startMenu();
		}
		Portal.click(menu.findViewById(R.id.meteogramBut));
		TabHost tabs = Portal.next(menu, MeteogramPlacesTabActivity.class).getTabHost();
		// Builds the activity from the content intent of the tab that has this tag, rather than
		// from the tab host's own child.
		return Robolectric.buildActivity(type, shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent()).setup().get();
	}

	/** The names that the list's rows show. */
	private static List<String> names(ListActivity list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			View row = list.getListAdapter().getView(i, null, list.getListView());
			// A row is either a bare TextView or a layout whose place_name view holds the text.
			names.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.place_name))).getText().toString());
		}
		return names;
	}

	@Test
	public void aPlaceListShowsItsTypeFiltersAndStarsFavourites() throws Exception {
		PlacesListActivity cities = tab("cities", PlacesListActivity.class);
		// Letiště Brno is left out because its nameid type is 2, while both listed cities have
		// type 1.
		assertEquals(List.of("Praha (okr. Praha)", "Kolín (okr. Kolín)"), names(cities));

		cities.getListView().setFilterText("kol");
		// The filter applies after a delay, so the test waits for the count to drop from 2 to 1.
		Portal.await(() -> cities.getListAdapter().getCount() == 1);
		assertEquals(List.of("Kolín (okr. Kolín)"), names(cities));

		// Row 0 of the filtered list is Kolín, so this star adds Kolín to the favourites.
		Portal.click(cities.getListAdapter().getView(0, null, cities.getListView()).findViewById(R.id.star));
		assertEquals(cities.getString(R.string.added_to_fav), ShadowToast.getTextOfLatestToast());
		FavPlacesListActivity favourites = tab("favorites", FavPlacesListActivity.class);
		// Favourites come in alphabetical order; Brno and Ostrava are not in the served nameid
		// file.
		assertEquals(List.of("Brno (okr. Brno-město)", "Kolín (okr. Kolín)", "Ostrava (okr. Ostrava-město)",
				"Praha (okr. Praha)"), names(favourites));

		// A second click on the same star toggles Kolín back out, which leaves three favourites.
		Portal.click(cities.getListAdapter().getView(0, null, cities.getListView()).findViewById(R.id.star));
		assertEquals(cities.getString(R.string.removed_from_fav), ShadowToast.getTextOfLatestToast());
		assertEquals(3, names(tab("favorites", FavPlacesListActivity.class)).size());
	}

	@Test
	public void aLongPressRemovesAFavourite() throws Exception {
		FavPlacesListActivity favourites = tab("favorites", FavPlacesListActivity.class);
		ListView list = favourites.getListView();

		// Position 2 of Brno, Ostrava, Praha is Praha; the row view is passed as null.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Portal.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

		assertEquals(List.of("Brno (okr. Brno-město)", "Ostrava (okr. Ostrava-město)"), names(favourites));
		// Praha is first in nameid, and its enabled flag follows its favourite state.
		MeteogramPlace praha = (MeteogramPlace) ((AladinApplication) favourites.getApplication()).getPlaces().get(0);
		assertFalse(praha.isEnabled());
	}

	private static Activity tap(ListActivity list, int position) {
		// The click passes the adapter's id for the position, and the click must start
		// SimpleViewerActivity.
		list.getListView().performItemClick(null, position, list.getListAdapter().getItemId(position));
		return Portal.next(list, SimpleViewerActivity.class);
	}

	@Test
	public void aTappedPlaceShowsItsMeteogramAndInfo() throws Exception {
		PlacesListActivity cities = tab("cities", PlacesListActivity.class);
		// Position 1 of the cities is Kolín with index 412, so its meteogram is served 55 wide.
		Portal.put(ALADIN + "meteogramy/data/2026121806/412.png", Portal.png(55));

		Activity viewer = tap(cities, 1);
		ImageView image = viewer.findViewById(R.id.imageView);
		Portal.await(() -> image.getDrawable() != null);
		assertEquals(55, image.getDrawable().getIntrinsicWidth());

		shadowOf(viewer).clickMenuItem(R.id.infoMenuItem);
		assertEquals(viewer.getString(R.string.info_meteogram_text),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aTappedFavouriteWithNoMeteogramShowsTheError() throws Exception {
		FavPlacesListActivity favourites = tab("favorites", FavPlacesListActivity.class);

		Activity viewer = tap(favourites, 0);

		// Position 0 is Brno, whose intent carries 25; no image is served for it, so the load ends
		// in the error toast.
		assertEquals(25, viewer.getIntent().getIntExtra("cz.evritra.aladin.nameId", 0));
		Portal.await(() -> viewer.getString(R.string.internetError).equals(ShadowToast.getTextOfLatestToast()));
	}
}
