/*
 * Lists message categories for the signed-in user and opens a category's message list when a row
 * is tapped. onCreateView binds views, registers for EventBus events and asks the presenter for
 * data keyed by the user's FEntUserId. The presenter answers through setData, which builds a new
 * adapter for each response. A "refresh_msg_category" CommondEvent repeats the request, and
 * onDestroyView undoes both the registration and the binding.
 */
package com.elronix.safeheart.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.MessageCategoryAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.MessageCategoryBean;
import com.elronix.safeheart.contact.MessageContact;
import com.elronix.safeheart.presenter.MessagePresenter;
import com.elronix.safeheart.ui.activity.MsgListActivity;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面
 */
public class MsgFragment extends BaseFragment<MessagePresenter> implements MessageContact.view {

    /**
     * Assigned by ButterKnife.bind in onCreateView; it stays null before that and after unbind.
     */
    @BindView(R.id.rv_fgMessage_rv)
    RecyclerView rvFgMessageRv;

    /**
     * Returned by ButterKnife.bind and used only in onDestroyView to clear the bound fields.
     */
    Unbinder unbinder;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_message;
    }

    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void setData(HttpResponse result) {
        // Responses whose payload is not a MessageCategoryBean.DataBean fall through untouched, so
        // other results reaching this callback change nothing on screen.
        if (result.getData() instanceof MessageCategoryBean.DataBean) {
            MessageCategoryBean.DataBean msgBean = (MessageCategoryBean.DataBean) result.getData();
            // A fresh adapter per response replaces the whole list, so a refresh rebuilds every
            // row rather than merging into the old ones.
            MessageCategoryAdapter messageCategoryAdapter = new MessageCategoryAdapter(getContext(), msgBean.getTable());
            rvFgMessageRv.setAdapter(messageCategoryAdapter);
            // The empty layout is shown in place of rows when the category table has no entries.
            messageCategoryAdapter.setEmptyView(R.layout.empty_view, rvFgMessageRv);
            messageCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MessageCategoryBean.DataBean.TableBean tableBean = (MessageCategoryBean.DataBean.TableBean) adapter.getItem(position);
                    // A category with FUnReadCount 3 gives true, and one with 0 gives false; the
                    // flag and the message type are passed on to MsgListActivity.
                    boolean hasUnRead = tableBean.getFUnReadCount() > 0 ? true : false;
                    MsgListActivity.start(getContext(), tableBean.getFMsgType(), hasUnRead);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow super.onCreateView because the root view it searches comes from
        // that call.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered before the first request, so a refresh event posted during loading is still
        // received.
        EventBus.getDefault().register(this);
        //获取数据
        presenter.getData(MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; EventBus rejects registering a subscriber
        // that is already registered, so a recreated view depends on this call.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Only this exact message string reloads the categories; any other CommondEvent is
        // ignored.
        if (event.getMsg().equals("refresh_msg_category")) {
            presenter.getData(MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        }
    }
}
