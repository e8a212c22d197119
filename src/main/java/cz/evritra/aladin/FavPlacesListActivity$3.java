package cz.evritra.aladin;

import android.content.DialogInterface;

import cz.evritra.aladin.model.MeteogramPlace;

import java.util.Iterator;

/**
 * Yes: disables the matching place in memory, deletes its row, and refreshes the list.
 */
class FavPlacesListActivity$3 implements DialogInterface.OnClickListener {
    FavPlacesListActivity$3(FavPlacesListActivity favPlacesListActivity) {
        this.favPlacesListActivity = favPlacesListActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Iterator it = ((AladinApplication) this.favPlacesListActivity.getApplication()).getPlaces().iterator();
        while (it.hasNext()) {
            MeteogramPlace place = (MeteogramPlace) it.next();
            if (place.getIndex() == this.favPlacesListActivity.selectedPlaceId) {
                place.setEnabled(false);
            }
        }
        // Deletes every favorite row whose name_id matches, as a string.
        this.favPlacesListActivity.database.delete("favorite_places", "name_id=?", new String[]{new StringBuilder(String.valueOf("")).append(this.favPlacesListActivity.selectedPlaceId).toString()});
        // Requery refreshes the cursor the adapter already holds, so the removed row disappears.
        this.favPlacesListActivity.cursor.requery();
    }


    final FavPlacesListActivity favPlacesListActivity;
}
