/*
 * Shows an about screen whose version label is filled in from the installed app's version name.
 * The title bar is laid out under a transparent status bar with dark icons, the screen uses no
 * presenter, and tapping the close icon finishes it.
 */
package com.elronix.safeheart.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The label's layout text serves as the format string, and the version name is substituted
        // into its placeholder; this relies on the view already being bound when super.onCreate
        // returns.
        tvAboutVersion.setText(String.format(tvAboutVersion.getText().toString(), AppUtils.getAppVersionName()));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Offsets the title bar below a fully transparent status bar with dark icons and resizes
        // the window for the soft keyboard; the keyboard callback does nothing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)//单独指定软键盘模式
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_about;
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }
}
