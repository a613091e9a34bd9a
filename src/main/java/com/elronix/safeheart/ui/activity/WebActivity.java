/*
 * Opens a page in a WebView with JavaScript on, taking the URL and title from the Intent extras
 * that start puts. The back key steps back through the WebView's history before it leaves the
 * screen, and the close icon leaves at once. The WebView is destroyed before the activity's own
 * teardown runs.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;

/**
 * Shows a web page inside the app, under the title it is given; it has no presenter.
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.wv_web_content)
    WebView wvWebContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "title" and "url" extras under the same keys start writes; if the screen is
        // started without them, getStringExtra returns null.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        wvWebContent.getSettings().setJavaScriptEnabled(true);
        // Links followed inside the page stay in this WebView instead of opening a browser.
        wvWebContent.setWebViewClient(new WebViewClient());
        wvWebContent.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Places the title bar under a fully transparent status bar and draws the status-bar icons
        // dark.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).init();
    }

    /**
     * Back first steps back through the pages opened inside the WebView.
     */
    @Override
    public void onBackPressed() {
        if (wvWebContent.canGoBack()) {
            wvWebContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView while this activity still holds it, before the base class tears the
        // screen down.
        wvWebContent.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        // Closes the screen at once, whatever page history the back key would otherwise step
        // through.
        finish();
    }

    /**
     * Puts the extras under the "url" and "title" keys that onCreate reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
