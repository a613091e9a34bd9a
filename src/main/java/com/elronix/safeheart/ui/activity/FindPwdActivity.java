/*
 * Recovers a password by phone number. Clicks run checks first, then ask the presenter to send a
 * code or to check the typed code. Replies come back through setData, which is routed by the
 * reply's data type. A sent code starts the countdown button; a passed check opens
 * ChangePwdActivity and closes this screen.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.LoginResult;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.FindPwdContact;
import com.elronix.safeheart.presenter.FindPwdPresenter;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.CountDownButton;

/**
 * 找回密码：输入账号的手机号，获取并填写验证码，验证通过后进入设置新密码（ChangePwdActivity）。
 */
public class FindPwdActivity extends BaseActivity<FindPwdContact.presenter> implements FindPwdContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_findPwd_mobile)
    EditText etFindPwdMobile;
    @BindView(R.id.et_findPwd_code)
    EditText etFindPwdCode;
    @BindView(R.id.cdb_findPwd_getCode)
    CountDownButton cdbFindPwdGetCode;

    @Override
    public FindPwdContact.presenter initPresenter() {
        return new FindPwdPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // Only the left title button does anything: it closes the screen.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public void setData(HttpResponse result) {
        // 验证码已发送：开始倒计时
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean data = (TaskAddResultBean.DataBean) result.getData();
            Toast.makeText(context, data.getFMessage(), Toast.LENGTH_SHORT).show();
            // The countdown starts only on success, so after a failed send the user can ask for a
            // code again at once.
            if (data.getFIsSuccess() == 1) {
                cdbFindPwdGetCode.start();
            }
        }
        // 验证通过：去设置新密码，返回时回到登录页
        if (result.getData() instanceof LoginResult) {
            // Finishing here means going back from setting the password skips this screen.
            ChangePwdActivity.startForFindPwd(context);
            finish();
        }
    }

    @OnClick({R.id.cdb_findPwd_getCode, R.id.sb_findPwd_next})
    public void onViewClicked(View view) {
        // The number is checked before the button is known, so both getting a code and going on
        // need a valid number.
        String mobile = etFindPwdMobile.getText().toString();
        if (mobile.isEmpty()) {
            ToastUtil.showShort("请输入手机号");
            return;
        }
        // The number must be exactly 11 characters.
        if (mobile.length() != 11) {
            ToastUtil.showShort("手机号长度少于11位");
            return;
        }
        switch (view.getId()) {
            case R.id.cdb_findPwd_getCode:
                presenter.getVerifyCode(mobile);
                break;
            case R.id.sb_findPwd_next:
                String code = etFindPwdCode.getText().toString();
                if (code.isEmpty()) {
                    ToastUtil.showShort("请输入验证码");
                } else {
                    // The number is sent along with the code, so the code is checked against the
                    // number now in the field.
                    presenter.checkVerifyCode(mobile, code);
                }
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        context.startActivity(intent);
    }
}
