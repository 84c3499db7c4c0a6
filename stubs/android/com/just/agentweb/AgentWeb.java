// Stand-in for AgentWeb 4.x (not served here): puts a WebView (a new one or the one given) into the given
// parent, with a thin progress bar along its top while a page loads and an error page (a layout of the
// app's; a tap on its given view reloads) over it when the main frame fails. Built by
// AgentWeb.with(activity)...createAgentWeb().ready().get().
package com.just.agentweb;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    /**
     * This stub has only DEFAULT_CHECK, unlike AgentWeb, which also offers STRICT_CHECK.
     */
    public enum SecurityType {
        /** Drops the JavaScript interfaces old WebViews exposed on their own. */
        DEFAULT_CHECK
    }

    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayoutRes;
    private final int errorClickViewId;
    private final SecurityType securityType;
    final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private View errorView;
    private boolean mainFrameError;
    private ObjectAnimator progressAnimator;
    private boolean ready;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder b) {
        webView = b.webView != null ? b.webView : new WebView(b.activity);
        frame = new FrameLayout(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.indicatorHeightDp > 0) {
            indicator = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setIndeterminate(false);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            indicator.setProgressBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            indicator.setVisibility(View.GONE);
            int height = Math.round(b.indicatorHeightDp * b.activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        errorLayoutRes = b.errorLayoutRes;
        errorClickViewId = b.errorClickViewId;
        securityType = b.securityType;
        openOtherPageWays = b.openOtherPageWays;
        WebViewClient client = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
        if (b.webChromeClient != null) webView.setWebChromeClient(b.webChromeClient);
        b.parent.addView(frame, b.parentLayoutParams);
    }

    /**
     * This stub's setup only turns on JavaScript (and, under DEFAULT_CHECK, removes the listed
     * interfaces), while AgentWeb's default settings object also sets further WebSettings on the
     * WebView.
     */
    private void ready() {
        if (ready) return;
        ready = true;
        webView.getSettings().setJavaScriptEnabled(true);
        if (securityType == SecurityType.DEFAULT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                if (progressAnimator != null) progressAnimator.cancel();
                webView.stopLoading();
                ViewGroup parent = (ViewGroup) frame.getParent();
                if (parent != null) parent.removeView(frame);
                frame.removeView(webView);
                webView.destroy();
            }
        };
    }

    /** The back key goes back in the page history when there is one (then true). */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    void onPageStarted() {
        mainFrameError = false;
        if (indicator == null) return;
        if (progressAnimator != null) progressAnimator.cancel();
        indicator.setProgress(10);
        indicator.setVisibility(View.VISIBLE);
        // the page's real progress is the app's chrome client's: the bar creeps to 90% until the page is done
        progressAnimator = ObjectAnimator.ofInt(indicator, "progress", 10, 90);
        progressAnimator.setDuration(3000);
        progressAnimator.start();
    }

    void onPageFinished() {
        if (indicator != null) {
            if (progressAnimator != null) progressAnimator.cancel();
            indicator.setProgress(100);
            indicator.setVisibility(View.GONE);
        }
        if (mainFrameError) {
            showErrorView();
        } else if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    void onMainFrameError() {
        mainFrameError = true;
    }

    private void showErrorView() {
        if (errorLayoutRes == 0) return;
        if (errorView == null) {
            errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayoutRes, frame, false);
            View clickView = errorClickViewId != 0 ? errorView.findViewById(errorClickViewId) : null;
            (clickView != null ? clickView : errorView).setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentLayoutParams;
        private int indicatorColor;
        private int indicatorHeightDp;
        private WebView webView;
        private int errorLayoutRes;
        private int errorClickViewId;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.parentLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayoutRes = layoutRes;
            errorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /**
     * This stub has no go(url), which AgentWeb's PreAgentWeb offers to load the first page; here a
     * page is loaded through getUrlLoader() or through the WebView itself.
     */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            agentWeb.ready();
            return this;
        }

        public AgentWeb get() {
            agentWeb.ready();
            return agentWeb;
        }
    }
}
