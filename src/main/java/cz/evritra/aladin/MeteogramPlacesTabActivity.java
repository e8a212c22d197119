/*
 * Hosts six tabs for choosing meteogram places. The first is a favourites list; the other five are
 * PlacesListActivity lists that differ only in their placeType extra, A to E. Each tab gets its
 * own indicator, inflated from tab_indicator with its own title. The selected tab's tag is saved
 * with instance state and restored after the tabs are rebuilt. A child activity's title change is
 * copied to this window's title.
 */
package cz.evritra.aladin;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class MeteogramPlacesTabActivity extends TabActivity {

	  private TabHost tabHost;

	/**
	 * Copies a child's new title to this activity, so the window title follows whichever list sets
	 * one.
	 */
	@Override
	protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
		  this.setTitle(title);
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tab_view);

	    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// SimpleViewerActivity reads the same lock_landscape preference. When it is false or
		// missing, the sensor picks the orientation.
		boolean preferLandscape = sharedPrefs.getBoolean("lock_landscape", false);
		
		if (preferLandscape) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		  this.setTitle(getResources().getString(R.string.meteogram_places));

	    // Resources object to get strings
	    Resources res = getResources();
	    tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  // Resusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab

	    intent = new Intent().setClass(this, FavPlacesListActivity.class);
		// Inflated with the tab widget as parent but not attached, so the layout params come from
		// the widget and addTab does the attaching.
		View tabContentView00 = LayoutInflater.from(this).
				inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView tabTitle00 = (TextView) tabContentView00.findViewById(R.id.tabTitle);
		tabTitle00.setText(R.string.favorites);
	    // The tag is what onSaveInstanceState stores and setCurrentTabByTag looks up, so tags must
	    // stay unique and unchanged.
	    spec = tabHost.newTabSpec("favorites").setIndicator(tabContentView00)
	                  .setContent(intent);
	    tabHost.addTab(spec);
	    
	    intent = new Intent().setClass(this, PlacesListActivity.class);
	    // Apart from its title and tag, each list tab below differs only in the letter under this
	    // key.
	    intent.putExtra("cz.evritra.aladin.placeType", "A"); // cities
		View tabContentView0 = LayoutInflater.from(this).
				inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView tabTitle0 = (TextView) tabContentView0.findViewById(R.id.tabTitle);
		tabTitle0.setText(res.getString(R.string.meteogram_cities));
	    spec = tabHost.newTabSpec("cities").setIndicator(tabContentView0)
	                  .setContent(intent);
	    tabHost.addTab(spec);


	    intent = new Intent().setClass(this, PlacesListActivity.class);
	    intent.putExtra("cz.evritra.aladin.placeType", "B"); // airports
		View tabContentView1 = LayoutInflater.from(this).
				inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView tabTitle1 = (TextView) tabContentView1.findViewById(R.id.tabTitle);
		tabTitle1.setText(res.getString(R.string.meteogram_airports));
	    spec = tabHost.newTabSpec("airports").setIndicator(tabContentView1)
	                  .setContent(intent);
	    tabHost.addTab(spec);

	    intent = new Intent().setClass(this, PlacesListActivity.class);
	    intent.putExtra("cz.evritra.aladin.placeType", "C"); // CHMI stations
		View tabContentView2 = LayoutInflater.from(this).
				inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView tabTitle2 = (TextView) tabContentView2.findViewById(R.id.tabTitle);
		tabTitle2.setText(res.getString(R.string.meteogram_chmi_stations));
	    spec = tabHost.newTabSpec("chmi_stations").setIndicator(tabContentView2)
	                  .setContent(intent);
	    tabHost.addTab(spec);

	    // skiresorts
	    intent = new Intent().setClass(this, PlacesListActivity.class);
	    intent.putExtra("cz.evritra.aladin.placeType", "D"); // skiresorts
		View tabContentView3 = LayoutInflater.from(this).
				inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView tabTitle3 = (TextView) tabContentView3.findViewById(R.id.tabTitle);
		tabTitle3.setText(res.getString(R.string.meteogram_ski_resorts));
	    spec = tabHost.newTabSpec("ski_resorts").setIndicator(tabContentView3)
	                  .setContent(intent);
	    tabHost.addTab(spec);  
	    
	    intent = new Intent().setClass(this, PlacesListActivity.class);
	    intent.putExtra("cz.evritra.aladin.placeType", "E"); // water areas
		View tabContentView4 = LayoutInflater.from(this).
				inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView tabTitle4 = (TextView) tabContentView4.findViewById(R.id.tabTitle);
		tabTitle4.setText(res.getString(R.string.meteogram_water_areas));
	    spec = tabHost.newTabSpec("water_areas").setIndicator(tabContentView4)
	                  .setContent(intent);
	    // The order of the addTab calls sets the indices: favorites 0, cities 1, airports 2,
	    // chmi_stations 3, ski_resorts 4, water_areas 5.
	    tabHost.addTab(spec);

	    // On a fresh start the favourites tab shows first.
	    tabHost.setCurrentTab(0);
	    
	    if (savedInstanceState != null) {	    
	    	// Restoring by tag only after all tabs exist; a saved "airports" reopens the third
	    	// tab.
	    	tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
	    }
	  }

	  @Override
	protected void onSaveInstanceState(Bundle outState) {
	    	super.onSaveInstanceState(outState);
	    	// Saved under "tab", the key onCreate reads back.
	    	outState.putString("tab", tabHost.getCurrentTabTag()); //save the tab selected
	    }
}
