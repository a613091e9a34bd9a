/*
 * Runs the main screen: a bottom tab bar swaps five fragments inside one container, and the screen
 * also handles an in-app update flow. onCreate restores fragments by tag after recreation and
 * sends user type 3 without a stored default school to ContactActivity2. It then shows the home
 * tab, relabels the fourth tab by role type, and asks for storage permissions before calling
 * presenter.getData(). Results come back through setData; a version record whose number is higher
 * than the installed version code opens a non-cancelable update dialog. Accepting starts a
 * PgyUpdateManager download whose callbacks drive a progress dialog, a notification posted from
 * UpdateProgresThread and finally an install intent from installApk.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetAppVersionBean;
import com.elronix.safeheart.bean.LoginResult;
import com.elronix.safeheart.contact.MainContact;
import com.elronix.safeheart.presenter.MainPresenter;
import com.elronix.safeheart.ui.fragment.HomeFragment3;
import com.elronix.safeheart.ui.fragment.MaterialFragment;
import com.elronix.safeheart.ui.fragment.MineFragment2;
import com.elronix.safeheart.ui.fragment.MsgFragment;
import com.elronix.safeheart.ui.fragment.StudyFragment;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * View half of the main contract: initPresenter supplies a MainPresenter bound to this activity,
 * and every presenter result comes back through setData.
 */
public class MainActivity extends BaseActivity<MainContact.presenter> implements MainContact.view {

    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1 << 1;
    /**
     * Shared by changeTab and hideAll: changeTab opens a fresh transaction here before hideAll
     * queues hide operations on it, so hideAll only makes sense inside changeTab, before the
     * commit.
     */
    private FragmentTransaction fragmentTransaction;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_study_or_material_management)
    ImageView ivStudyOrMaterialManagement;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tv_study_or_material_management)
    TextView tvStudyOrMaterialManagement;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.main_content_frame)
    FrameLayout mainContentFrame;
    @BindView(R.id.main_left_drawer_layout)
    RelativeLayout mainLeftDrawerLayout;
    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;
    @BindView(R.id.rl_home)
    RelativeLayout rlHome;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.main_content_frame_parent)
    RelativeLayout mainContentFrameParent;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.tv_take_pictures)
    TextView tvTakePictures;

    private int REQUEST_LIST_CODE = 1001;
    /**
     * Notification state for the download. initNotification builds it, and UpdateProgresThread
     * reuses it, always posting under id 1 so each post replaces the previous one.
     */
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Set when the download succeeds; the progress dialog's button reads it to start the installer
     * again.
     */
    private Uri downloadApkUri;
    private AlertDialog downloadProgressDialog;
    /**
     * These dialog views exist only after initDownloadProgressView has inflated the layout, which
     * is why the download callbacks check them for null.
     */
    private ProgressBar pbProgress;
    private AlertDialog updateDialog;
    private TextView tvProgressTip;
    private SuperButton sbCancel;
    private UpdateProgresThread updateProgressThread;


    /**
     * One slot per tab: fragment1 home, fragment2 study for role 1, fragment3 messages, fragment4
     * mine, fragment5 material for role 2. Each stays null until its tab is first opened or it is
     * restored by tag.
     */
    Fragment fragment1, fragment2, fragment3, fragment4, fragment5;
    /**
     * Read from the user info in onCreate; 1 or 2 picks the fourth tab's fragment, and any other
     * value leaves that tab with nothing to show.
     */
    private int fRoleType;

    /**
     * Repeatedly applies the latest action set by the download callbacks to notification id 1.
     * action starts at -1, so nothing is posted until the first progress value arrives, and the
     * loop ends once the finished notification is posted or isRun is cleared elsewhere.
     */
    class UpdateProgresThread extends Thread {

        private Uri uri;
        /**
         * volatile because the cancel button, downloadFailed and onDestroy clear it from outside
         * this thread to stop the loop.
         */
        private volatile boolean isRun = true;
        private int action = -1;
        private int progress = 0;

        /**
         * Called from onProgressUpdate; action 1 makes the loop keep reposting the latest
         * percentage, so progress 42 shows as 42 of 100 with the text updated to match.
         */
        public void setProgress(int progress) {
            this.action = 1;
            this.progress = progress;
        }

        /**
         * Switches the loop to its completion branch, which posts the install notification once
         * and stops.
         */
        public void end(Uri uri) {
            this.action = 2;
            this.uri = uri;
        }

        @Override
        public void run() {
            super.run();
            while (isRun) {
                switch (action) {
                    case 1:
                        // The maximum is fixed at 100, so progress values are expected as
                        // percentages from 0 to 100.
                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载进度:" + progress + "%");
                        notification = builder.build();
                        notificationManager.notify(1, notification);
                        break;
                    case 2:
                        // Auto-cancel makes the finished notification disappear once it is tapped.
                        builder.setContentTitle("下载完成").setContentText("点击安装").setAutoCancel(true);
                        File file = UriUtils.uri2File(uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A FileProvider content URI whose authority is the package name, together
                        // with the read grant, lets the system installer open a file that belongs
                        // to this app.
                        Uri apkUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName(), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                        // Tapping the finished notification fires the installer intent through
                        // this PendingIntent.
                        notification = builder.setContentIntent(pi).build();
                        notificationManager.notify(1, notification);
                        // Clearing isRun here makes the completion branch run exactly once.
                        isRun = false;
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already re-added the old fragments, so they
        // are found again by the simple class name that changeTab uses as their tag. Without this
        // lookup, changeTab would add duplicate fragments on top of them.
        if (savedInstanceState != null) {
            fragment1 = getSupportFragmentManager().findFragmentByTag(HomeFragment3.class.getSimpleName());
            fragment4 = getSupportFragmentManager().findFragmentByTag(MineFragment2.class.getSimpleName());
            fragment2 = getSupportFragmentManager().findFragmentByTag(StudyFragment.class.getSimpleName());
            fragment3 = getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getSimpleName());
            fragment5 = getSupportFragmentManager().findFragmentByTag(MaterialFragment.class.getSimpleName());
        }

        // User type 3 needs a default school id stored in SPUtils. If one is present it is pushed
        // into MyApplication; otherwise ContactActivity2 is started and this activity finishes.
        String schoolId = SPUtils.getInstance().getString("engineer_default_school_id");
        String schoolName = SPUtils.getInstance().getString("engineer_default_school_name");
        if(((MyApplication)(getApplication())).getUserInfo().getFUserType() == 3) {
            if (schoolId != null && schoolId.length() > 0) {
                ((MyApplication) (getApplication())).setSchool(schoolId, schoolName);
            } else {
                ContactActivity2.startActivityForResult(this, true, 2, 100);
                finish();
            }
        }
        // Home is selected on every start; after recreation this shows the restored home fragment
        // instead of adding a new one.
        changeTab(R.id.rl_home);

        // The left panel is taken out of the drawer layout, so the drawer has no side content on
        // this screen.
        mainDrawerLayout.removeView(findViewById(R.id.main_left_drawer_layout));
        fRoleType = MyApplication.getMyApplication().getUserInfo().getFRoleType();
        // Role 1 labels the fourth tab as the study section and role 2 as material management;
        // other roles keep the icon and text from the layout.
        if (fRoleType == 1) {
            ivStudyOrMaterialManagement.setImageResource(R.drawable.tab_study_icon_selector);
            tvStudyOrMaterialManagement.setText("学习园地");
        } else if (fRoleType == 2) {
            ivStudyOrMaterialManagement.setImageResource(R.drawable.tab_material_icon_selector);
            tvStudyOrMaterialManagement.setText("物质管理");
        }

        // Loading data waits for both storage permissions. A partial grant shows a long toast and
        // finishes the activity; a denial also opens the app's permission settings before
        // finishing.
        XXPermissions.with(this)
                     .permission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                 android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                     .request(new OnPermission() {
                                  @Override
                                  public void hasPermission(List<String> granted, boolean all) {
                                      if (all) {
                                          presenter.getData();
                                      } else {
                                          ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “读取文件” “写入文件” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                                          finish();
                                      }
                                  }

                                  @Override
                                  public void noPermission(List<String> denied, boolean quick) {
                                      ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问  “读取文件” “写入文件” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                                      XXPermissions.gotoPermissionSettings(context);
                                      finish();
                                  }
                              }
                     );


    }

    @Override
    public MainContact.presenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void setData(HttpResponse result) {
        // Results are told apart by payload type; a LoginResult only produces a toast with its
        // address.
        if (result.getData() instanceof LoginResult) {
            LoginResult loginResult = (LoginResult) result.getData();
            ToastUtil.showShort("数据获取成功！" + loginResult.getFAddress());
        }
        if (result.getData() instanceof GetAppVersionBean.DataBean) {
            GetAppVersionBean.DataBean dataBean = (GetAppVersionBean.DataBean) result.getData();
            // Only the first table row is read, so the version list must hold at least one entry.
            // Example: installed version code 5 with fVerNum 6 opens the dialog; 6 or lower does
            // nothing.
            GetAppVersionBean.DataBean.TableBean tableBean = dataBean.getTable().get(0);
            if (AppUtils.getAppVersionCode() < tableBean.getFVerNum()) {
                showUpdateDialog(dataBean);
            }
        }
    }

    /**
     * Builds a non-cancelable dialog from the first row's remark and URL. isForce is passed as
     * true, so the cancel button finishes the activity rather than only dismissing the dialog.
     */
    private void showUpdateDialog(GetAppVersionBean.DataBean bean) {
        GetAppVersionBean.DataBean.TableBean tableBean = bean.getTable().get(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("有新版本").setMessage(tableBean.getFRemark());
        UpdateDialogClickListener listener = new UpdateDialogClickListener(tableBean.getFUrl(), true);
        builder.setCancelable(false);
        builder.setPositiveButton("下载", listener);
        builder.setNegativeButton("取消", listener);
        // Kept in a field so UpdateDialogClickListener can dismiss it when the update is not
        // forced.
        updateDialog = builder.create();
        updateDialog.show();
    }


    private void initNotification() {
        // Prepares a 0 of 100 progress notification on channel id 1. From Android O a notification
        // needs an existing channel, so the channel is created here as well.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setContentTitle("正在更新...").setSmallIcon(R.mipmap.ic_launcher_round).setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_round))
               .setDefaults(NotificationCompat.DEFAULT_LIGHTS).setPriority(NotificationCompat.PRIORITY_MAX)
               .setAutoCancel(false)
               .setContentText("下载进度:0%").setProgress(100, 0, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "download", NotificationManager.IMPORTANCE_DEFAULT);
            builder.setChannelId("1");
            notificationManager.createNotificationChannel(channel);
        }
        notification = builder.build();
    }

    private void showDownloadProgressDialog() {
        // The dialog can't be closed by back or an outside touch; its button in the inflated view
        // is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(initDownloadProgressView());
        builder.setCancelable(false);
        downloadProgressDialog = builder.create();
        downloadProgressDialog.show();
    }

    private View initDownloadProgressView() {
        // Inflates the progress layout and keeps its bar, tip and button in fields so the download
        // callbacks can update them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        pbProgress = inflate.findViewById(R.id.pb_dialogDownloadProgress_progress);
        sbCancel = inflate.findViewById(R.id.sb_dialogDownloadProgress_cancel);
        tvProgressTip = inflate.findViewById(R.id.tv_dialogDownloadProgress_tip);
        sbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text selects the action. Once downloadSuccessful sets it to 安装, a
                // click starts the installer again from downloadApkUri. 取消 stops the notification
                // loop, unregisters the update manager and finishes the activity.
                if (sbCancel.getText().toString().equals("安装") && downloadApkUri != null) {
                    installApk(context, UriUtils.uri2File(downloadApkUri).getAbsolutePath());
                }
                if (sbCancel.getText().toString().equals("取消")) {
                    if (updateProgressThread != null) updateProgressThread.isRun = false;
                    PgyUpdateManager.unRegister();
                    finish();
                }
            }
        });
        return inflate;
    }

    /**
     * Handles both buttons of the update dialog; isForce decides whether declining closes this
     * screen or only the dialog.
     */
    class UpdateDialogClickListener implements DialogInterface.OnClickListener {

        private String downloadUrl;
        private boolean isForce;

        public UpdateDialogClickListener(String downloadUrl, boolean isForce) {
            this.downloadUrl = downloadUrl;
            this.isForce = isForce;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Listeners are registered before the download starts, and the progress dialog and
            // thread are created before downLoadApk, because the progress and success callbacks
            // use them.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                //蒲公英下载APK
                ToastUtils.showShort("开始下载...");
                PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder();
                builder.setUpdateManagerListener(new UpdateManagerListener() {
                    // Update-check callbacks are left empty: the download URL comes from the
                    // server's version record, not from an update check.
                    @Override
                    public void onNoUpdateAvailable() {
//                        更新失败或PGY上目前不存在新版本
                    }

                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
//                        可以通过 getDownloadURL()　获得下载地址 并 调用 downLoadApk()　进行手动下载
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
//                        更新失败
                    }
                });
                builder.setDownloadFileListener(new DownloadFileListener() {
                    @Override
                    public void downloadFailed() {
//                        下载失败
                        ToastUtils.showShort("下载失败");
                        // Stops the notification loop; the progress dialog stays open, so its
                        // button remains the way out.
                        if (updateProgressThread != null) updateProgressThread.isRun = false;
                    }

                    @Override
                    public void downloadSuccessful(Uri uri) {
//                        下载成功  Uri为文件的Uri格式
                        downloadApkUri = uri;
                        // Starts the installer at once, then switches the dialog to its install
                        // state so the user can try again after leaving the installer.
                        installApk(context, UriUtils.uri2File(uri).getAbsolutePath());
                        if (tvProgressTip != null) tvProgressTip.setText("下载完成");
                        if (sbCancel != null) sbCancel.setText("安装");
                        // Passes the file URI to the thread, which replaces the progress
                        // notification with a tappable install notification.
                        updateProgressThread.end(downloadApkUri);
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {
//                        更新下载进度通知
                        if (pbProgress != null) pbProgress.setProgress(integers[0]);
                        // integers[0] is the percentage; it feeds both the dialog's bar and the
                        // notification thread.
                        updateProgressThread.setProgress(integers[0]);
                    }
                });
                builder.register();
                showDownloadProgressDialog();
                updateProgressThread = new UpdateProgresThread();
                updateProgressThread.start();
                PgyUpdateManager.downLoadApk(downloadUrl);
                initNotification();
            }
            // With isForce set, declining finishes the activity; otherwise only the dialog closes.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (isForce) {
                    finish();
                } else {
                    updateDialog.dismiss();
                }
            }
        }
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String downloadApk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(downloadApk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // NEW_TASK lets this static helper start the installer from any Context, not only an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Shows the shared DialogHelper dialog on top of the base class behavior;
        // dismissLoadingDialog closes it the same way.
        super.showLoadingDialog(msg);
        DialogHelper.getInstance().show(this, msg);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        DialogHelper.getInstance().close();
    }

    @Override
    protected void onRestart() {
        // Refreshes the home content every time the activity comes back from the stopped state,
        // whichever tab is showing.
        super.onRestart();
        ((HomeFragment3)fragment1).refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state and stops the notification loop so the thread does not
        // keep running after the screen is gone.
        ImmersionBar.with(this).destroy();
        if (updateProgressThread != null) updateProgressThread.isRun = false;
    }

    @Override
    protected void initImmersionBar() {
        // Makes the status bar fully transparent with dark icons and resizes the window when the
        // soft keyboard opens; the keyboard listener ignores changes.
        super.initImmersionBar();
        //透明状态栏
        mImmersionBar.statusBarAlpha(0.0f).statusBarDarkFont(true)
                     .keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                     .setOnKeyboardListener(new OnKeyboardListener() {
                         @Override
                         public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                         }
                     })
                     .init();

    }

    /**
     * Four items switch tabs through changeTab. The camera item instead asks for camera, audio and
     * storage permissions before opening TakePhotoActivity.
     */
    @OnClick({R.id.rl_home, R.id.rl_study_or_material_management, R.id.rl_message, R.id.rl_mine, R.id.rl_camera})
    public void onViewClicked(View view) {
        if (view.getId() != R.id.rl_camera) {
            changeTab(view.getId());
        } else {
            XXPermissions.with(this)
                         .permission(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                     android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                         .request(new OnPermission() {
                                      @Override
                                      public void hasPermission(List<String> granted, boolean all) {
                                          // Requires a full grant with RECORD_AUDIO among the
                                          // granted permissions. A user without an enterprise id
                                          // gets no response even after a full grant.
                                          if(all && granted.contains(android.Manifest.permission.RECORD_AUDIO)) {
                                              if(!TextUtils.isEmpty(MyApplication.getMyApplication().getUserInfo().getFEnterpriseId())) {
                                                  TakePhotoActivity.start(MainActivity.this, MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
                                              }
                                          }
                                          else{
                                              ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册”“录音” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                                          }
                                      }

                                      @Override
                                      public void noPermission(List<String> denied, boolean quick) {
                                          ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册”“录音” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                                          // Denial sends the user to the permission settings but,
                                          // unlike onCreate, keeps this activity open.
                                          XXPermissions.gotoPermissionSettings(MainActivity.this.context);
                                      }
                                  }
                         );
        }

    }

    /**
     * Hides every created fragment, highlights the chosen tab, then shows the chosen fragment or
     * adds it on first use, all in one committed transaction. Fragments are added once and
     * afterwards only hidden or shown, so each keeps its state across tab switches.
     */
    public void changeTab(int id) {

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        hideAll();

        setSelectTabView(id);
        switch (id) {
            case R.id.rl_home:
                if (fragment1 == null) {
                    fragment1 = new HomeFragment3();
                    // The tag is the simple class name, matching the lookup in onCreate after
                    // recreation.
                    fragmentTransaction.add(R.id.fl_content, fragment1, fragment1.getClass().getSimpleName());
                } else {
                    fragmentTransaction.show(fragment1);
                }
                break;
            case R.id.rl_message:
                if (fragment3 == null) {
                    fragment3 = new MsgFragment();
                    fragmentTransaction.add(R.id.fl_content, fragment3, fragment3.getClass().getSimpleName());
                } else {
                    fragmentTransaction.show(fragment3);
                }
                break;
            case R.id.rl_mine:
                if (fragment4 == null) {
                    fragment4 = new MineFragment2();
                    fragmentTransaction.add(R.id.fl_content, fragment4, fragment4.getClass().getSimpleName());
                } else {
                    fragmentTransaction.show(fragment4);
                }
                break;
            case R.id.rl_study_or_material_management:
                // The fourth tab's content depends on role: fRoleType 2 adds or shows
                // MaterialFragment, and any role other than 1 or 2 leaves every fragment hidden.
                if (fRoleType == 1) {
                    if (fragment2 == null) {
                        fragment2 = new StudyFragment();
                        fragmentTransaction.add(R.id.fl_content, fragment2, fragment2.getClass().getSimpleName());
                    } else {
                        fragmentTransaction.show(fragment2);
                    }
                } else if (fRoleType == 2) {
                    if (fragment5 == null) {
                        fragment5 = new MaterialFragment();
                        fragmentTransaction.add(R.id.fl_content, fragment5, fragment5.getClass().getSimpleName());
                    } else {
                        fragmentTransaction.show(fragment5);
                    }
                }
                break;
        }
        // The fragment manager applies the queued hide, show and add operations together after
        // this commit.
        fragmentTransaction.commit();
    }


    /**
     * Resets every label and icon, tvTakePictures included, so setSelectTabView can then mark
     * exactly one tab.
     */
    private void clearSelectedStatus() {
        tvHome.setSelected(false);
        tvMine.setSelected(false);
        tvMessage.setSelected(false);
        tvStudyOrMaterialManagement.setSelected(false);
        tvTakePictures.setSelected(false);

        ivHome.setSelected(false);
        ivMine.setSelected(false);
        ivStudyOrMaterialManagement.setSelected(false);
        ivMessage.setSelected(false);
    }

    /**
     * The selected state drives the tab selectors; an id that matches no tab leaves all of them
     * unselected.
     */
    private void setSelectTabView(int id) {
        clearSelectedStatus();
        switch (id) {
            case R.id.rl_home:
                tvHome.setSelected(true);
                ivHome.setSelected(true);
                break;
            case R.id.rl_message:
                ivMessage.setSelected(true);
                tvMessage.setSelected(true);
                break;
            case R.id.rl_mine:
                tvMine.setSelected(true);
                ivMine.setSelected(true);
                break;
            case R.id.rl_study_or_material_management:
                ivStudyOrMaterialManagement.setSelected(true);
                tvStudyOrMaterialManagement.setSelected(true);
                break;
            default:
                break;
        } //end switch
    }

    /**
     * Only queues hides on the transaction opened by changeTab; nothing changes on screen until
     * that transaction is committed.
     */
    void hideAll() {
        if (fragment1 != null) {
            fragmentTransaction.hide(fragment1);
        }
        if (fragment2 != null) {
            fragmentTransaction.hide(fragment2);
        }
        if (fragment3 != null) {
            fragmentTransaction.hide(fragment3);
        }
        if (fragment4 != null) {
            fragmentTransaction.hide(fragment4);
        }
        if (fragment5 != null) {
            fragmentTransaction.hide(fragment5);
        }
    }


    /**
     * Opens the gallery library's camera only when camera and storage permissions are all granted.
     * A permanent denial, reported as quick, sends the user to the permission settings; an
     * ordinary denial only shows a toast.
     */
    private void selectImg(){
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            Toast.makeText(MainActivity.this, "获取权限成功", Toast.LENGTH_SHORT)
                                 .show();
                            RxGalleryFinalApi.openZKCamera(MainActivity.this);
                        } else {
                            Toast.makeText(MainActivity.this, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT)
                                 .show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            Toast.makeText(MainActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT)
                                 .show();
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(MainActivity.this);
                        } else {
                            Toast.makeText(MainActivity.this, "获取权限失败", Toast.LENGTH_SHORT)
                                 .show();
                        }
                    }
                });
    }

    /**
     * 是否有权限
     */
    public void isHasPermission(View view) {
        // Checks the storage group without asking for it and only reports the result in a toast.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            Toast.makeText(this, "已经获取到权限，不需要再次申请了", Toast.LENGTH_SHORT)
                 .show();
        } else {
            Toast.makeText(this, "还没有获取到权限或者部分权限未授予", Toast.LENGTH_SHORT)
                 .show();
        }
    }

    /**
     * With the refresh extra, repeats onCreate's school check for user type 3 without finishing
     * this activity, then tells the home fragment to reload its school name and list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to false, so an intent without the extra changes nothing.
        boolean refresh = intent.getBooleanExtra("refresh",false);
        if(refresh) {
            String schoolId = SPUtils.getInstance().getString("engineer_default_school_id");
            String schoolName = SPUtils.getInstance().getString("engineer_default_school_name");
            if(((MyApplication)(getApplication())).getUserInfo().getFUserType() == 3) {
                if(schoolId != null && schoolId.length() > 0) {
                    ((MyApplication) (getApplication())).setSchool(schoolId, schoolName);
                } else {
                    ContactActivity2.startActivityForResult(this,true,2,100);
                }
            }
            ((HomeFragment3)fragment1).refreshSchoolNameAndList();
        }
    }
}
