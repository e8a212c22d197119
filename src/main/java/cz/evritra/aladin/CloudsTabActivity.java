/*
 * Tabbed screen showing four cloud layers, each tab hosting an ImageViewerCloudsTab activity. The
 * layer name goes to each child through the "example.aladin.layerName" extra, and the hour index
 * received from the caller is passed on unchanged. The selected tab's tag is saved in
 * onSaveInstanceState and restored in onCreate, and titles set by the child activities replace
 * this window's title.
 */
package cz.evritra.aladin;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class CloudsTabActivity extends TabActivity {

    private TabHost tabHost;
    /**
     * Set from the "example.aladin.hourIndex" extra, -1 when that key is missing; it stays 0 when
     * the intent has no extras at all.
     */
    private int hourIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_view);
        setTitle(getResources().getString(R.string.clouds));

        Resources res = getResources(); // Resource object to get strings
        tabHost = getTabHost();  // The activity TabHost

        final Bundle b = getIntent().getExtras();
        if (b != null) {
            hourIndex = b.getInt("example.aladin.hourIndex", -1);
        }

        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        View tabIndicator;

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, ImageViewerCloudsTab.class);
        // Initialize a TabSpec for each tab and add it to the TabHost
        intent.putExtra("example.aladin.layerName", "clouds");
        // Every tab gets the same hour, so switching tabs shows another layer at that hour.
        intent.putExtra("example.aladin.hourIndex", hourIndex);
        // The indicator is inflated without attaching it, because the TabSpec takes ownership of
        // the view.
        tabIndicator = LayoutInflater.from(CloudsTabActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.tabTitle);
        title.setText(res.getString(R.string.clouds));
        // The tab tag equals the layer name, and onSaveInstanceState and the restore step rely on
        // these tags.
        spec = tabHost.newTabSpec("clouds").setIndicator(tabIndicator).setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, ImageViewerCloudsTab.class);
        // Tabs are added in a fixed order, so index 0 is always "clouds", the tab selected by
        // default.
        intent.putExtra("example.aladin.layerName", "clouds_bottom");
        intent.putExtra("example.aladin.hourIndex", hourIndex);
        tabIndicator = LayoutInflater.from(CloudsTabActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        title = (TextView) tabIndicator.findViewById(R.id.tabTitle);
        title.setText(res.getString(R.string.clouds_bottom));
        spec = tabHost.newTabSpec("clouds_bottom").setIndicator(tabIndicator).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, ImageViewerCloudsTab.class);
        intent.putExtra("example.aladin.layerName", "clouds_medium");
        intent.putExtra("example.aladin.hourIndex", hourIndex);
        tabIndicator = LayoutInflater.from(CloudsTabActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        title = (TextView) tabIndicator.findViewById(R.id.tabTitle);
        title.setText(res.getString(R.string.clouds_medium));
        spec = tabHost.newTabSpec("clouds_medium").setIndicator(tabIndicator).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, ImageViewerCloudsTab.class);
        intent.putExtra("example.aladin.layerName", "clouds_high");
        intent.putExtra("example.aladin.hourIndex", hourIndex);
        tabIndicator = LayoutInflater.from(CloudsTabActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        title = (TextView) tabIndicator.findViewById(R.id.tabTitle);
        title.setText(res.getString(R.string.clouds_high));
        spec = tabHost.newTabSpec("clouds_high").setIndicator(tabIndicator).setContent(intent);
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);

        // The saved tag is restored after the default selection, so it wins whenever state exists.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tag rather than the index, matching setCurrentTabByTag in onCreate.
        outState.putString("tab", tabHost.getCurrentTabTag());
    }

    @Override
    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
        // Whatever title a child tab sets replaces the "clouds" title set in onCreate.
        setTitle(title);
    }

}
