/*
 * Pages through received notices via NoticeListPresenter, keeping every query field on the
 * activity and sending all of them on each getData. Status tabs and the filter popup both reset
 * the page number to 1 and ask for a fresh first page, which setNoticeList answers by building a
 * new adapter. The adapter's load-more callback raises the page number and asks for the next page,
 * which is appended. The last confirmed filter result is kept so the popup can reopen with it.
 */
package com.elronix.safeheart.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.NoticeListAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetNewsBean;
import com.elronix.safeheart.contact.NoticeListContact;
import com.elronix.safeheart.presenter.NoticeListPresenter;
import com.elronix.safeheart.ui.dialog.NoticeFilterPopup;

import q.rorbin.badgeview.DisplayUtil;

/**
 * 通知公告列表：收到的通知按确认状态分页显示，可再按附件、日期范围和紧急程度筛选，点一条看详情
 */
public class NoticeListActivity extends BaseActivity<NoticeListContact.presenter> implements NoticeListContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ctv_noticeList_all)
    CheckedTextView ctvNoticeListAll;
    @BindView(R.id.ctv_noticeList_unRead)
    CheckedTextView ctvNoticeListUnRead;
    @BindView(R.id.ctv_noticeList_read)
    CheckedTextView ctvNoticeListRead;
    @BindView(R.id.rv_noticeList_rv)
    RecyclerView rvNoticeListRv;

    /**
     * 页码，从 1 开始，重新加载时回到 1
     */
    private int fIndex = 1;
    /**
     * "0" 未确认，"1" 已确认，"2" 全部
     */
    private String fStatus = "2";
    //是否有附件 0:没有 1:有 2:全部
    private int fIsFile = 2;
    //日期范围 yyyy-MM-dd，空为不限
    private String fBgTime = "";
    private String fEdTime = "";
    //消息状态：1:紧急 0:普通 2:全部
    private int fIsUrgent = 2;
    /**
     * 上次确定的筛选条件，再打开筛选时带上；还没筛选过时为 null
     */
    private NoticeFilterPopup.Result filterResult;
    /**
     * Null until the first page arrives; a load-more response needs it to exist already.
     */
    private NoticeListAdapter noticeListAdapter;
    private NoticeFilterPopup noticeFilterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the first page with the initial fields: all statuses, all attachments, no dates
        // and all urgencies.
        getData(false);
    }

    /**
     * 只取收到的通知（fFilter 1）；isAdd 为 true 时是加载下一页
     */
    private void getData(boolean isAdd) {
        // fIndex must already point at the wanted page, because callers reset it to 1 or raise it
        // before calling.
        presenter.getNews(isAdd, fIndex, 1, fStatus, fIsFile, fBgTime, fEdTime, fIsUrgent);
    }

    @Override
    public NoticeListContact.presenter initPresenter() {
        return new NoticeListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void setData(HttpResponse responseBean) {

    }

    /**
     * 下一页为空时结束加载更多，否则追加；第一页换上新的 adapter
     */
    @Override
    public void setNoticeList(boolean isAdd, GetNewsBean.DataBean dataBean) {
        if (isAdd) {
            // A null or empty page ends paging. Otherwise the rows are appended and the loader is
            // released for the next request.
            if (dataBean.getTable() == null || dataBean.getTable().size() <= 0) {
                noticeListAdapter.loadMoreEnd();
            } else {
                noticeListAdapter.addData(dataBean.getTable());
                noticeListAdapter.loadMoreComplete();
            }
        } else {
            // A fresh adapter drops the old rows and any ended load-more state, so a new filter
            // can page again from 1.
            noticeListAdapter = new NoticeListAdapter(dataBean.getTable());
            noticeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page number is raised before the request: after pages 1 and 2, the next
                    // scroll asks for page 3.
                    fIndex++;
                    getData(true);
                }
            }, rvNoticeListRv);
            noticeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetNewsBean.DataBean.TableBean item = (GetNewsBean.DataBean.TableBean) adapter.getItem(position);
                    NoticeDetailActivity.start(context, item.getFNewsId());
                }
            });
            rvNoticeListRv.setAdapter(noticeListAdapter);
            noticeListAdapter.setEmptyView(R.layout.empty_layout, rvNoticeListRv);
        }
    }

    @OnClick({R.id.ctv_noticeList_all, R.id.ctv_noticeList_unRead, R.id.ctv_noticeList_read})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.ctv_noticeList_all:
                fStatus = "2";
                break;
            case R.id.ctv_noticeList_unRead:
                fStatus = "0";
                break;
            case R.id.ctv_noticeList_read:
                fStatus = "1";
                break;
        }
        // Only the clicked tab stays checked, compared by view identity.
        ctvNoticeListAll.setChecked(view == ctvNoticeListAll);
        ctvNoticeListUnRead.setChecked(view == ctvNoticeListUnRead);
        ctvNoticeListRead.setChecked(view == ctvNoticeListRead);
        // A tab click always restarts at page 1, even when the same tab is clicked again.
        fIndex = 1;
        getData(false);
    }

    @OnClick(R.id.tv_noticeList_filter)
    public void onFilterClicked() {
        noticeFilterPopup = new NoticeFilterPopup(context, new NoticeFilterPopup.ConfirmClickListener() {
            @Override
            public void confirmClick(NoticeFilterPopup.Result result) {
                // Kept so the next popup shows these choices; the popup's values replace all four
                // filter fields at once.
                filterResult = result;
                fIsFile = result.fIsFile;
                fBgTime = result.fBgTime;
                fEdTime = result.fEdTime;
                fIsUrgent = result.fIsUrgent;
                fIndex = 1;
                getData(false);
                noticeFilterPopup.dismiss();
            }
        });
        // The popup is made 73 dp narrower than the screen.
        noticeFilterPopup.setWidth(ScreenUtils.getScreenWidth() - DisplayUtil.dp2px(context, 73));
        // On the first open this is null.
        noticeFilterPopup.setResult(filterResult);
        noticeFilterPopup.showPopupWindow();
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
