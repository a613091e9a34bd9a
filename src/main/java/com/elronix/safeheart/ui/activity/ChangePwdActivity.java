/*
 * Runs the change-password screen, where the user types a new password twice and submits it. Text
 * watchers on both fields enable the submit button only while both are non-empty. The eye icons
 * switch each field between hidden and plain text. Submit needs a logged-in user with an id and
 * matching entries, and then hands the password to the presenter. The presenter's answer comes
 * back through setData, which toasts the server message and closes the screen on success. The
 * static starters open the screen, and startForFindPwd also shows the tip line.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.ChangePwdContact;
import com.elronix.safeheart.presenter.ChangePwdPresenter;

public class ChangePwdActivity extends BaseActivity<ChangePwdContact.presenter> implements ChangePwdContact.view{
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_changePwd_newPwd)
    EditText etChangePwdNewPwd;
    @BindView(R.id.iv_changePwd_seeNewPwd)
    ImageView ivChangePwdSeeNewPwd;
    @BindView(R.id.et_changePwd_confirmPwd)
    EditText etChangePwdConfirmPwd;
    @BindView(R.id.iv_changePwd_seeConfirmPwd)
    ImageView ivChangePwdSeeConfirmPwd;
    @BindView(R.id.sb_changePwd_submit)
    SuperButton sbChangePwdSubmit;
    @BindView(R.id.iv_changePwd_seeOldPwd)
    ImageView ivChangePwdSeeOldPwd;
    @BindView(R.id.tv_changePwd_tip)
    TextView tvChangePwdTip;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watchers set up here read the @BindView fields, so this call has to come after
        // super.onCreate.
        initView();
    }

    private void initView() {
        etChangePwdNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields rather than s, so an edit in either field re-checks the pair;
                // new "abc" with an empty confirmation leaves the button disabled.
                if(etChangePwdConfirmPwd.getText().toString().length()>0&&etChangePwdNewPwd.getText().toString().length()>0)
                    sbChangePwdSubmit.setEnabled(true);
                else sbChangePwdSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etChangePwdConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gives the same result as the new-password watcher, so the button state is the
                // same whichever field changed last.
                if(etChangePwdConfirmPwd.getText().toString().length()>0&&etChangePwdNewPwd.getText().toString().length()>0&&etChangePwdConfirmPwd.getText().toString().length()>0)
                    sbChangePwdSubmit.setEnabled(true);
                else sbChangePwdSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // hasExtra only checks that the key is present, so the tip shows only for startForFindPwd
        // and stays hidden for start.
        tvChangePwdTip.setVisibility(getIntent().hasExtra("fromFindPwd")?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent with dark icons over the title bar, and resizes the
        // window for the soft keyboard so the fields stay visible while typing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.0f)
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

    @Override
    public ChangePwdContact.presenter initPresenter() {
        // The presenter keeps this view and sends server results back through setData.
        return new ChangePwdPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void setData(HttpResponse result) {
        // Payloads of any other type are ignored. FIsSuccess of 1 closes the screen, and any other
        // value keeps it open after the message so the user can try again.
        if(result.getData() instanceof TaskAddResultBean.DataBean){
            TaskAddResultBean.DataBean data=(TaskAddResultBean.DataBean)result.getData();
            Toast.makeText(context, data.getFMessage(), Toast.LENGTH_SHORT).show();
            if(data.getFIsSuccess()==1)
                finish();
        }
    }

    /**
     * Resets the submit button state as a side effect, then returns an error text, or null when
     * both entries are equal. Two empty strings count as equal and give null.
     */
    private String checkFileds(){
        if (etChangePwdConfirmPwd.getText().toString().length() > 0
                && etChangePwdNewPwd.getText().toString().length() > 0)
            sbChangePwdSubmit.setEnabled(true);
        else sbChangePwdSubmit.setEnabled(false);
        if(!etChangePwdNewPwd.getText().toString().equals(etChangePwdConfirmPwd.getText().toString()))
            return "两次输入的新密码不一致";
        return null;
    }

    @OnClick({R.id.iv_changePwd_seeNewPwd, R.id.iv_changePwd_seeConfirmPwd, R.id.iv_changePwd_seeOldPwd
            , R.id.sb_changePwd_submit, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_changePwd_seeNewPwd: {
                // Only the plain TYPE_CLASS_TEXT value counts as visible, so the first tap on a
                // field with any other input type reveals it.
                if (etChangePwdNewPwd.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    etChangePwdNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivChangePwdSeeNewPwd.setImageResource(R.mipmap.close_eyes);
                } else {
                    etChangePwdNewPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    ivChangePwdSeeNewPwd.setImageResource(R.mipmap.open_eyes);
                }
                // Puts the caret after the last character so typing goes on at the end once the
                // input type changes.
                etChangePwdNewPwd.setSelection(etChangePwdNewPwd.getText().toString().length());
                break;
            }
            case R.id.iv_changePwd_seeConfirmPwd: {
                if (etChangePwdConfirmPwd.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    etChangePwdConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivChangePwdSeeConfirmPwd.setImageResource(R.mipmap.close_eyes);
                } else {
                    etChangePwdConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    ivChangePwdSeeConfirmPwd.setImageResource(R.mipmap.open_eyes);
                }
                etChangePwdConfirmPwd.setSelection(etChangePwdConfirmPwd.getText().toString().length());
                break;
            }
            case R.id.sb_changePwd_submit: {
                // With no user info or no user id, the tap does nothing and shows no message.
                if (MyApplication.getMyApplication().getUserInfo() == null
                        || MyApplication.getMyApplication().getUserInfo().getFEntUserId() == null) return;
                String error=checkFileds();
                // Sends only the confirmation text, because checkFileds has already made sure it
                // equals the new password.
                if(error==null) presenter.changePwd(etChangePwdConfirmPwd.getText().toString(), "1");
                else Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.iv_close:{
                finish();
                break;
            }
        }
    }

    /**
     * Opens the screen without the extra, so the tip stays hidden.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,ChangePwdActivity.class);
        context.startActivity(intent);
    }

    public static void startForFindPwd(Context context){
        Intent intent=new Intent(context,ChangePwdActivity.class);
        // Only the presence of this key matters; initView never reads its value.
        intent.putExtra("fromFindPwd",true);
        context.startActivity(intent);
    }

}
