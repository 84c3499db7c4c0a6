/*
 * Fills GuideView's pager and navigator fields with views looked up by id in the source view, and
 * nulls them on unbind. findRequiredViewAsType is given the field name for its error message when
 * a view is missing or of the wrong type.
 */
package com.jalnero.fasttopost.ui.start;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.widget.OfferGuideNavigator;

public class GuideView_ViewBinding implements Unbinder {
  private GuideView target;

  public GuideView_ViewBinding(GuideView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'viewPager'", ViewPager.class);
    target.navigator = Utils.findRequiredViewAsType(source, R.id.navigator, "field 'navigator'", OfferGuideNavigator.class);
  }

  @Override
  public void unbind() {
    GuideView target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.navigator = null;
  }
}
