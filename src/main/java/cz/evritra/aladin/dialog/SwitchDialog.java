/*
 * Lets the user pick a forecast model from the application's model names. The choice is stored as
 * a model id, the activity's title is updated, and a toast confirms it. The host activity must be
 * AladinMenuActivity because of the cast.
 */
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
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AladinMenuActivity activity = (AladinMenuActivity) getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getResources().getString(R.string.switchTitle));
		 
		final String[] ss = ((AladinApplication) activity.getApplication()).getModelNames();
		// Null names stand for a failed download. setShowsDialog(false) stops the fragment from
		// trying to show the null dialog returned here.
		if(ss == null) {
			Toast.makeText(activity, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
			setShowsDialog(false);
			return null;
		}
		// Finds the position of the current model so it starts checked. If no name matches, i ends
		// as ss.length.
		int i = 0;
		while(i < ss.length && !ss[i].equals(((AladinApplication) activity.getApplication()).getModelName())) {
			i++;
		}
		builder.setSingleChoiceItems(ss, i, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both the name array and the id array, so the two must be in the
				// same order.
				String model = ((AladinApplication) activity.getApplication()).getModelIds()[which];
				((AladinApplication) activity.getApplication()).setModelId(model);

				// The model is set before notifying the activity, so updateTitle sees the new
				// model.
				activity.updateTitle();

				Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.modelLoadedToast) + " " + ss[which], Toast.LENGTH_SHORT).show();
				getDialog().dismiss();
			}
		});
		return builder.create();
}

}
