/*
 * Stand-in for Google Maps (Google Play services, which draws the real map, can't be had here):
 * only what MapsActivity calls. It draws no tiles, so the camera, the zoom limit and the location layer
 * change nothing; each ground overlay is an image view stacked in the fragment's view.
 */
package com.google.android.gms.maps;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;

public class GoogleMap {

    private final FrameLayout view;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        ImageView image = new ImageView(view.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAlpha(1f - options.getTransparency());
        view.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GroundOverlay overlay = new GroundOverlay(image);
        overlay.setImage(options.getImage());
        return overlay;
    }
}
