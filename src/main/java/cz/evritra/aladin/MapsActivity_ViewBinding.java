/*
 * Wires MapsActivity's views by id: it fills statusText and animateToggleButton and attaches click
 * listeners for the toggle, the two arrows and the lightning button. findRequiredView fails when
 * an id is missing from the view tree, so every id used here must exist in the inflated layout.
 */
package cz.evritra.aladin;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MapsActivity_ViewBinding implements Unbinder {
  public MapsActivity_ViewBinding(MapsActivity target, View source) {
    target.statusText = Utils.castView(Utils.findRequiredView(source, R.id.statusText, "field 'statusText'"), R.id.statusText, "field 'statusText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.animateButton, "field 'animateToggleButton' and method 'animateButtonPressed'");
    target.animateToggleButton = Utils.castView(view, R.id.animateButton, "field 'animateToggleButton'", ToggleButton.class);
    view.setOnClickListener(new MapsActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.leftButton, "method 'loadPrevious'");
    view.setOnClickListener(new MapsActivity_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.rightButton, "method 'loadNext'");
    view.setOnClickListener(new MapsActivity_ViewBinding$3(this, target));
    view = Utils.findRequiredView(source, R.id.lightningToggleButton, "method 'openLightningViewer'");
    view.setOnClickListener(new MapsActivity_ViewBinding$4(this, target));
  }

  public MapsActivity_ViewBinding(MapsActivity target) {
    // Binds against the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
  }
}
