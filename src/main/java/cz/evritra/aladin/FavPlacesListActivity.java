/*
 * Lists the rows of the favorite_places table by name and lets the user open or remove one. A tap
 * opens SimpleViewerActivity for the row's name_id. A long press stores that name_id in
 * selectedPlaceId and shows a yes/no dialog. Its yes button disables the matching places in the
 * application's list, deletes the rows and requeries the cursor. The database is opened in
 * onCreate and closed in onDestroy, and the cursor is rebuilt on every resume.
 */
package cz.evritra.aladin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import cz.evritra.aladin.model.MeteogramPlace;
import cz.evritra.aladin.sql.AladinOpenHelper;

import java.util.Iterator;

public class FavPlacesListActivity extends ListActivity {

	/**
	 * Package-visible, like cursor and selectedPlaceId, so the nested listeners can reach them.
	 */
	SQLiteDatabase database;
	private SimpleCursorAdapter adapter;
	Cursor cursor;
	int selectedPlaceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_places_list);

		final AladinOpenHelper helper = new AladinOpenHelper(getApplicationContext());
		// Opened once for the activity's lifetime; onDestroy closes it after the cursor.
		database = helper.getWritableDatabase();

		getListView().setOnItemLongClickListener(new PlaceLongClickListener(this));
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDialog = null;
        
        switch (id) {
        case 1:

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the dialog ends only through yes or no.
            builder.setMessage(R.string.message_fav_remove)
                   .setCancelable(false)
                   .setPositiveButton(R.string.yes, new ConfirmRemoveListener(this))
                   .setNegativeButton(R.string.no, new CancelRemoveListener(this));
            alertDialog = builder.create();
            break;

        }
        
        return alertDialog;
        
        
    }

	@Override
	protected void onDestroy() {

		if (cursor != null) {
			cursor.close();
		}

		database.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		final Cursor cursor = (Cursor)getListAdapter().getItem(position);
		Intent intent = new Intent(getApplicationContext(), SimpleViewerActivity.class);
		// Column 1 is name_id in the projection built in onResume; changing that column order
		// breaks this lookup and the long-press one.
		intent.putExtra("cz.evritra.aladin.nameId", cursor.getInt(1));
		startActivity(intent);
	}

	@Override
	protected void onResume() {

		super.onResume();

		
		// The cursor is replaced on every resume, so the previous one is closed first.
		if (cursor != null) {
			cursor.close();
		}
		// Columns are _id, name_id, type, name; SimpleCursorAdapter needs the _id column.
		cursor = database.query("favorite_places", new String[] { "_id",
				"name_id", "type", "name" }, null, null, null, null,
				"name ASC");
		
		cursor.moveToFirst();

		adapter = new SimpleCursorAdapter(this, R.layout.fav_place_list_row, cursor, new String[] {
				"name" }, new int[] { R.id.fav_description });
		setListAdapter(adapter);
	}

	static class PlaceLongClickListener implements AdapterView.OnItemLongClickListener {
		PlaceLongClickListener(FavPlacesListActivity favPlacesListActivity) {
			this.favPlacesActivity = favPlacesListActivity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Drops any cached dialog so showDialog builds a new one through onCreateDialog.
			this.favPlacesActivity.removeDialog(1);
			this.favPlacesActivity.cursor.moveToPosition(position);
			this.favPlacesActivity.selectedPlaceId = this.favPlacesActivity.cursor.getInt(1);
			this.favPlacesActivity.showDialog(1);
			// Returning true consumes the press, so no ordinary item click follows.
			return true;
		}

		final FavPlacesListActivity favPlacesActivity;
	}

	static class CancelRemoveListener implements DialogInterface.OnClickListener {
		CancelRemoveListener(FavPlacesListActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	}

	static class ConfirmRemoveListener implements DialogInterface.OnClickListener {
		ConfirmRemoveListener(FavPlacesListActivity favPlacesListActivity) {
			this.favPlacesListActivity = favPlacesListActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Every place whose index equals the selected name_id is disabled, with no early exit,
			// so duplicates are all handled.
			Iterator it = ((AladinApplication) this.favPlacesListActivity.getApplication()).getPlaces().iterator();
			while (it.hasNext()) {
				MeteogramPlace place = (MeteogramPlace) it.next();
				if (place.getIndex() == this.favPlacesListActivity.selectedPlaceId) {
					place.setEnabled(false);
				}
			}
			// Deletes every row with that name_id, then requery refreshes the cursor the adapter
			// already shows.
			this.favPlacesListActivity.database.delete("favorite_places", "name_id=?", new String[]{String.valueOf(this.favPlacesListActivity.selectedPlaceId)});
			this.favPlacesListActivity.cursor.requery();
		}

		final FavPlacesListActivity favPlacesListActivity;
	}
}
