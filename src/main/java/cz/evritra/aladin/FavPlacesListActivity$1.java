package cz.evritra.aladin;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the long-pressed place's name_id, then shows the remove confirmation.
 */
class FavPlacesListActivity$1 implements AdapterView.OnItemLongClickListener {
    FavPlacesListActivity$1(FavPlacesListActivity favPlacesListActivity) {
        this.favPlacesActivity = favPlacesListActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Removing the dialog first makes showDialog build a fresh one.
        this.favPlacesActivity.removeDialog(1);
        this.favPlacesActivity.cursor.moveToPosition(position);
        this.favPlacesActivity.selectedPlaceId = this.favPlacesActivity.cursor.getInt(1);
        this.favPlacesActivity.showDialog(1);
        return true;
    }


    final FavPlacesListActivity favPlacesActivity;
}
