/*
 * Lists uploaded image reports page by page, filtered by a keyword typed into the search box, and
 * opens the photo screen for the user's enterprise. The first page loads in onCreate. A search
 * action resets page to 1 and reloads, and load-more asks for the next page with the same keyword.
 * setReportList either builds the adapter and its load-more listener (isAdd false) or appends a
 * page and signals whether more may follow (isAdd true). keyword and page are therefore state
 * shared by these paths.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.GetImgUpListAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetImgUpListBean;
import com.elronix.safeheart.contact.ReportManagementContact;
import com.elronix.safeheart.presenter.ReportManagementPresenter;

public class ReportManagementActivity extends BaseActivity<ReportManagementContact.presenter>
        implements ReportManagementContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_reportManagement_takePhoto)
    TextView tvReportManagementTakePhoto;
    @BindView(R.id.et_reportManagement_search)
    EditText etReportManagementSearch;
    @BindView(R.id.rv_reportManagement_rv)
    RecyclerView rvReportManagementRv;
    private GetImgUpListAdapter mGetImgUpListAdapter;
    /**
     * Starts empty, so the first request has no filter; only a non-empty search replaces it.
     */
    private String keyword = "";
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        presenter.getImgUpList(keyword, page, false);

        etReportManagementSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other editor actions pass through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = v.getText().toString();
                    // An empty box leaves keyword unchanged, so clearing the text does not return
                    // to the unfiltered list; the keyboard is hidden either way.
                    if (s.length() > 0) {
                        keyword = s;
                        page = 1;
                        presenter.getImgUpList(keyword, page, false);
                    }
                    KeyboardUtils.hideSoftInput((Activity) context);
                }
                // Returning false leaves the action unconsumed.
                return false;
            }
        });
    }

    @Override
    public ReportManagementContact.presenter initPresenter() {
        return new ReportManagementPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_report_management;
    }

    @Override
    public void setData(HttpResponse result) {

    }

    @Override
    public void setReportList(GetImgUpListBean.DataBean dataBean, boolean isAdd) {
        if (isAdd) {
            // The page is appended first. An empty page then ends load-more, and a non-empty page
            // allows the next request.
            mGetImgUpListAdapter.addData(dataBean.getImgUpList());

            if (dataBean.getImgUpList().size() > 0) {
                mGetImgUpListAdapter.loadMoreComplete();
            } else {
                mGetImgUpListAdapter.loadMoreEnd();
            }
        } else {
            // A fresh adapter for the first load or a new search discards earlier pages. The
            // load-more listener is bound to the RecyclerView before the adapter is set.
            mGetImgUpListAdapter = new GetImgUpListAdapter(context, dataBean.getImgUpList());
            mGetImgUpListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Uses the current keyword and pre-increments page, so the first load-more
                    // moves from page 1 to page 2.
                    presenter.getImgUpList(keyword, ++page, true);
                }
            }, rvReportManagementRv);
            rvReportManagementRv.setAdapter(mGetImgUpListAdapter);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.f)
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

    public static void start(Context context) {
        Intent intent = new Intent(context, ReportManagementActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_reportManagement_takePhoto)
    public void onViewClicked() {
        // Takes the enterprise id from the user info held by MyApplication and hands it to
        // TakePhotoActivity.
        String fEnterpriseId = ((MyApplication) getApplication()).getUserInfo().getFEnterpriseId();
        TakePhotoActivity.start(context, fEnterpriseId);
    }
}
