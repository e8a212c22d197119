package cz.evritra.aladin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

/**
 * Holds the activity only through a weak reference, so a late message after the activity is gone
 * does nothing.
 */
class CurrentMapActivity$RadarLoaderHandler extends Handler {

	private final WeakReference activityRef;


    public CurrentMapActivity$RadarLoaderHandler(CurrentMapActivity currentMapActivity) {
        activityRef = new WeakReference(currentMapActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef == null) {
            return;
        }
        CurrentMapActivity activity = (CurrentMapActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // Dismisses the loading dialog on the first message, whichever loader sends it.
        if (activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismiss();
        }
        // Each task sends a message when it ends; the map is drawn on the message that finds both
        // ended, so get() below returns at once.
        if (activity.getRadarTask().getStatus() != AsyncTask.Status.FINISHED
                || activity.getLightningTask().getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        Bitmap lightningBitmap = null;
        Bitmap radarBitmap = null;
        try {
            BitmapDrawable radarDrawable = (BitmapDrawable) activity.getRadarTask().get();
            if (radarDrawable != null) {
                radarBitmap = radarDrawable.getBitmap();
            }
            BitmapDrawable lightningDrawable = (BitmapDrawable) activity.getLightningTask().get();
            if (lightningDrawable != null) {
                lightningBitmap = lightningDrawable.getBitmap();
            }
        } catch (InterruptedException e) {
            // On failure, the bitmaps stay null and showMap shows the error toast.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        activity.showMap(radarBitmap, lightningBitmap, activity.getRadarTask().getTimeLabel());
    }
}
