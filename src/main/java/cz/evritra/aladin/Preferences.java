package cz.evritra.aladin;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: lock_landscape, radar_map, default_map and animation_speed, read by the other screens
 * through the default shared preferences.
 */
@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
