/*
 * Handles the completion message for a radar and lightning load: it closes the loading dialog,
 * takes both task results and hands the bitmaps to MapsActivity. The activity is held through a
 * weak reference, so a pending message doesn't keep a destroyed activity alive, and the message is
 * dropped if the activity has been collected.
 */
package cz.evritra.aladin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

        Bitmap bmRadar = null;
        Bitmap bmLightning = null;

        try {
            // get() waits if the task hasn't finished. An interrupt or a task failure is printed
            // and leaves that bitmap null, and the null is still passed on below.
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

        mapsActivity.setRadarImage(bmRadar,
                mapsActivity.getRadarLoader().getTimeLabel());
        mapsActivity.setLightningImage(bmLightning);
    }
}
