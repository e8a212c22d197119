/*
 * Creates the app's SQLite database with a favorite_places table and seeds it with three places.
 * onCreate builds the table and inserts the seeds, while onUpgrade drops the table, discarding
 * stored rows, then rebuilds and reseeds it. One shared ContentValues object carries every insert.
 */
package cz.evritra.aladin.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for database
 *
 */
public class AladinOpenHelper extends SQLiteOpenHelper {

	private ContentValues values;
	
	public AladinOpenHelper(Context context) {
		// Raising this version number makes an existing database run onUpgrade the next time it is
		// opened.
		super(context, "aladinDB", null, 13);
		values = new ContentValues();
	}

	private void insertFavorites(SQLiteDatabase db) {
		// Cleared first so keys left from an earlier insert do not carry into this row.
		values.clear();
		values.put("name_id", 355);
		values.put("type", "A");
		values.put("name", "Praha (okr. Praha)");
		db.insert("favorite_places", null, values);
		
		values.clear();
		values.put("name_id", 25);
		values.put("type", "A");
		values.put("name", "Brno (okr. Brno-m\u011bsto)");
		db.insert("favorite_places", null, values);
		
		values.clear();
		values.put("name_id", 321);
		values.put("type", "A");
		values.put("name", "Ostrava (okr. Ostrava-m\u011bsto)");
		db.insert("favorite_places", null, values);

	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		// id is _id, name_id is id of meteogram place, type is type of meteogram place, name is name of meteogram place
		db.execSQL("CREATE TABLE IF NOT EXISTS favorite_places (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_id INTEGER, type TEXT, name TEXT, UNIQUE(name_id) ON CONFLICT REPLACE);");
		insertFavorites(db);
		
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE favorite_places;");
		// UNIQUE(name_id) ON CONFLICT REPLACE makes an insert with an existing name_id replace
		// that row instead of adding a duplicate.
		db.execSQL("CREATE TABLE IF NOT EXISTS favorite_places (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_id INTEGER, type TEXT, name TEXT, UNIQUE(name_id) ON CONFLICT REPLACE);");
		insertFavorites(db);
		
	}

}
