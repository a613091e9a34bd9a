/*
 * Shows the logged-in user's study items as a paged list in two tabs, not yet studied and studied.
 * onCreateView binds the views, registers for events and loads page 1. A tab click or a
 * "refresh_work" event resets fIndex to 1 and reloads. The adapter's load-more callback raises
 * fIndex and appends the next page instead. getLeaList sends enterprise, user, tab and page to the
 * server and passes a code-0 reply to setLeaList, which either appends to the current adapter or
 * builds a new one. fReadType and fIndex are the state every request reads, so they must be set
 * before getLeaList is called.
 */
package com.elronix.safeheart.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.StudyMsgAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.GetLeaListBean;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.ui.activity.StudyActivity;
import com.elronix.safeheart.ui.activity.StudyMsgActivity;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习园地: the school's study items, not yet studied (fReadType 0) and studied (1). An article
 * (fType 1) opens StudyMsgActivity, a test StudyActivity; both post "refresh_work" when they have
 * loaded, which reloads the list. The study presenters need an activity, so the list is asked for
 * here, bound to this page's life.
 */
public class StudyFragment extends BaseFragment {

    @BindView(R.id.ctv_study_unread)
    CheckedTextView ctvStudyUnread;
    @BindView(R.id.ctv_study_read)
    CheckedTextView ctvStudyRead;
    @BindView(R.id.rv_study_rv)
    RecyclerView rvStudyRv;

    Unbinder unbinder;
    /**
     * Current tab: 0 for not yet studied, 1 for studied; sent as fReadType with every request.
     */
    private int fReadType = 0;
    /**
     * Page to ask for, starting at 1; reset to 1 before each fresh load and raised by one before
     * each load-more.
     */
    private int fIndex = 1;
    /**
     * Built anew by setLeaList on each fresh load; a load-more reply appends to the one already
     * there, so an append can only follow a fresh load that succeeded.
     */
    private StudyMsgAdapter studyMsgAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_study;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before the first load so its reply can reach rvStudyRv.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so refresh events only arrive while
        // the view exists.
        EventBus.getDefault().register(this);
        getLeaList(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering comes before unbind, so no "refresh_work" event can start a reload into
        // unbound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick({R.id.ctv_study_unread, R.id.ctv_study_read})
    public void onViewClicked(View view) {
        // Any click other than the studied tab selects not yet studied; e.g. clicking
        // ctv_study_read gives fReadType 1, checks only that tab and reloads from page 1.
        fReadType = view.getId() == R.id.ctv_study_read ? 1 : 0;
        ctvStudyUnread.setChecked(fReadType == 0);
        ctvStudyRead.setChecked(fReadType == 1);
        fIndex = 1;
        getLeaList(false);
    }

    /**
     * isAdd true asks for the next page and appends it; false starts again from page 1.
     */
    private void getLeaList(final boolean isAdd) {
        // The values are read at call time: the enterprise id goes in as fSchoolID, next to the
        // user id and the current fReadType and fIndex.
        Map<String, Object> map = new HashMap<>();
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fReadType", fReadType);
        map.put("fIndex", fIndex);
        // bindToLifecycle ties the request to this fragment's life; the loading dialog shows when
        // subscribed, and the reply is handled on the main thread, where views and adapter may be
        // touched.
        HttpUtils.getRetrofit().getLeaList(map)
                .compose(this.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        dismissLoadingDialog();
                        // The TypeToken keeps the generic type so Gson can parse data as
                        // GetLeaListBean.DataBean.
                        TypeToken<HttpResponse<GetLeaListBean.DataBean>> type = new TypeToken<HttpResponse<GetLeaListBean.DataBean>>() {
                        };
                        HttpResponse<GetLeaListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // A null parse result is dropped silently; a non-zero code shows the
                        // server's message and leaves the list as it was.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                setLeaList(isAdd, httpResponse.getData());
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure the error is only logged and the dialog closed; the list
                        // keeps what it showed.
                        PrintUtil.printLog(e.getMessage());
                        dismissLoadingDialog();
                    }
                });
    }

    private void setLeaList(boolean isAdd, GetLeaListBean.DataBean data) {
        // A next page that comes back empty ends load-more.
        if (isAdd) {
            if (data.getPageList().size() <= 0) {
                studyMsgAdapter.loadMoreEnd();
            } else {
                // A non-empty page is appended and load-more is armed again for the page after it.
                studyMsgAdapter.addData(data.getPageList());
                studyMsgAdapter.loadMoreComplete();
            }
            return;
        }
        // A fresh load replaces the adapter, and with it every row and the load-more state; e.g.
        // switching to the studied tab shows only its page 1.
        studyMsgAdapter = new StudyMsgAdapter(data.getPageList());
        // Load-more raises fIndex before asking, so after page 1 the next request asks for page 2
        // with isAdd true.
        studyMsgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                fIndex++;
                getLeaList(true);
            }
        }, rvStudyRv);
        rvStudyRv.setAdapter(studyMsgAdapter);
        // The empty layout shows when the page list has no items.
        studyMsgAdapter.setEmptyView(R.layout.empty_layout, rvStudyRv);
        studyMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetLeaListBean.DataBean.PageListBean bean = (GetLeaListBean.DataBean.PageListBean) adapter.getItem(position);
                // fType 1 opens the article page and any other value the test page; both get the
                // item's FID and true.
                if (bean.getFType() == 1) {
                    StudyMsgActivity.start(getContext(), bean.getFID(), true);
                } else {
                    StudyActivity.start(getContext(), bean.getFID(), true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Only the "refresh_work" message acts; it reloads the current tab from page 1, and other
        // CommondEvents are ignored.
        if ("refresh_work".equals(event.getMsg())) {
            fIndex = 1;
            getLeaList(false);
        }
    }
}
