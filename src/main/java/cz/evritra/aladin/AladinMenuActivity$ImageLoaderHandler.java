/*
 * Receives messages from the download task. A positive what is a progress value written to the
 * ProgressDialog of the current dialog. A what of -1 shows an internet error toast and then closes
 * the dialog, and any other value only closes it. The activity is held weakly, so a pending
 * message does not keep a finished activity alive, and the message is dropped once it is gone.
 */
package cz.evritra.aladin;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

class AladinMenuActivity$ImageLoaderHandler extends  Handler{

    private final WeakReference activityRef;

    protected AladinMenuActivity$ImageLoaderHandler(AladinMenuActivity activity) {
         this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message message) {
        AladinMenuActivity activity = (AladinMenuActivity)this.activityRef.get();
        if (activity == null){
             return;
        }
        int i = message.what;
        // For example, what = 40 calls setProgress(40) and leaves the dialog open. This assumes
        // getDialog() is non-null and that its dialog is a ProgressDialog.
        if (i > 0) {
             DialogFragment dialogFragment = activity.getDialog();
          ProgressDialog progressDialog = (ProgressDialog)dialogFragment.getDialog();
            if (progressDialog != null) {
                progressDialog.setProgress(message.what);
            }
          return;
    }
          // The duration 0 is Toast.LENGTH_SHORT.
          if (i == -1) {
                Toast.makeText(activity
                        .getApplicationContext(),
                   activity.getResources().getString(
                              R.string.internetError), 0).show();
            }
                AladinMenuActivity.dismissDialog(activity);
        }
}
