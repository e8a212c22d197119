package cz.evritra.aladin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cz.evritra.aladin.AladinApplication;
import cz.evritra.aladin.AladinMenuActivity;
import cz.evritra.aladin.R;

public class SwitchDialog extends DialogFragment {

	public SwitchDialog() {
		super();
		r0(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AladinMenuActivity activity = (AladinMenuActivity) e();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getResources().getString(R.string.switchTitle));
		 
		final String[] ss = ((AladinApplication) activity.getApplication()).getModelNames();
		// Model names are null when the list could not be loaded; the dialog then shows an error
		// toast and returns no dialog.
		if(ss == null) {
			Toast.makeText(activity, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
			return null;
		}
		// If the current model is not found, i ends up equal to ss.length, which leaves no row
		// preselected.
		int i = 0;
		while(i < ss.length && !ss[i].equals(((AladinApplication) activity.getApplication()).getCurrentModelName())) {
			i++;
		}
		builder.setSingleChoiceItems(ss, i, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Relies on model ids being index-aligned with model names, since "which" indexes
				// both arrays.
				String model = ((AladinApplication) activity.getApplication()).getModelIds()[which];
				((AladinApplication) activity.getApplication()).setModel(model);

				// The model is set before notifying the activity, so onModelChanged sees the new
				// model.
				activity.onModelChanged();

				Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.modelLoadedToast) + " " + ss[which], Toast.LENGTH_SHORT).show();
				w0().dismiss();
			}
		});
		return builder.create();
}

}
