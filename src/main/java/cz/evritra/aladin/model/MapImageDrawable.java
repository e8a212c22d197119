package cz.evritra.aladin.model;

import android.graphics.drawable.BitmapDrawable;

public interface MapImageDrawable {
	/**
	 * Receives the radar and lightning images of one frame, counted back from the newest, and the
	 * frame's time label.
	 */
	void showImages(BitmapDrawable radarImage, BitmapDrawable lightningImage, int frame, String timeLabel);
}
