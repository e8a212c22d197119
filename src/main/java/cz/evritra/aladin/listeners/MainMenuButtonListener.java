package cz.evritra.aladin.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cz.evritra.aladin.ImageViewerActivity;

/**
 * Click handler that opens ImageViewerActivity for one fixed layer, passing the name as the
 * "cz.evritra.aladin.layerName" extra.
 */
public class MainMenuButtonListener implements View.OnClickListener {

	private String layerName;
	private Activity activity;
	
	public MainMenuButtonListener(Activity activity, String layerName) {
		this.activity = activity;
		this.layerName = layerName;
	}
	
	public void onClick(View view) {
		Context applicationContext = activity.getApplicationContext();
		// The application context only names the target class. Starting from the activity keeps
		// the viewer in the activity's task without a new-task flag.
		Intent intent = new Intent(applicationContext, ImageViewerActivity.class);
		intent.putExtra("cz.evritra.aladin.layerName", layerName);
		activity.startActivity(intent);
	}

}
