/*
 * Fills StartView's image field with the required ImageView with id start from the source view,
 * and nulls it on unbind.
 */
package com.jalnero.fasttopost.ui.start;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnero.fasttopost.R;

public class StartView_ViewBinding implements Unbinder {
  private StartView target;

  public StartView_ViewBinding(StartView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.start, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartView target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
