/*
 * Tabbed home screen view: it names its layout resource and a white theme colour, and
 * HomeView_ViewBinding fills its TabLayout and ViewPager fields from that layout.
 */
package com.jalnero.fasttopost.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.jalnero.fasttopost.R;
import com.jalnero.library_base.ui.view.BaseView;

public class HomeView extends BaseView {

    @BindView(R.id.table_layout) TabLayout tabLayout;
    @BindView(R.id.container) ViewPager viewPager;

    @Override protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override public void initView() {
        setThemeColor(R.color.white);
    }

    @Override protected int getLayoutId() {
        return R.layout.offer_home_layout;
    }
}
