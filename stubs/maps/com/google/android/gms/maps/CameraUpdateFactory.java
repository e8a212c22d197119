/*
 * Stand-in for Google Maps (Google Play services, which draws the real map, can't be had here):
 * only what MapsActivity calls. 
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
