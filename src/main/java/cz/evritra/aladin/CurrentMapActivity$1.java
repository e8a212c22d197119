package cz.evritra.aladin;

import android.view.View;

/**
 * Left button: steps to an older frame.
 */
class CurrentMapActivity$1 implements View.OnClickListener {
    CurrentMapActivity$1(CurrentMapActivity currentMapActivity) {
        mapActivity = currentMapActivity;
    }

    @Override
    public void onClick(View v) {
        mapActivity.loadPrevious();
    }


    final CurrentMapActivity mapActivity;
}
