/*
 * Settings screen that shows the signed-in account's mobile number and the size of the app's
 * internal cache, opens the password-change screen, and empties that cache after a confirmation
 * dialog. Both labels are filled once, in onCreate. When the cache is cleared, the files are
 * deleted on an I/O thread and the label and toast are updated back on the main thread.
 */
package com.elronix.safeheart.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.stv_setting_account)
    SuperTextView stvSettingAccount;
    @BindView(R.id.stv_setting_changePwd)
    SuperTextView stvSettingChangePwd;
    @BindView(R.id.stv_setting_clearCache)
    SuperTextView stvSettingClearCache;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views bound with BindView are used here, so this runs after super.onCreate, which must
        // already have set the layout and bound them.
        initView();
    }

    private void initView() {
        // The account label is filled only when user info is present; with no user info, the label
        // keeps whatever the layout supplies.
        MyApplication myApplication = MyApplication.getMyApplication();
        if (myApplication.getUserInfo() != null) {
            stvSettingAccount.setRightString(myApplication.getUserInfo().getFMobile());
        }
        // The size label is set only when the cache path reports a positive length, so an empty
        // cache leaves the label as laid out.
        if (FileUtils.getLength(PathUtils.getInternalAppCachePath()) > 0) {
            stvSettingClearCache.setRightString(FileUtils.getSize(PathUtils.getInternalAppCachePath()));

        }

    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created, and nothing in this screen calls one.
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Transparent status bar with dark icons under the title bar. Resize mode lets the window
        // shrink when the soft keyboard opens; the keyboard listener ignores every change.
        mImmersionBar
                .titleBar(titleBar)
                .statusBarAlpha(0)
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


    /**
     * The account row is bound here, but no case in the switch matches it, so tapping it does
     * nothing.
     */
    @OnClick({R.id.stv_setting_account, R.id.stv_setting_changePwd, R.id.stv_setting_clearCache, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_setting_changePwd:
                ActivityUtils.startActivity(ChangePwdActivity.class);
                break;
            case R.id.stv_setting_clearCache:
                // The length check is repeated at click time, so an empty cache shows no dialog at
                // all.
                if (FileUtils.getLength(PathUtils.getInternalAppCachePath()) > 0) {
                    //判断当前有无缓存

                    SimpleDialogFragment fragment = new SimpleDialogFragment();
                    // The first listener runs on confirm and the second, which is empty, on
                    // cancel; cancelling just closes the dialog.
                    fragment.show("", "确定要清除缓存吗？","确定","取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs on Schedulers.io() so file I/O stays off the UI
                            // thread. observeOn moves the callbacks back to the main thread, where
                            // touching the view and showing a toast are allowed.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    FileUtils.deleteAllInDir(PathUtils.getInternalAppCachePath());
                                    // Exactly one empty item is emitted and then completion, so
                                    // the label is cleared before the success toast is shown.
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {
                                    // The label is cleared rather than recomputed, because every
                                    // file in the directory has just been removed.
                                    stvSettingClearCache.setRightString("");
                                }

                                // If deletion throws, the error arrives here and is dropped: the
                                // label keeps its old size and no toast appears.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    Toast.makeText(context,"清除缓存成功",Toast.LENGTH_SHORT).show();

                                }
                            });
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    },getSupportFragmentManager());


                }
                break;
            case R.id.iv_close:
                // Closes this screen and returns to the previous one in the back stack.
                finish();
                break;
        }
    }
}
