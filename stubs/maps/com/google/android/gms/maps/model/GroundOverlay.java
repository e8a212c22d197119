/*
 * Stand-in for Google Maps (Google Play services, which draws the real map, can't be had here):
 * only what MapsActivity calls. An overlay shows its current image in its view.
 */
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class GroundOverlay {
    private final ImageView view;

    public GroundOverlay(ImageView view) {
        this.view = view;
    }

    public void setImage(BitmapDescriptor image) {
        view.setImageBitmap(image.toBitmap(view.getResources()));
    }
}
