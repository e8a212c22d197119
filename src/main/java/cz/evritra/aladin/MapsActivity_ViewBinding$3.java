/*
 * Debounced click listener for the right button; each accepted click calls loadNext, which lowers
 * frameIndex toward 0.
 */
package cz.evritra.aladin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MapsActivity_ViewBinding$3 extends DebouncingOnClickListener {
  final MapsActivity activity;

  MapsActivity_ViewBinding$3(MapsActivity_ViewBinding binding, MapsActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.loadNext();
  }
}
