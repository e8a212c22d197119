/*
 * The app's own small helpers: the display text of a model run, the app's message dialog, and the
 * time stamps that the portal's file names and the radar cache keys use.
 */
package cz.evritra.aladin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AladinUtils {

	/**
	 * Display text of a run id yyyyMMddHH (UTC), formatted by the run_format pattern; an id that
	 * does not parse is returned as it is.
	 */
	public static String formatRunId(String runId, Resources resources) {
		if (runId == null) {
			return null;
		}
		SimpleDateFormat idFormat = new SimpleDateFormat("yyyyMMddHH", Locale.US);
		SimpleDateFormat displayFormat = new SimpleDateFormat(resources.getString(R.string.run_format), Locale.US);
		idFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return displayFormat.format(idFormat.parse(runId));
		} catch (ParseException e) {
			return runId;
		}
	}

	/**
	 * A message dialog with an OK button; the caller shows it.
	 */
	public static AlertDialog messageDialog(Activity activity, int titleId, int textId) {
		return new AlertDialog.Builder(activity)
				.setTitle(titleId)
				.setMessage(textId)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/**
	 * Time stamp of the portal's file names, yyyyMMdd.HHmm in the calendar's own time zone.
	 */
	public static String fileTimestamp(Calendar calendar) {
		return stamp("yyyyMMdd.HHmm", calendar);
	}

	/**
	 * Time stamp of the radar cache keys, yyyyMMddHHmm.
	 */
	public static String cacheTimestamp(Calendar calendar) {
		return stamp("yyyyMMddHHmm", calendar);
	}

	/**
	 * Reads the moment through getTime(), not through the fields: after the callers' set() calls
	 * (rounding to a whole step), read fields would stay as they are through a later setTimeZone,
	 * and the URL or the label would show the time of the old zone.
	 */
	private static String stamp(String pattern, Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}
}
