package cz.evritra.aladin;

import android.content.Intent;
import android.view.View;

/**
 * Opens the lightning viewer on top of the current map.
 */
class CurrentMapActivity$3 implements View.OnClickListener {
    CurrentMapActivity$3(CurrentMapActivity currentMapActivity) {
        mapActivity = currentMapActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mapActivity.getApplicationContext(), LightningViewerActivity.class);
        mapActivity.startActivity(intent);
    }


    final CurrentMapActivity mapActivity;
}
