/*
 * Shows a web page in a WebView, taking its address from the "customContent" app preference, with
 * a progress bar that follows loading. initView reads the address once and passes it to loadPage,
 * which sets up the WebView before it loads anything. The back key steps back through the
 * WebView's own history before the host handles it.
 */
package com.garvoza.client.base.fragment;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BasePresenter;

public class MapTitle extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressbar)
    ContentLoadingProgressBar progressBar;

    @Override
    protected void initView(ViewGroup container, View rootView, Bundle savedInstanceState) {

        // The null default means a missing preference reaches loadPage as null, which it treats
        // like an empty address and answers with the error text.
        String url = App.getAppPreferences().getString("customContent", null);
        loadPage(url);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_title;
    }

    private void loadPage(String url) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows the bar again if it is hidden
                // and sets the progress, so a later navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // With no address, the localized error string is written into the page body through a
        // javascript: URL, and nothing is fetched.
        if (TextUtils.isEmpty(url)) {
            String errorMessage = getString(R.string.web_error);
            webView.loadUrl("javascript:document.body.innerHTML=\"" + errorMessage + "\"");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that this back press was used to go back one page.
        // Returning false lets the host handle it as usual.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
