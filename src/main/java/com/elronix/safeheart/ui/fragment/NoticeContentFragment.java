/*
 * Shows a notice's title, urgency label and web page, taken from a GetNewsDetailBean.DataBean
 * passed in the fragment arguments under "bean". onCreateView binds the views and then calls
 * initView, which configures the WebView before filling the views from the first row of the bean's
 * table. setData is empty, so everything on screen comes from the arguments. The static start
 * method opens NoticeDetailActivity with the notice id as an extra.
 */
package com.elronix.safeheart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetNewsDetailBean;
import com.elronix.safeheart.contact.NoticeDetailContact;
import com.elronix.safeheart.presenter.NoticeDetailPresenter;
import com.elronix.safeheart.ui.activity.NoticeDetailActivity;

public class NoticeContentFragment extends BaseFragment<NoticeDetailContact.presenter> implements NoticeDetailContact.view {

    @BindView(R.id.tv_noticeContent_title)
    TextView tvNoticeContentTitle;
    @BindView(R.id.tv_noticeContent_collect)
    CheckedTextView tvNoticeContentCollect;
    @BindView(R.id.tv_noticeContent_isUrgent)
    TextView tvNoticeContentIsUrgent;
    @BindView(R.id.wv_patroNormalConfirm_web)
    WebView wvNoticeContentWeb;
    /**
     * The notice read from the arguments in initView; only its first table row is displayed.
     */
    private GetNewsDetailBean.DataBean dataBean;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initView, because initView writes to them straight away.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_notice_content;
    }

    @Override
    public NoticeDetailContact.presenter initPresenter() {
        return new NoticeDetailPresenter(this);
    }

    private void initView() {
        // WebView settings are applied before loadUrl so that the first page load already uses
        // them.
        initWebView();
        // The caller must put a Parcelable GetNewsDetailBean.DataBean into the arguments under
        // "bean" before this fragment's view is created.
        dataBean = getArguments().getParcelable("bean");
        // With a null or empty table, the title, urgency label and page stay at their layout
        // defaults and the collect toggle gets no listener.
        if (dataBean.getTable() != null && dataBean.getTable().size() > 0) {
            tvNoticeContentTitle.setText(dataBean.getTable().get(0).getFnewstitle());
            // FIsUrgent 0 gives the normal-urgency label, and any other value, such as 1, gives
            // the urgent one.
            tvNoticeContentIsUrgent.setText(dataBean.getTable().get(0).getFIsUrgent() == 0 ? "紧急程度：普通" : "紧急程度：紧急");
            wvNoticeContentWeb.loadUrl(dataBean.getTable().get(0).getFUrl());
            tvNoticeContentCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only flips the view's own checked state; nothing in this fragment stores or
                    // sends the change.
                    tvNoticeContentCollect.setChecked(!tvNoticeContentCollect.isChecked());
                }
            });
        }
    }

    private void initWebView() {
        // Setting any WebViewClient keeps link navigation inside this WebView; returning the
        // superclass result, which is false, lets the WebView load each URL itself.
        wvNoticeContentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        wvNoticeContentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvNoticeContentWeb.getSettings().setJavaScriptEnabled(true);//支持js
        wvNoticeContentWeb.getSettings().setSupportZoom(true);//设置是否支持缩放
        wvNoticeContentWeb.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件
        // A wide viewport together with overview mode lays the page out at its declared width and
        // zooms out so it fits the screen.
        wvNoticeContentWeb.getSettings().setUseWideViewPort(true);
        wvNoticeContentWeb.getSettings().setLoadWithOverviewMode(true);
        //开启缓存
        wvNoticeContentWeb.getSettings().setAppCacheEnabled(true);
        //开启DOM存储
        wvNoticeContentWeb.getSettings().setDomStorageEnabled(true);

        // setMixedContentMode only exists from API 21, so the guard keeps older devices from
        // calling it.
        if (Build.VERSION.SDK_INT >= 21) {
            wvNoticeContentWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Opens the notice detail screen, which shows this fragment, for fNewsId.
     */
    public static void start(Context context, String fNewsId) {
        // The extra key "fNewsId" is what NoticeDetailActivity has to read to identify the notice.
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("fNewsId", fNewsId);
        context.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is gone, so the view fields are null from here
        // on.
        unbinder.unbind();
    }

    /**
     * Left empty: presenter responses do not change what this fragment shows.
     */
    @Override
    public void setData(HttpResponse result) {

    }

}
