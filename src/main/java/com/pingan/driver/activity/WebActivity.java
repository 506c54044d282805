/*
 * Shows a single page in a WebView: a URL when one is given, else an HTML string, with back first
 * walking the page history. launcherWeb packs both values into the intent, and onInitValue picks
 * which one to load.
 */
package com.pingan.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one page: the url when there is one, else the html content.
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent key for the HTML text; the URL uses the class's simple name as its key.
     */
    private static final String HTML = "html";

    private WebView mWebView;

    /**
     * Either value may be null; a non-empty url wins over html.
     */
    public static void launcherWeb(Context context, String html, String url) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(WebActivity.class.getSimpleName(), url).putExtra(HTML, html));
    }

    @Override
    public View onCustomContentView() {
        // The WebView is the whole content, and it is built before onInitValue loads into it.
        mWebView = new WebView(this);
        // Links open in this view instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        String url = getIntent().getStringExtra(WebActivity.class.getSimpleName());
        // A null or empty url falls through to the HTML.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            // With no base URL, the HTML is loaded as UTF-8 text/html.
            mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra(HTML), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when none is left.
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }
}
