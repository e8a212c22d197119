package cz.evritra.aladin.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cz.evritra.aladin.AladinApplication;
import cz.evritra.aladin.AladinMenuActivity;
import cz.evritra.aladin.R;
import cz.evritra.aladin.data.AladinParser;
import cz.evritra.aladin.data.FileLoaderCache;
import cz.evritra.aladin.data.URLConnector;
import cz.evritra.aladin.model.MeteogramPlace;
import cz.evritra.aladin.sql.AladinOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * AsyncTask for downloading necessary files in application startup
 *
 */
public class MainLoaderTask extends AsyncTask {

	private AladinMenuActivity activity;
	private Handler handler;

	/**
	 * Constructor
	 *
	 * @param mainActivity current activity
	 * @param h handler
	 */
	public MainLoaderTask(AladinMenuActivity mainActivity, Handler h) {
		super();
		handler = h;
		activity = mainActivity;
	}

	/**
	 * Downloads files containing current weather forecast dates
	 *
	 * @param params nothing
	 * @return latest date and time of weather forecast
	 */
	@Override
	protected Object doInBackground(Object[] params) {

		URLConnector c = new URLConnector("https://www.chmi.cz/files/portal/docs/meteo/ov/aladin/results/public/mapy/mdirs.txt");
		// Holds the model run time of the files cached last; compared with the new run to decide
		// whether to clear the cache.
		File file = new File(activity.getFilesDir() + "/latestDateTime");
		String lastDT = "";
		try {
			if (file.exists()) {
				FileInputStream fis = activity.openFileInput("latestDateTime");
				// Reads the whole file in one call, relying on available() giving the full size of
				// a small local file.
				byte[] bytes = new byte[fis.available()];
				fis.read(bytes);
				fis.close();
				lastDT = new String(bytes);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		String dateTime = null;
		// When offline, the stored time is reused and null is returned, so onPostExecute shows the
		// internet error.
		if (!c.isConnected())
			if (!lastDT.equals(""))
				((AladinApplication) activity.getApplication()).setModelId(lastDT);
			else
				dateTime = null;
		else {
			AladinParser parser = new AladinParser(c);
			dateTime = parser.fetchRunDate();
			((AladinApplication) activity.getApplication()).setModelId(dateTime);
			String[] dates = parser.splitLines();
			((AladinApplication) activity.getApplication()).setModelIds(dates);
			c.close();
			try {
				// A new model run makes every stored file out of date, latestDateTime included; it
				// is written again just below.
				if (file.exists() && !lastDT.equals(dateTime)) {
					// the latest downloaded files are from older model run, delete them
					String[] fileNames = activity.fileList();
					for (String fileName : fileNames) {
						activity.deleteFile(fileName);
					}
					FileLoaderCache.clearCache(activity);
				}
				if (dateTime != null) {
					FileOutputStream fos = activity.openFileOutput("latestDateTime", AladinMenuActivity.MODE_PRIVATE);
					fos.write(dateTime.getBytes());
					fos.close();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			c = new URLConnector("https://www.chmi.cz/files/portal/docs/meteo/ov/aladin/results/public/meteogramy/data/mdirs.txt");
			parser = new AladinParser(c);
			String meteogramDateTime = parser.fetchRunDate();
			((AladinApplication) activity.getApplication()).setModelTime(meteogramDateTime);
			c.close();

			// load meteogram places and mark those saved as favorites
			c = new URLConnector("https://www.chmi.cz/files/portal/docs/meteo/ov/aladin/results/public/meteogramy/data/" + meteogramDateTime + "/nameid");
			ArrayList<MeteogramPlace> meteogramPlaceList = new ArrayList<MeteogramPlace>();
			// Favorite ids are read first so each parsed place can be marked as favorite.
			SQLiteDatabase db = new AladinOpenHelper(activity.getApplicationContext()).getReadableDatabase();
			Cursor cur = db.query("favorite_places",
					new String[]{"name_id"},
					null,
					null,
					null,
					null,
					null
			);
			cur.moveToFirst();
			HashSet<Integer> favorites = new HashSet<Integer>();
			if (cur.getCount() > 0) {
				do {
					favorites.add(cur.getInt(0));
				} while (cur.moveToNext() && !cur.isAfterLast());
			}
			cur.close();
			db.close();

			InputStream is = c.getStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];

				while (true) {
					int l = is.read(buffer);

					if (l == -1) {
						break;
					}

					// collect raw bytes so multi-byte characters are not split between reads
					data.write(buffer, 0, l);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A list cut short by a failed read is not used: no places are listed, as when
				// the list can't be fetched at all.
				data.reset();
			}
			c.close();
			// Decoded only once all bytes are in, so a UTF-8 character split across two reads
			// stays whole.
			String result = new String(data.toByteArray(), Charset.forName("UTF-8"));
			for (String aResult : result.split("\n")) {
				// Each line is split into at most four parts: id, an unused field, type and name;
				// the rest of the line stays in the name.
				String[] bits = aResult.split(" ", 4);
				try {
					int id = Integer.parseInt(bits[0]);
					meteogramPlaceList.add(new MeteogramPlace(id, bits[2], bits[3].trim(), favorites.contains(Integer.valueOf(id))));
				} catch (NumberFormatException e) {
					Log.e("MainLoaderTask", "Could not parse id from place line: " + aResult);
				}
			}
			((AladinApplication) activity.getApplication()).setPlaces(meteogramPlaceList);

			// store the meteogram model run date and time
			((AladinApplication) activity.getApplication()).setModelTime(meteogramDateTime);
		}
		return dateTime;
	}

	/**
	 * Displays toast with result of downloading files and notifies the activity
	 *
	 * @param result latest date and time of the forecast
	 */
	@Override
	protected void onPostExecute(Object result) {
		String dateTime = (String) result;
		handler.sendEmptyMessage(0);
		if (dateTime != null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.modelLoadedToast) + "\n" +
							((AladinApplication) activity.getApplication()).getModelName(),
					Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(activity, activity.getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
			// Without network and with at most one stored file there is nothing cached to show, so
			// setupButtons is not called.
			if (activity.fileList().length <= 1)
				return;
		}
		activity.setupButtons();
	}

}
