/*
 * Turns gestures from Android's GestureDetector into PinchZoomImage actions: a double tap zooms at
 * the tapped point and a confirmed single tap clicks.
 */
package cz.evritra.aladin.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener {
    private PinchZoomImage zoomImage;

    public DoubleTapDetector(PinchZoomImage pinchZoomImage) {
        zoomImage = pinchZoomImage;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        zoomImage.doubleTapZoom(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning true claims every event of the double tap, so the image's touch listener skips
        // them.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        zoomImage.performClick();
        return true;
    }
}
