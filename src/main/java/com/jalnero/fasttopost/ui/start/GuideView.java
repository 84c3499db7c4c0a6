/*
 * Holds the guide screen's pager and page-indicator navigator, bound from offer_guide_layout.
 * initView forwards every pager page event to the navigator so the indicator follows swipes.
 * bindPagerAdapter sizes the navigator from the adapter's page count and then attaches the
 * adapter.
 */
package com.jalnero.fasttopost.ui.start;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.widget.OfferGuideNavigator;
import com.jalnero.library_base.ui.view.BaseView;

public class GuideView extends
    BaseView {


    @BindView(R.id.guide_view_pager)
    ViewPager viewPager;

    @BindView(R.id.navigator)
    OfferGuideNavigator navigator;

    @Override
    protected int getLayoutId() {
        return R.layout.offer_guide_layout;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                navigator.onPageScrolled(i,v,i1);
            }

            @Override
            public void onPageSelected(int i) {
                navigator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                navigator.onPageScrollStateChanged(i);
            }
        });
    }

    public void bindPagerAdapter(PagerAdapter adapter){
        // The page count is read from the adapter once, at bind time (4 for the guide images).
        navigator.setCount(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    /**
     * Exposes the pager so the activity can add its own page listener next to the navigator's.
     */
    public ViewPager getViewPager(){
        return viewPager;
    }
}
