/*
 * Main menu screen. onResume reads the preferences, refreshes the title, and then either starts
 * loading when the application has no model id yet or enables the menu buttons. Loading shows a
 * LoadingDialog and runs MainLoaderTask, whose MainLoaderHandler dismisses the dialog and
 * refreshes the title. The download item shows a DownloadDialog and runs DownloadAllTask, which
 * reports progress through ImageLoaderHandler. Both handlers reach the dialog through the shared
 * dialog field.
 */
package cz.evritra.aladin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cz.evritra.aladin.dialog.DownloadDialog;
import cz.evritra.aladin.dialog.LoadingDialog;
import cz.evritra.aladin.dialog.SwitchDialog;
import cz.evritra.aladin.listeners.MainMenuButtonListener;
import cz.evritra.aladin.task.DownloadAllTask;
import cz.evritra.aladin.task.MainLoaderTask;

import java.lang.ref.WeakReference;

public class AladinMenuActivity extends FragmentActivity {

  /**
   * Read from "default_map" in onResume, defaulting to "rain", and handed to the forecast button
   * listener, so onResume must set it before setupButtons runs.
   */
  private String defaultMapLayer;

  private MainLoaderTask loaderTask;

  /**
   * Holds whichever dialog was shown last; each menu action replaces it, so handlers act on the
   * current one.
   */
  private DialogFragment dialog;

  /**
   * Package-private and read at click time by the current-weather listener, so a value refreshed
   * in onResume applies without rebinding the button.
   */
  boolean radarMapEnabled;

  /**
   * Static entry used by the handlers; the null check covers the case where no dialog has been
   * shown yet.
   */
  static void dismissDialog(AladinMenuActivity activity) {
    if (activity.dialog != null) {
      activity.dialog.dismissAllowingStateLoss();
    }
  }

  /**
   * The dialog is assigned before the task starts, so the handler's dismissDialog finds it when
   * loading ends.
   */
  private void startLoading() {
    this.dialog = new LoadingDialog();
    this.dialog.show(getSupportFragmentManager(),"loading_dialog");
    this.loaderTask = new MainLoaderTask(AladinMenuActivity.this, new MainLoaderHandler(AladinMenuActivity.this));
    this.loaderTask.execute((Void[]) null);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()){
      case R.id.switchMenuItem: {
        this.dialog = new SwitchDialog();
        this.dialog.show(getSupportFragmentManager(),"switch_dialog");
        break;
      }
      case R.id.downloadMenuItem: {
        this.dialog = new DownloadDialog();
        this.dialog.show(getSupportFragmentManager(),"download_dialog");
        // The download task reports to ImageLoaderHandler, which reads the DownloadDialog through
        // getDialog to update its progress bar.
        new DownloadAllTask(AladinMenuActivity.this, new ImageLoaderHandler(AladinMenuActivity.this)).execute((Void[]) null);
        break;
      }
      case R.id.settingsMenuItem: {
        AladinMenuActivity.this.startActivity(new Intent(AladinMenuActivity.this, Preferences.class));
        break;
      }
      case R.id.reloadMenuItem: {
        startLoading();
        break;
      }
      case R.id.infoMenuItem: {
        AladinUtils.messageDialog(this, R.string.app_info_title, R.string.app_info_text).show();
        break;
      }
      default:
        break;
    }
    // Super is called even for handled items, so its return value is what gets returned.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Sends the whole task to the background instead of finishing the menu activity.
   */
  public void onBackPressed () {
    super.moveTaskToBack(true);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AladinMenuActivity.this.setContentView(R.layout.main_menu);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.main_menu_options_menu, menu);
    return true;
  }

  protected void onResume() {
    super.onResume();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

    // Orientation is chosen again on each resume, so a preference change applies when the user
    // returns.
    if (sharedPreferences.getBoolean("lock_landscape", false)){
      AladinMenuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      AladinMenuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    this.radarMapEnabled = sharedPreferences.getBoolean("radar_map", true);
    this.defaultMapLayer = sharedPreferences.getString("default_map", "rain");

    updateTitle();

    AladinApplication application = (AladinApplication)getApplication();
    // A null model id means loading has not run in this process; MainLoaderTask then enables the
    // buttons when it ends, and MainLoaderHandler refreshes the title.
    if (application.getModelId() == null) {
      startLoading();
    }else {
      setupButtons();
    }
  }

  /**
   * Builds the title as app name, model time label and model name separated by spaces; when the
   * name is null the title is left as it was.
   */
  public void updateTitle(){
    AladinApplication aladinapplication = (AladinApplication)AladinMenuActivity.this.getApplication();
    if(aladinapplication != null){
      String s = aladinapplication.getModelName();
      if(s != null){
        setTitle((new StringBuilder()).append(getResources().getString(R.string.app_name)).append(" ").append(getResources().getString(R.string.modelTime)).append(" ").append(s).toString());
        return;

      }
    }
  }

  public DialogFragment getDialog() {
    return this.dialog;
  }

    /**
     * Each button is null-checked, then enabled and given its listener; the current-weather button
     * opens MapsActivity or CurrentMapActivity depending on radarMapEnabled.
     */
    public void setupButtons(){
    final Button currentButton = findViewById(R.id.currentBut);
    if(currentButton!=null){
    currentButton.setEnabled(true);
    currentButton.setOnClickListener(new View.OnClickListener() {
    public void onClick(View view) {
      Intent intent;
      if(radarMapEnabled) {
          intent = new Intent(getApplicationContext(), MapsActivity.class);
      } else {
          intent = new Intent(getApplicationContext(), CurrentMapActivity.class);
        }
      AladinMenuActivity.this.startActivity(intent);
    }
    });
    currentButton.invalidate();
    }
    Button button = (Button) AladinMenuActivity.this.findViewById(R.id.forecastMapsBut);
    if (button != null) {
      button.setEnabled(true);
      button.setOnClickListener(new MainMenuButtonListener(AladinMenuActivity.this, this.defaultMapLayer));
      button.invalidate();
    }

    Button button2 = (Button) AladinMenuActivity.this.findViewById(R.id.meteogramBut);
    if (button2 != null) {
      button2.setEnabled(true);
      button2.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          Intent intent = new Intent(AladinMenuActivity.this.getApplicationContext(), MeteogramPlacesTabActivity.class);
          AladinMenuActivity.this.startActivity(intent);
        }
      });
      button2.invalidate();
    }
  }

  /**
   * Receives messages from the download task. A positive what is a progress value written to the
   * ProgressDialog of the current dialog. A what of -1 shows an internet error toast and then closes
   * the dialog, and any other value only closes it. The activity is held weakly, so a pending
   * message does not keep a finished activity alive, and the message is dropped once it is gone.
   */
  static class ImageLoaderHandler extends Handler {

    private final WeakReference activityRef;

    protected ImageLoaderHandler(AladinMenuActivity activity) {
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
      if (i == -1) {
        Toast.makeText(activity
                .getApplicationContext(),
            activity.getResources().getString(
                R.string.internetError), Toast.LENGTH_SHORT).show();
      }
      AladinMenuActivity.dismissDialog(activity);
    }
  }

  /**
   * Runs when the loader task posts a message. If the activity still exists it dismisses the loading
   * dialog and rebuilds the title from the freshly loaded data; the message content is ignored, and
   * the weak reference lets the activity be collected.
   */
  static class MainLoaderHandler extends Handler {

    private final WeakReference activityRef;

    protected MainLoaderHandler(AladinMenuActivity activity) {
      this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
      AladinMenuActivity activity = (AladinMenuActivity)this.activityRef.get();
      if (activity == null){
        return;
      }
      AladinMenuActivity.dismissDialog(activity);
      activity.updateTitle();
    }
  }
}
