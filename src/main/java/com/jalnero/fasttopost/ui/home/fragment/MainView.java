/*
 * Business main screen view: it names its layout resource, holds a scroll view and two text views
 * that MainView_ViewBinding fills, and leaves initView to the base class.
 */
package com.jalnero.fasttopost.ui.home.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnero.fasttopost.R;
import com.jalnero.library_base.ui.view.BaseView;

public class MainView extends BaseView {

    @BindView(R.id.rc_business_body) NestedScrollView scrollView;
    @BindView(R.id.tv_home_user_name) TextView tvUserName;
    @BindView(R.id.tv_post_position) TextView tvSendPosition;

    @Override public void initView() {
        super.initView();
    }

    @Override protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.offer_business_layout;
    }
}
