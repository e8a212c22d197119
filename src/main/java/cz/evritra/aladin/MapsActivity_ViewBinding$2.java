/*
 * Debounced click listener for the left button; each accepted click calls loadPrevious, which
 * raises frameIndex by one.
 */
package cz.evritra.aladin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MapsActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final MapsActivity activity;

  MapsActivity_ViewBinding$2(MapsActivity_ViewBinding binding, MapsActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.loadPrevious();
  }
}
