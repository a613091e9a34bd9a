/*
 * Loads one notice by the id passed as fNewsId and shows it in a two-page ViewPager, with two
 * CheckedTextViews acting as tabs. The detail response builds the pager adapter, and only then is
 * the notice reported as read through newsRead. The page listener keeps the tab check marks in
 * step with swipes, and tab clicks move the pager, so both directions stay consistent.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.NoticePagerAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetNewsDetailBean;
import com.elronix.safeheart.contact.NoticeDetailContact;
import com.elronix.safeheart.presenter.NoticeDetailPresenter;

/**
 * 通知详情：两页，"通知内容"是正文，"资料详情"是附件和接收情况；详情取到后即确认已收到
 */
public class NoticeDetailActivity extends BaseActivity<NoticeDetailContact.presenter> implements NoticeDetailContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ctv_noticeDetail_content)
    CheckedTextView ctvNoticeDetailContent;
    @BindView(R.id.ctv_noticeDetail_data)
    CheckedTextView ctvNoticeDetailData;
    @BindView(R.id.vp_noticeDetail_vp)
    ViewPager vpNoticeDetailVp;

    private String fNewsId;

    public static void start(Context context, String fNewsId) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("fNewsId", fNewsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves fNewsId null, and it is passed on to both presenter calls
        // unchanged.
        fNewsId = getIntent().getStringExtra("fNewsId");
        // Added before any adapter exists, so it is already in place for every later page change.
        vpNoticeDetailVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ctvNoticeDetailContent.setChecked(position == 0);
                ctvNoticeDetailData.setChecked(position == 1);
            }
        });
        // The request starts here; setData finishes the set-up when the response arrives.
        presenter.getNewsDetail(fNewsId);
    }

    @Override
    public NoticeDetailContact.presenter initPresenter() {
        return new NoticeDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_notice_detail;
    }

    /**
     * 详情和确认收到的结果都走这里，按 Data 的类型分开；确认收到不另外提示
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof GetNewsDetailBean.DataBean) {
            GetNewsDetailBean.DataBean dataBean = (GetNewsDetailBean.DataBean) result.getData();
            // The adapter is only set here, so the pager stays empty until the detail arrives.
            vpNoticeDetailVp.setAdapter(new NoticePagerAdapter(getSupportFragmentManager(), dataBean));
            // The read report is sent only after a detail response has been received and shown.
            presenter.newsRead(fNewsId);
        }
    }

    @OnClick({R.id.ctv_noticeDetail_content, R.id.ctv_noticeDetail_data})
    public void onTabClicked(View view) {
        // Any view other than the content tab maps to page 1. A real page change then fires
        // onPageSelected, which updates the check marks.
        vpNoticeDetailVp.setCurrentItem(view.getId() == R.id.ctv_noticeDetail_content ? 0 : 1);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }
}
