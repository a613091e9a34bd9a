/*
 * Shows one category of messages for the current user, chosen by the type that start puts into the
 * intent. When the caller reports unread items, it also marks that category read. initView sets
 * the title, asks the presenter for the list and may send a mark-read; both replies arrive in
 * setData, which tells them apart by payload type. A mark-read reply is broadcast on EventBus as a
 * category-refresh event, and a received "refresh_msg" event reloads the screen. EventBus delivery
 * is active only between onCreate and onDestroy.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.MessageAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.MessageListBean;
import com.elronix.safeheart.bean.MsgReadBean;
import com.elronix.safeheart.contact.MessageListContact;
import com.elronix.safeheart.presenter.MessageListPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgListActivity extends BaseActivity<MessageListContact.presenter> implements MessageListContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_msgList_title)
    TextView tvMsgListTitle;
    @BindView(R.id.rv_msgList_rv)
    RecyclerView rvMsgListRv;


    /**
     * Callers pass the message type and whether that category has unread messages; initView reads
     * both back under the same keys.
     */
    public static void start(Context context, int fMsgType, boolean hasUnRead) {
        Intent intent = new Intent(context, MsgListActivity.class);
        intent.putExtra("fMsgType", fMsgType);
        intent.putExtra("hasUnRead", hasUnRead);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; a subscriber left registered
        // after the activity is gone would keep receiving events.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // -1 marks a missing type; such a launch leaves the title as it is and sends no request.
        int fMsgType = getIntent().getIntExtra("fMsgType", -1);
        boolean hasUnRead = getIntent().getBooleanExtra("hasUnRead", false);
        // Type 0 titles the screen as system messages and type 1 as hidden-danger messages; any
        // other type leaves the title unchanged.
        switch (fMsgType) {
            case 0:
                tvMsgListTitle.setText("系统消息");
                break;
            case 1:
                tvMsgListTitle.setText("隐患消息");
                break;
            default:
        }
        if (fMsgType != -1) {
            // Both requests use the logged-in user's ID taken from the application object.
            presenter.getData(MyApplication.getMyApplication().getUserInfo().getFEntUserId(), fMsgType);
            // Mark-read is sent only when the launcher said this category has unread messages, so
            // no request goes out when there is nothing to clear.
            if (hasUnRead) {
                presenter.msgRead(MyApplication.getMyApplication().getUserInfo().getFEntUserId(), fMsgType);
            }
        }
    }

    @Override
    public MessageListContact.presenter initPresenter() {
        return new MessageListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof MessageListBean.DataBean) {
            MessageListBean.DataBean msgListBean = (MessageListBean.DataBean) result.getData();
            // Each list reply builds a new adapter that replaces the old one, so a reload shows
            // fresh data instead of appending to it.
            MessageAdapter messageAdapter = new MessageAdapter(this, msgListBean.getTable());
            rvMsgListRv.setAdapter(messageAdapter);
            // The empty layout appears when the table has no rows.
            messageAdapter.setEmptyView(R.layout.empty_view, rvMsgListRv);
            messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the details child view react; the row's parameter field is
                    // passed to the hidden-danger detail screen.
                    if (view.getId() == R.id.tv_itemProjectProgress_check) {//查看详情
                        MessageListBean.DataBean.TableBean tableBean = (MessageListBean.DataBean.TableBean) adapter.getItem(position);
                        HiddenDangerProgressDetailActivity.start(MsgListActivity.this, tableBean.getFParams());
                    }
                }
            });
        }

        // This is checked separately rather than with else. A mark-read reply tells other screens
        // on EventBus to refresh their message categories.
        if (result.getData() instanceof MsgReadBean.DataBean) {
            EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
        }
    }

    /**
     * 初始化沉浸式
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Title bar under a transparent status bar with dark icons; the window resizes for the
        // soft keyboard and the keyboard callback is empty.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                }).init();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // On refresh_msg the list is reloaded. Then mark-read is sent for the current type
        // whenever that type is known, whatever the original unread flag was. When hasUnRead was
        // true, initView has already sent one mark-read too.
        if (event.getMsg().equals("refresh_msg")) {
            initView();
            int fMsgType = getIntent().getIntExtra("fMsgType", -1);
            if (fMsgType != -1) {
                presenter.msgRead(MyApplication.getMyApplication().getUserInfo().getFEntUserId(), fMsgType);
            }
        }
    }
}
