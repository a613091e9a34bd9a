/*
 * Login screen: the account and password fields and an agreement checkbox decide whether the login
 * button is enabled, and a tap on it runs local validation before handing the credentials to the
 * presenter. When the presenter reports a LoginResult through setData, the activity clears two
 * stored default-school entries and posts a refresh event. It then opens either ContactActivity2
 * or MainActivity depending on the user type, and finishes. Loading dialogs are shown through both
 * the base class and DialogHelper.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.LoginResult;
import com.elronix.safeheart.contact.LoginContact;
import com.elronix.safeheart.presenter.LoginPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginContact.presenter> implements LoginContact.view {


    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_find)
    TextView tvFind;
    @BindView(R.id.sb_login)
    SuperButton sbLogin;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.cb_agreeStatement)
    CheckBox cbAgreeStatement;
    @BindView(R.id.rootView)
    FrameLayout rootView;
    /**
     * Shared by both text fields, so a change in either recomputes the button's enabled state.
     */
    private TextWatcher inputEditWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled only when both fields are non-empty and the agreement is checked; the
            // checkbox listener below applies the same rule.
            sbLogin.setEnabled(etAccount.getText().toString().length() > 0 && etPassword.getText().toString().length() > 0 && cbAgreeStatement.isChecked());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Dereferences the bound fields, so it must run after super.onCreate has set them up.
     */
    private void initView() {
        //TextView的SpannableString设置颜色和点击事件
        SpannableString spannableString = new SpannableString("登录代表您已同意 《用户须知》");
        // The offsets are computed from tvAgree's current text, not from this string. They match
        // only if tvAgree's text puts 《 at the same index. In this string 《 is at index 9 and the
        // length is 15, so the clickable span would cover 10 to 15, that is 用户须知》.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Besides the toast, a tap only sets the highlight color to transparent, so no
                // selection tint remains on the tapped view.
                ToastUtil.showShort("点击了用户须知");
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override//去掉下划线,并换色
            public void updateDrawState(TextPaint ds) {
                // Keeps the paint's link color but drops the underline that ClickableSpan draws by
                // default.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, tvAgree.getText().toString().indexOf("《") + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4A90E2"));
        // Starts one character before 《, so with the same layout as above the color covers 8 to
        // 15, the space and the bracketed title.
        spannableString.setSpan(foregroundColorSpan, tvAgree.getText().toString().indexOf("《") - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled text becomes the checkbox label.
        cbAgreeStatement.setText(spannableString);
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());//TextView添加点击监听
        etAccount.addTextChangedListener(inputEditWatch);
        etPassword.addTextChangedListener(inputEditWatch);

        // Uses the isChecked argument, since it carries the new state of the box.
        cbAgreeStatement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sbLogin.setEnabled(etAccount.getText().toString().length() > 0 && etPassword.getText().toString().length() > 0 && isChecked);
            }
        });
    }

    @Override
    public LoginContact.presenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected int getTitleViewType() {
        return -1;
    }

    /**
     * Responses whose data is not a LoginResult are ignored, and the screen stays open.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof LoginResult) {
            // The stored default school is removed before the next screen opens, so no value from
            // an earlier session carries over.
            SPUtils.getInstance().remove("engineer_default_school_id");
            SPUtils.getInstance().remove("engineer_default_school_name");
            LoginResult loginResult = (LoginResult) result.getData();
            PrintUtil.printLog("数据获取成功！" + loginResult.getFAddress());
            //登录成功后，更新本地缓存的用户信息
            EventBus.getDefault().post(new CommondEvent("refresh_user_info"));
            //用户类型为3时跳转到ContactActivity2，否则进入MainActivity
            if (loginResult.getFUserType()==3){
                ContactActivity2.startActivityForResult(this,true, 2,100);
            }else {
                startActivity(new Intent(this, MainActivity.class));
            }

            // Finishing removes the login screen from the back stack in both branches.
            finish();
        }
    }

    /**
     * The base behaviour still runs; DialogHelper's dialog is shown in addition and closed in
     * dismissLoadingDialog.
     */
    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        DialogHelper.getInstance().show(this, msg);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        DialogHelper.getInstance().close();
    }

    @OnClick({R.id.tv_find, R.id.iv_logo, R.id.sb_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find:
                FindPwdActivity.start(context);
                break;
            // iv_logo is wired for clicks but its case does nothing.
            case R.id.iv_logo:
                break;
            case R.id.sb_login:
                login();
                break;
        }
    }

    /**
     * The checks run in order, and only the first failing one shows a toast and skips the request.
     * For example, a 10-character account with a filled password fails the length check. The
     * presenter is not called.
     */
    private void login() {
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.showShort("账号或者密码为空");
        } else if (etAccount.length() != 11) {
            ToastUtil.showShort("账号长度少于11位");
        } else if (etPassword.length() < 6) {
            ToastUtil.showShort("密码长度至少6位最多18位");
        } else if (!cbAgreeStatement.isChecked()) {
            ToastUtil.showShort("请同意《用户须知》");
        } else {
            presenter.login(account, password);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the form can stay
        // visible above it; the keyboard listener does nothing.
        mImmersionBar.keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }


}
