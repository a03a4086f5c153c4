/*
 * Shows a web page whose URL and title arrive as intent extras. initData sets up the WebView and
 * loads the URL, then sets the toolbar title only if one was given. A chrome client drives the
 * progress bar, and the Back key walks the page history before leaving the activity.
 */
package com.garvoza.client.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.GeneralActivity;

/**
 * 网页页
 */
@Route(path = "/base/WebActivity")
public class WebActivity extends GeneralActivity {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.web_view) WebView webView;
    @BindView(R2.id.progressbar) ContentLoadingProgressBar progressBar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        String titleStr = getIntent().getStringExtra("this is web title");

        initWebView(getIntent().getStringExtra("this is web url"));
        // An empty or missing title means setupToolbar is never called for this screen.
        setToolbarTitle(titleStr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    private void setToolbarTitle(String titleStr) {
        if (!TextUtils.isEmpty(titleStr)) {
            setupToolbar(toolbar, titleStr);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        // webView设置
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode make a page wider than the screen open zoomed out to
        // fit.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again for the next load once progress is below
                // that.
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
        if (!TextUtils.isEmpty(url)) {
            if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
                url = "http://" + url;
            }
            // 加载需要显示的网页
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true consumes Back, so the activity stays open while there is history.
            webView.goBack();
            return true;
        }

        // Otherwise fall back to the default behavior
        return super.onKeyDown(keyCode, event);
    }
}
