/*
 * Debounced click listener for the lightning toggle button that starts LightningViewerActivity;
 * the intent is built from the application context, and the launch goes through the bound
 * activity.
 */
package cz.evritra.aladin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MapsActivity_ViewBinding$4 extends DebouncingOnClickListener {
  final MapsActivity activity;

  @Override
  public void doClick(View view) {
    Activity context = this.activity;
    context.startActivity(new Intent(context.getApplicationContext(), LightningViewerActivity.class));
  }

  MapsActivity_ViewBinding$4(MapsActivity_ViewBinding binding, MapsActivity activity) {
    super();
    this.activity = activity;
  }
}
