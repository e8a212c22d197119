package cz.evritra.aladin.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import cz.evritra.aladin.R;

public class LoadingDialog extends DialogFragment{

     public LoadingDialog() {
         super();
         r0(true);
         y0(false);
     }

    @Override
    public void P() {
        // clear the dialog's dismiss listener before the view goes away
        if (w0() != null && t()) {
            w0().setOnDismissListener(null);
        }
        super.P();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// No progress style is set, unlike DownloadDialog, so the progress is indeterminate.
    	ProgressDialog dialog = new ProgressDialog(e());
        dialog.setTitle(y(R.string.progress_dialog_header));
        dialog.setMessage(y(R.string.progress_dialog_description));

    	return dialog;
     }   

}
