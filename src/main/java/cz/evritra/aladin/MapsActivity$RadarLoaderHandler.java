/*
 * Handles the completion messages for a radar and lightning load: it closes the loading dialog,
 * and once both tasks have ended takes their results and hands the bitmaps to MapsActivity. The
 * activity is held through a weak reference, so a pending message doesn't keep a destroyed
 * activity alive, and the message is dropped if the activity has been collected.
 */
package cz.evritra.aladin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

class MapsActivity$RadarLoaderHandler extends Handler {

    private final WeakReference activityRef;

    public MapsActivity$RadarLoaderHandler(final MapsActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef == null) return;
        
        MapsActivity mapsActivity = (MapsActivity) activityRef.get();
        if (mapsActivity == null) return;

        if (mapsActivity.getLoadingDialog() != null) {
            mapsActivity.getLoadingDialog().dismiss();
        }

        // Each task sends a message when it ends; the overlays are set on the message that finds
        // both ended, so get() below returns at once.
        if (mapsActivity.getRadarLoader().getStatus() != AsyncTask.Status.FINISHED
                || mapsActivity.getLightningLoader().getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        Bitmap bmRadar = null;
        Bitmap bmLightning = null;

        try {
            // An interrupt or a task failure is printed and leaves that bitmap null, and a null
            // bitmap leaves its overlay's previous image in place.
            BitmapDrawable drRadar = (BitmapDrawable) mapsActivity.getRadarLoader().get();
            if (drRadar != null) {
                bmRadar = drRadar.getBitmap();
            }

            BitmapDrawable drLightning = 
                (BitmapDrawable) mapsActivity.getLightningLoader().get();
            if (drLightning != null) {
                bmLightning = drLightning.getBitmap();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        if (bmRadar != null) {
            mapsActivity.setRadarImage(bmRadar,
                    mapsActivity.getRadarLoader().getTimeLabel());
        }
        if (bmLightning != null) {
            mapsActivity.setLightningImage(bmLightning);
        }
    }
}
