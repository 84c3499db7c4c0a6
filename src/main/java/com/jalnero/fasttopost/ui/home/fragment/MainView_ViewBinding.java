/*
 * Fills the scroll view and both text view fields of a MainView from its layout, looked up by id
 * and typed, and clears them again in unbind.
 */
package com.jalnero.fasttopost.ui.home.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnero.fasttopost.R;

public class MainView_ViewBinding implements Unbinder {
    private MainView target;

    public MainView_ViewBinding(MainView target, View source) {
        this.target = target;

        // Required lookups fail straight away if an id is missing from the layout or names a view
        // of another class.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.rc_business_body, "field 'scrollView'", NestedScrollView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_home_user_name, "field 'tvUserName'", TextView.class);
        target.tvSendPosition = Utils.findRequiredViewAsType(source, R.id.tv_post_position, "field 'tvSendPosition'", TextView.class);
    }

    @Override
    public void unbind() {
        MainView target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.tvUserName = null;
        target.tvSendPosition = null;
    }
}
