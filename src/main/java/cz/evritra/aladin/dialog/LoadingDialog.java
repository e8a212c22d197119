/*
 * A retained, non-cancelable fragment showing a titled spinner dialog while something loads.
 */
package cz.evritra.aladin.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import cz.evritra.aladin.R;

public class LoadingDialog extends DialogFragment{

     public LoadingDialog() {
         super();
         setRetainInstance(true);
         setCancelable(false);
     }

    /**
     * Clearing the listener keeps rotation from dismissing this retained fragment along with its
     * dialog.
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
        dialog.setTitle(getString(R.string.progress_dialog_header));
        dialog.setMessage(getString(R.string.progress_dialog_description));

    	return dialog;
     }   

}
