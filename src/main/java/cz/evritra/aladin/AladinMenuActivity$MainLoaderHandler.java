/*
 * Runs when the loader task posts a message. If the activity still exists it dismisses the loading
 * dialog and rebuilds the title from the freshly loaded data; the message content is ignored, and
 * the weak reference lets the activity be collected.
 */
package cz.evritra.aladin;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AladinMenuActivity$MainLoaderHandler extends Handler {

    private final WeakReference activityRef;

    protected AladinMenuActivity$MainLoaderHandler(AladinMenuActivity activity) {
         this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
         AladinMenuActivity activity = (AladinMenuActivity)this.activityRef.get();
         if (activity == null){
              return;
         }
         AladinMenuActivity.dismissDialog(activity);
         activity.updateTitle();
    }
}
