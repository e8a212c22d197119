/*
 * Stand-in for Google Maps (Google Play services, which draws the real map, can't be had here):
 * only what MapsActivity calls. 
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
