package cz.evritra.aladin;

import android.widget.CompoundButton;

/**
 * Keeps the animation in step with the toggle: checked starts a new animation task, unchecked
 * cancels it.
 */
class CurrentMapActivity$4 implements CompoundButton.OnCheckedChangeListener {
    CurrentMapActivity$4(CurrentMapActivity currentMapActivity) {
        mapActivity = currentMapActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.mapActivity.startAnimation();
        } else {
            this.mapActivity.stopAnimation();
        }
    }


    final CurrentMapActivity mapActivity;
}
