/*
 * Stand-in for Google Maps (Google Play services, which draws the real map, can't be had here):
 * only what MapsActivity calls. A camera move, which the stand-in map does not draw.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
