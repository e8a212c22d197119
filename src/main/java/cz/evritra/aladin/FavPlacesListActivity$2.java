package cz.evritra.aladin;

import android.content.DialogInterface;

/**
 * No: closes the dialog and removes nothing.
 */
class FavPlacesListActivity$2 implements DialogInterface.OnClickListener {
    FavPlacesListActivity$2(FavPlacesListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
