/*
 * Takes the task being built for a batch, lets the user pick its receivers through
 * ContactActivity2 under request code 100, and once at least one is picked writes their ids into
 * the request and opens LaunchBatchStep3Activity. The receivers list is the only state here. Each
 * pick result replaces it, it supplies the pre-checked ids for the next pick, and it becomes the
 * joined id string when Next is pressed. The page stays registered on the EventBus from onCreate
 * to onDestroy so that a later step can close it.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.TaskAddRequestBean;
import com.elronix.safeheart.ui.event.CommondEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 批量任务第二步：选择接收人（可多选），每个接收人各得一份同样的任务；选好后进入第三步设置时间和提醒。
 * 第三步发布成功后发 "finish_batch_step2" 关闭本页
 */
public class LaunchBatchStep2Activity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_launchBatchStep2_receiver)
    TextView tvLaunchBatchStep2Receiver;
    @BindView(R.id.sb_launchBatchStep2_next)
    SuperButton sbLaunchBatchStep2Next;

    /**
     * Read from the "bean" extra in onCreate, given the receiver ids on Next and then passed on to
     * step 3.
     */
    private TaskAddRequestBean requestBean;
    /**
     * 已选接收人
     */
    private List<GetReverUsersBean.DataBean.TableBean> receivers = new ArrayList<>();

    public static void start(Context context, TaskAddRequestBean requestBean) {
        Intent intent = new Intent(context, LaunchBatchStep2Activity.class);
        intent.putExtra("bean", requestBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the finish_batch_step2 event can reach this page for its whole life;
        // onDestroy balances it.
        EventBus.getDefault().register(this);
        requestBean = getIntent().getParcelableExtra("bean");
        // 没选接收人时不能下一步
        sbLaunchBatchStep2Next.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_launch_batch_step2;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.tv_launchBatchStep2_receiver, R.id.sb_launchBatchStep2_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_launchBatchStep2_receiver:
                // 多选，已选的人默认勾上
                String[] checkedIds = new String[receivers.size()];
                for (int i = 0; i < receivers.size(); i++) {
                    checkedIds[i] = receivers.get(i).getFUserId();
                }
                // Code 100 is the only one onActivityResult reads.
                ContactActivity2.startActivityForResult(this, false, checkedIds, 100);
                break;
            case R.id.sb_launchBatchStep2_next:
                // 接收人 id 用逗号隔开
                StringBuilder ids = new StringBuilder();
                for (GetReverUsersBean.DataBean.TableBean bean : receivers) {
                    // A comma goes before every id but the first: ids A, B, C give "A,B,C".
                    ids.append(ids.length() > 0 ? "," : "").append(bean.getFUserId());
                }
                // Next is only enabled while receivers is non-empty, so this string holds at least
                // one id.
                requestBean.setfReceiverUser(ids.toString());
                LaunchBatchStep3Activity.start(context, requestBean);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The returned list replaces the old selection outright, so anyone unticked in the
            // picker drops out here too.
            ArrayList<GetReverUsersBean.DataBean.TableBean> beans = data.getParcelableArrayListExtra("bean");
            receivers = beans;
            StringBuilder names = new StringBuilder();
            for (GetReverUsersBean.DataBean.TableBean bean : beans) {
                // Names are joined with "、": 张三 and 李四 give 张三、李四. An empty pick shows 请选择 again
                // and disables Next.
                names.append(names.length() > 0 ? "、" : "").append(bean.getFUserName());
            }
            tvLaunchBatchStep2Receiver.setText(names.length() > 0 ? names.toString() : "请选择");
            sbLaunchBatchStep2Next.setEnabled(!beans.isEmpty());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals("finish_batch_step2")) {
            finish();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(false).init();
    }
}
