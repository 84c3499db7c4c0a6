/*
 * Builds the screen in code: a vertical LinearLayout holds an optional centred title and a web
 * view that takes the rest of the height, then the url extra is loaded. JavaScript and DOM storage
 * are on, and a plain WebViewClient keeps navigations inside this view. The bridge hook runs
 * before loading, so the page can reach it from its first script.
 */
package com.jalnero.library_base.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.library_base.ui.webview.webjs.JsBridge;

/**
 * A web page on its own screen: extra "url", a title bar showing "title" unless ARG_HAS_TITLE is false.
 * A subclass gives the page a JS bridge with createJsBridge(). Back goes back in the page first.
 */
public class WebViewActivity extends AppCompatActivity {

    protected WebView webView;

    /**
     * The title bar is always shown, since ARG_HAS_TITLE is not set and defaults to true.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra("ARG_HAS_TITLE", true)) {
            TextView title = new TextView(this);
            title.setText(getIntent().getStringExtra("title"));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(17);
            // Converts 12 dp to pixels: at density 3.0 this is 36 px on each side.
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            root.addView(title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        JsBridge bridge = createJsBridge();
        if (bridge != null) {
            bridge.attach(webView);
        }
        // Height 0 with weight 1 lets the web view fill whatever space the title leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The page's JS bridge; none by default. */
    protected JsBridge createJsBridge() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first page, so back then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
