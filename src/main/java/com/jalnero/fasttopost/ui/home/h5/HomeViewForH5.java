/*
 * Owns the home screen's single web fragment and turns relative paths into full addresses by
 * putting in front of them a base taken from the app.h5.base system property. attachWebFragment
 * must run first: loadUrl and getCurrentUrl use the fragment without a null check, while canGoBack
 * and goBack treat a missing fragment as having no history.
 */
package com.jalnero.fasttopost.ui.home.h5;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.home.FeedBackActivity;
import com.jalnero.library_base.ui.view.BaseView;

public class HomeViewForH5 extends BaseView {

    @BindView(R.id.continer) View continer;

    private HomeWebFragment webFragment;

    @Override protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.offer_home_h5_layout;
    }

    @Override public void initView() {
        setThemeColor(R.color.white);
    }

    public void attachWebFragment(FragmentManager supportFragmentManager, String url) {
        webFragment = new HomeWebFragment();
        // A null or empty path loads the base address itself.
        String urlStr = "";
        if (!TextUtils.isEmpty(url)) {
            urlStr = url;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", getBaseUrl() + urlStr);
        bundle.putBoolean("ARGUMENT_WEBVIEW_NOTITLE", false);
        webFragment.setArguments(bundle);
        supportFragmentManager.beginTransaction()
            .add(R.id.continer, webFragment)
            .commit();
    }

    public void openFeedback() {
        // Clear-top together with single-top reuses a feedback screen already in the task instead
        // of stacking another one on it.
        FeedBackActivity.start(getContext(), getBaseUrl() + "/public/businessfeedback", false, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public boolean canGoBack() {
        return webFragment != null && webFragment.canGoBack();
    }

    public void goBack() {
        if (webFragment != null) {
            webFragment.goBack();
        }
    }

    public void loadUrl(String s) {
        // Hands the fragment both the full address and the relative path.
        webFragment.loadUrl(getBaseUrl() + s, s);
    }

    public String getCurrentUrl() {
        return webFragment.getCurrentUrl();
    }

    protected String getBaseUrl() {
        return System.getProperty("app.h5.base", "https://h5.jobapp.example");
    }
}
