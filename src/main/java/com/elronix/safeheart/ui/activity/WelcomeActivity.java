/*
 * Splash screen that waits 3 seconds and then routes the user. When MyApplication reports no
 * logged-in user with initialized info, it opens LoginActivity; otherwise it opens MainActivity.
 * When the user is logged in and the launch Intent carries an fMsgType extra, MainActivity and a
 * screen for that message type start together, with the message screen on top. The splash finishes
 * itself after starting either route.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //延时加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                route();
            }
        }, 3000);
    }

    /**
     * 跳转路由
     */
    private void route() {
        Intent intent = new Intent();
        if (MyApplication.getMyApplication().isLoginAndInitUserInfo()) {
            //已登录
            if (getIntent().hasExtra("fMsgType")) {
                //先打开主页面，再打开消息类型对应的页面
                int fMsgType = getIntent().getIntExtra("fMsgType", 0);
                Intent secondIntent = null;
                switch (fMsgType) {
                    case 0:
                        secondIntent = WorkNoticeActivity.start(context, "Notice");
                        break;
                    case 1:
                        secondIntent = CommonTopBarListActivity.start(context, 1);
                        break;
                    case 2:
                        secondIntent = WorkNoticeActivity.start(context, "FixSearch");
                        break;
                    case 3:
                        secondIntent = WorkNoticeActivity.start(context, "Study");
                        break;
                    case 7:
                        secondIntent = WorkProgressListActivity.start(context);
                        break;
                }

                intent.setClass(this, MainActivity.class);

                // With no matching type only MainActivity starts; otherwise both start in one
                // call, with MainActivity first so the message screen is on top.
                Intent[] intents = secondIntent == null ? new Intent[]{intent} : new Intent[]{intent, secondIntent};
                ActivityUtils.startActivities(intents);
                finish();
                return;
            } else {
                intent.setClass(this, MainActivity.class);
            }
        } else {
            //未登录
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen makes no requests, so it has no presenter.
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The splash runs full screen.
        mImmersionBar.fullScreen(true)
                //解决软键盘与底部输入框冲突问题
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
