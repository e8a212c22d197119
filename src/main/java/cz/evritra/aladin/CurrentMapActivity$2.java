package cz.evritra.aladin;

import android.view.View;

/**
 * Right button: steps to a newer frame.
 */
class CurrentMapActivity$2 implements View.OnClickListener {
    CurrentMapActivity$2(CurrentMapActivity currentMapActivity) {
        mapActivity = currentMapActivity;
    }

    @Override
    public void onClick(View v) {
        mapActivity.loadNext();
    }


    final CurrentMapActivity mapActivity;
}
