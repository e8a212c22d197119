package cz.evritra.aladin.model;

import android.graphics.drawable.BitmapDrawable;

public interface MapImageDrawable {
	/**
	 * Receives a base map and an overlay for one forecast hour offset and model.
	 */
	void showImages(BitmapDrawable baseImage, BitmapDrawable overlay, int hourOffset, String model);
}
