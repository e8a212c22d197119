/*
 * Debounced click listener for the animate toggle that forwards each accepted click to
 * animateButtonPressed on the bound activity.
 */
package cz.evritra.aladin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MapsActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final MapsActivity activity;

  MapsActivity_ViewBinding$1(MapsActivity_ViewBinding binding, MapsActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.animateButtonPressed();
  }
}
