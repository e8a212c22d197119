/*
 * Wires MapsActivity's views by id: it fills statusText and animateToggleButton and attaches click
 * listeners for the toggle, the two arrows and the lightning button. findRequiredView fails when
 * an id is missing from the view tree, so every id used here must exist in the inflated layout.
 */
package cz.evritra.aladin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MapsActivity_ViewBinding implements Unbinder {
  public MapsActivity_ViewBinding(MapsActivity target, View source) {
    target.statusText = Utils.castView(Utils.findRequiredView(source, R.id.statusText, "field 'statusText'"), R.id.statusText, "field 'statusText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.animateButton, "field 'animateToggleButton' and method 'animateButtonPressed'");
    target.animateToggleButton = Utils.castView(view, R.id.animateButton, "field 'animateToggleButton'", ToggleButton.class);
    view.setOnClickListener(new AnimateButtonListener(this, target));
    view = Utils.findRequiredView(source, R.id.leftButton, "method 'loadPrevious'");
    view.setOnClickListener(new LeftButtonListener(this, target));
    view = Utils.findRequiredView(source, R.id.rightButton, "method 'loadNext'");
    view.setOnClickListener(new RightButtonListener(this, target));
    view = Utils.findRequiredView(source, R.id.lightningToggleButton, "method 'openLightningViewer'");
    view.setOnClickListener(new LightningButtonListener(this, target));
  }

  public MapsActivity_ViewBinding(MapsActivity target) {
    // Binds against the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
  }

  /**
   * Debounced click listener for the animate toggle that forwards each accepted click to
   * animateButtonPressed on the bound activity.
   */
  static class AnimateButtonListener extends DebouncingOnClickListener {
    final MapsActivity activity;

    AnimateButtonListener(MapsActivity_ViewBinding binding, MapsActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.animateButtonPressed();
    }
  }

  /**
   * Debounced click listener for the left button; each accepted click calls loadPrevious, which
   * raises frameIndex by one.
   */
  static class LeftButtonListener extends DebouncingOnClickListener {
    final MapsActivity activity;

    LeftButtonListener(MapsActivity_ViewBinding binding, MapsActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.loadPrevious();
    }
  }

  /**
   * Debounced click listener for the right button; each accepted click calls loadNext, which lowers
   * frameIndex toward 0.
   */
  static class RightButtonListener extends DebouncingOnClickListener {
    final MapsActivity activity;

    RightButtonListener(MapsActivity_ViewBinding binding, MapsActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.loadNext();
    }
  }

  /**
   * Debounced click listener for the lightning toggle button that starts LightningViewerActivity;
   * the intent is built from the application context, and the launch goes through the bound
   * activity.
   */
  static class LightningButtonListener extends DebouncingOnClickListener {
    final MapsActivity activity;

    @Override
    public void doClick(View view) {
      activity.startActivity(new Intent(activity.getApplicationContext(), LightningViewerActivity.class));
    }

    LightningButtonListener(MapsActivity_ViewBinding binding, MapsActivity activity) {
      super();
      this.activity = activity;
    }
  }
}
