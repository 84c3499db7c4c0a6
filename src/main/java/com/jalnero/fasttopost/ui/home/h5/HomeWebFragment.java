package com.jalnero.fasttopost.ui.home.h5;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnero.fasttopost.util.NativeMethod;
import com.jalnero.library_base.ui.BaseWebActivity;

/**
 * The H5 app inside the home screen: a web view on the argument "url", with the app's JS bridge (NativeMethod)
 * and, under a BaseWebActivity, that screen as the page's "host".
 */
public class HomeWebFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        new NativeMethod(getActivity()).attach(webView);
        if (getActivity() instanceof BaseWebActivity) {
            webView.addJavascriptInterface(getActivity(), BaseWebActivity.HOST);
        }
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /** Opens [fullUrl] (the page [path] of the H5 app). */
    public void loadUrl(String fullUrl, String path) {
        webView.loadUrl(fullUrl);
    }

    public String getCurrentUrl() {
        String url = webView == null ? null : webView.getUrl();
        return url == null ? "" : url;
    }
}
