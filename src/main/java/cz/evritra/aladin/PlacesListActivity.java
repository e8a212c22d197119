package cz.evritra.aladin;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cz.evritra.aladin.sql.AladinOpenHelper;
import cz.evritra.aladin.widget.PlaceArrayAdapter;

/**
 * The meteogram places of one type (the "cz.evritra.aladin.placeType" extra), filtered by typing;
 * the star of a row adds or removes the favourite, and a tap opens the place's meteogram.
 */
public class PlacesListActivity extends ListActivity {

	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new AladinOpenHelper(getApplicationContext()).getWritableDatabase();
		String placeType = getIntent().getStringExtra("cz.evritra.aladin.placeType");
		setListAdapter(new PlaceArrayAdapter(this, R.layout.place_list_row,
				((AladinApplication) getApplication()).findPlaces(placeType), database));
		getListView().setTextFilterEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// the adapter's item id is the place's index
		Intent intent = new Intent(getApplicationContext(), SimpleViewerActivity.class);
		intent.putExtra("cz.evritra.aladin.nameId", (int) id);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
