/*
 * Fills the container view of a HomeViewForH5 from its layout by id and fails at once if the id is
 * absent. unbind nulls that field, and unbinding a second time throws.
 */
package com.jalnero.fasttopost.ui.home.h5;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnero.fasttopost.R;

public class HomeViewForH5_ViewBinding implements Unbinder {
    private HomeViewForH5 target;

    public HomeViewForH5_ViewBinding(HomeViewForH5 target, View source) {
        this.target = target;

        target.continer = Utils.findRequiredView(source, R.id.continer, "field 'continer'");
    }

    @Override
    public void unbind() {
        HomeViewForH5 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.continer = null;
    }
}
