/*
 * Connects a HomeView to its inflated layout. The constructor finds the pager and tab views by id,
 * casts them to their types and stores them on the target, and unbind clears them again. A second
 * unbind throws because the target reference is already null.
 */
package com.jalnero.fasttopost.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnero.fasttopost.R;

public class HomeView_ViewBinding implements Unbinder {
    private HomeView target;

    public HomeView_ViewBinding(HomeView target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        HomeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
