/*
 * A retained fragment hosting a horizontal progress dialog whose maximum is
 * DownloadAllTask.totalCount. That count is read only when the dialog is created.
 */
package cz.evritra.aladin.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import cz.evritra.aladin.R;
import cz.evritra.aladin.task.DownloadAllTask;

public class DownloadDialog extends DialogFragment{

     public DownloadDialog() {
         super();
         setRetainInstance(true);
         setCancelable(false);
     }

    /**
     * DialogFragment listens for its own dialog's dismissal. When a retained instance loses its
     * view on rotation, the dialog is dismissed, and the fragment would otherwise remove itself.
     */
    @Override
    public void onDestroyView() {
        // clear the dialog's dismiss listener before the view goes away
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(getString(R.string.progress_dialog_description));
        // DialogFragment applies its own cancelable flag to the dialog after creation, so the
        // constructor's false overrides this.
        dialog.setCancelable(true);
        dialog.setMax(DownloadAllTask.totalCount);
    	return dialog;
     }   

}
