/*
 * Plays a device's live video stream and lets the user talk to the device through a broadcast. On
 * creation it reads the launch extras, requests permissions, builds the audio capturer and asks
 * the presenter to open the live session. Responses come back through setData, which branches on
 * the runtime type of the data: a stream bean starts the player, a Bundle records the broadcast id
 * and shows the talk popup or starts capture, a state bean decides whether talking may begin, and
 * a String "close" message clears the id. Captured PCM frames are encoded, sent while broadcastId
 * is not -1, and buffered in baos, which end() writes to a file. The live session is closed in
 * onStop and reopened in onRestart.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.OpenReuseLiveBean;
import com.elronix.safeheart.bean.QueBroadcastStateBean;
import com.elronix.safeheart.constant.DeviceSignallingConstant;
import com.elronix.safeheart.contact.MonitorContact;
import com.elronix.safeheart.presenter.MonitorPresenter;
import com.elronix.safeheart.util.AudioCapturer;
import com.elronix.safeheart.util.AudioReader;
import com.elronix.safeheart.util.G711;
import com.elronix.safeheart.util.ImgUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.util.video.StandardGSYVideoPlayer;
import com.elronix.safeheart.widget.RecordImageView2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.SimpleAnimationUtils;
import razerdp.widget.QuickPopup;

/**
 * The presenter comes from initPresenter as a MonitorPresenter bound to this view, and setData is
 * where this class handles the results of the presenter calls made below.
 */
public class MonitorActivity extends BaseActivity<MonitorContact.presenter> implements MonitorContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sgp_monitor_sgp)
    StandardGSYVideoPlayer sgpMonitorSgp;
    @BindView(R.id.tv_monitor_broadcast)
    TextView tvMonitorBroadcast;
    @BindView(R.id.tv_monitor_screenshot)
    TextView tvMonitorScreenshot;

    /**
     * Launch extras read once in initView; the app id, key, plate, node and camera values are
     * passed unchanged to every open and close of the live session.
     */
    private String fAppID;
    private String fAppKey;
    private String fDeviceID;
    /**
     * Only decides whether the broadcast label is clickable; it is false when the extra is
     * missing.
     */
    private boolean fIsCanAudio;
    private String plateID;
    private String nodeID;
    private String cameraID;

    /**
     * -1 means no broadcast is open. It is set from the Bundle result and reset to -1 only by a
     * String result whose message is "close". Sending frames, starting capture and closing the
     * broadcast all check it first.
     */
    private Integer broadcastId = -1;
    private AudioCapturer audioCapturer;
    private AudioReader audioReader;
    /**
     * Holds every encoded frame of the current talk session; start() empties it and end() copies
     * it to the record file.
     */
    private ByteArrayOutputStream baos;

    private FileInputStream fileInputStream;

    //外部辅助的旋转，帮助全屏
    private OrientationUtils orientationUtils;

    /**
     * These popup views stay null until the first action 1 Bundle builds the popup, which is why
     * several handlers check them for null.
     */
    private QuickPopup quickPopup;
    private RecordImageView2 rbSpeak;
    private TextView tvTip;
    private TextView tvTipTop;

    /**
     * Set in onPrepared; it gates player release in onDestroy and rotation handling in
     * onConfigurationChanged, together with isPause, which onPause and onResume toggle.
     */
    private boolean isPlay;
    private boolean isPause;

    /**
     * Runs once per captured PCM frame. Because the encoded buffer is half the input, a 640-byte
     * frame yields 320 bytes, which base64 turns into a 428-character string for
     * sendSendBroadcast. The toast is posted through runOnUiThread so it shows on the main thread
     * whichever thread delivers the frame.
     */
    private AudioCapturer.OnAudioFrameCapturedListener listener = new AudioCapturer.OnAudioFrameCapturedListener() {
        @Override
        public void onAudioFrameCaptured(byte[] audioData) {
            if (null == baos) {
                baos = new ByteArrayOutputStream();
            }
            try {
                //PCM编码为g711a，长度减半
                byte[] g711aData = new byte[audioData.length / 2];
                G711.encode(audioData, 0, audioData.length, g711aData);

                if (broadcastId != -1) {
                    Log.d("Check", "g711a数据长度：" + g711aData.length);
                    presenter.sendSendBroadcast(String.valueOf(broadcastId), EncodeUtils.base64Encode2String(g711aData));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Check", "mark1");
                            Toast.makeText(context, "请打开广播", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Frames are buffered even when no broadcast id is set, so the file written by
                // end() holds everything captured since the last start().
                baos.write(g711aData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound views and the presenter, so it must run after super.onCreate.
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        fAppID = intent.getStringExtra("fAppID");
        fAppKey = intent.getStringExtra("fAppKey");
        fDeviceID = intent.getStringExtra("fDeviceID");
        fIsCanAudio = intent.getBooleanExtra("fIsCanAudio", false);
        plateID = intent.getStringExtra("PlateID");
        nodeID = intent.getStringExtra("NodeID");
        cameraID = intent.getStringExtra("CameraID");

        //把appID和appKey存起来
        DeviceSignallingConstant.APP_ID = fAppID;
        DeviceSignallingConstant.APP_KEY = fAppKey;

        if (fIsCanAudio) {
            tvMonitorBroadcast.setClickable(true);
            tvMonitorBroadcast.setTextColor(Color.parseColor("#ff3396fb"));
        } else {
            tvMonitorBroadcast.setClickable(false);
            tvMonitorBroadcast.setTextColor(Color.parseColor("#909090"));
        }

        // The permission request only reports through its callbacks, so the rest of initView
        // continues without waiting for the answer.
        getPermissions();

        baos = new ByteArrayOutputStream();
        audioCapturer = new AudioCapturer();
        // The listener is registered here and again in start(), so capture always delivers to the
        // same frame handler.
        audioCapturer.setOnAudioFrameCapturedListener(listener);
        audioReader = new AudioReader();

        // The OpenReuseLiveBean.DataBean result of this call is what sets up and starts the player
        // in setData.
        presenter.openReuseLive(fAppID, fAppKey, plateID, nodeID, cameraID);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // The live session is closed on every stop, not only on destroy, and onRestart reopens
        // it.
        presenter.closeReuseLive(fAppID, fAppKey, plateID, nodeID, cameraID);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with the close in onStop; the new stream result runs the player setup in setData
        // again, including a new OrientationUtils.
        presenter.openReuseLive(fAppID, fAppKey, plateID, nodeID, cameraID);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        //设置共同沉浸式样式
        mImmersionBar.titleBar(titleBar)
                //状态栏透明度
                .statusBarAlpha(0f)
                //状态栏字体不使用深色
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                //软键盘监听回调
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    @Override
    public MonitorContact.presenter initPresenter() {
        return new MonitorPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_monitor;
    }

    /**
     * Each if-block tests a different data type, so one response is handled by the block matching
     * its object and the others are skipped.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof OpenReuseLiveBean.DataBean) {
            OpenReuseLiveBean.DataBean bean = (OpenReuseLiveBean.DataBean) result.getData();
            String url = bean.getRTMP();

            // The inflated error layout serves as the player's thumb view, which onPlayError makes
            // visible again when playback fails.
            View inflate = LayoutInflater.from(this).inflate(R.layout.error_layout, null);
            sgpMonitorSgp.getTitleTextView().setVisibility(View.GONE);
            sgpMonitorSgp.getBackButton().setVisibility(View.GONE);

            orientationUtils = new OrientationUtils(this, sgpMonitorSgp);
            //初始化不打开外部的方向监听
            orientationUtils.setEnable(false);

            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            // Auto rotation is off and orientationUtils stays disabled until onPrepared, so the
            // screen can rotate or go fullscreen only once the stream is actually playing.
            gsyVideoOption.setThumbImageView(inflate)
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(url)
                    .setCacheWithPlay(false)
                    .setVideoTitle("监控视频")
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPlayError(String url, Object... objects) {
                            super.onPlayError(url, objects);
                            // Null checks keep a late error callback from failing once the player
                            // view is gone.
                            if (sgpMonitorSgp != null && sgpMonitorSgp.getThumbImageView() != null) {
                                sgpMonitorSgp.getThumbImageView().setVisibility(View.VISIBLE);
                                sgpMonitorSgp.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            //开始播放了才能旋转和全屏
                            orientationUtils.setEnable(true);
                            isPlay = true;
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            //返回时把方向设置回来
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                        }
                    }).setLockClickListener(new LockClickListener() {
                // Locking disables the orientation listener so a locked fullscreen view does not
                // rotate back to portrait.
                @Override
                public void onClick(View view, boolean lock) {
                    //配合下方的onConfigurationChanged
                    if (orientationUtils != null) {
                        //锁屏屏蔽竖屏的监听
                        orientationUtils.setEnable(!lock);
                    }
                }
            }).build(sgpMonitorSgp);

            // The same icon is used for the button and for both the enlarge and shrink states, so
            // the icon does not change between portrait and fullscreen.
            sgpMonitorSgp.getFullscreenButton().setImageResource(R.mipmap.full_screen);

            sgpMonitorSgp.setEnlargeImageRes(R.mipmap.full_screen);
            sgpMonitorSgp.setShrinkImageRes(R.mipmap.full_screen);
            //在创建OrientationUtils后
            //监听来自OrientationUtils全屏按钮点击
            sgpMonitorSgp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resolveByClick switches orientation first, then the player opens its
                    // fullscreen window hiding both action bar and status bar.
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    sgpMonitorSgp.startWindowFullscreen(MonitorActivity.this, true, true);
                }
            });

            //开始播放
            sgpMonitorSgp.startPlayLogic();
        }

        // broadcastID is stored before action is read, so both actions use the new id; a Bundle
        // without that key gives 0, not -1.
        if (result.getData() instanceof Bundle) {
            Bundle bundle = (Bundle) result.getData();
            broadcastId = bundle.getInt("broadcastID");
            int action = bundle.getInt("action");
            // Action 1 builds and shows the talk popup at the bottom of the screen.
            if (action == 1) {
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_broadcast, null);
                // This separately inflated view exists only to measure the dialog height, which is
                // where the show animation starts sliding from; the popup inflates its own copy.
                int withMeasureExactly = SizeUtils.getMeasuredHeight(v);

                QuickPopupBuilder build = QuickPopupBuilder.with(context)
                        .contentView(R.layout.dialog_broadcast)
                        .config(new QuickPopupConfig()
                                .gravity(Gravity.BOTTOM)
                                .withShowAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(withMeasureExactly, 0, 300))
                                .withDismissAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(0, ScreenUtils.getScreenHeight(), 300)));

                quickPopup = build.build();
                View view = quickPopup.getContentView();
                initDialog(view);

                // Closing the popup by any route stops capture, writes the file, asks the
                // presenter to close the broadcast and resets the button and tip text.
                quickPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (null != rbSpeak) {
                            end();
                            stop();
                            rbSpeak.stopRecord();
                        }
                        if (null != tvTip) {
                            tvTip.setText("");
                        }
                    }
                });

                quickPopup.showPopupWindow();
            }
            // Action 2 starts capture and puts the record button and texts into the talking state.
            if (action == 2) {
                start();

                rbSpeak.startRecord();
                if (null != tvTip) {
                    tvTip.setText("点击暂停");
                }
                if (null != tvTipTop) {
                    tvTipTop.setText("正在通话");
                }
            }
        }

        // Reached after startSpeak queries the state. Null data requests an open with action 2;
        // otherwise only the first entry's state counts: 0 starts talking, 1 and 2 only show a
        // toast, and any other value requests an open with action 2 again.
        if (result.getData() instanceof QueBroadcastStateBean) {
            QueBroadcastStateBean bean = (QueBroadcastStateBean) result.getData();
            if (bean.getData() == null) {
                presenter.openBroadcast(fDeviceID, 0, 2);
            } else {
                QueBroadcastStateBean.DataBean dataBean = (QueBroadcastStateBean.DataBean) bean.getData().get(0);
                switch (dataBean.getState()) {
                    case 0:
                        rbSpeak.startRecord();
                        tvTip.setText("点击暂停");
                        tvTipTop.setText("正在通话");
                        start();
                        break;
                    case 1:
                        Toast.makeText(context, "广播打开失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "广播被占用", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        presenter.openBroadcast(fDeviceID, 0, 2);
                        break;
                }
            }
        }

        // Only a String result with message "close" clears the broadcast id; other String results
        // change nothing.
        if (result.getData() instanceof String) {
            if (null != result.getMessage() && result.getMessage().equals("close")) {
                broadcastId = -1;
            }
        }
    }

    /**
     * Orientation is returned to portrait first; if the player was in window fullscreen, leaving
     * it consumes the back press and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops the video while the activity is still in its resumed
        // state; isPause then blocks rotation handling.
        sgpMonitorSgp.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // onVideoResume(false) resumes the current player, which may be the fullscreen one.
        sgpMonitorSgp.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // The player is released only if it reached onPrepared; capture is stopped and the buffer
        // is closed so no frames arrive after destruction.
        super.onDestroy();
        if (isPlay && sgpMonitorSgp != null) {
            sgpMonitorSgp.getCurrentPlayer().release();
        }
        if (null != orientationUtils) {
            orientationUtils.releaseListener();
        }

        if (null != audioCapturer) {
            audioCapturer.stopCapture();
        }

        if (null != baos) {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            sgpMonitorSgp.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Launch helper; its extra keys must match those read in initView, including the capitalised
     * PlateID, NodeID and CameraID.
     */
    public static void start(Context context, String fAppID, String fAppKey, String fDeviceID,
                             String PlateID, String NodeID, String CameraID, boolean fIsCanAudio) {
        Intent intent = new Intent(context, MonitorActivity.class);
        intent.putExtra("fAppID", fAppID);
        intent.putExtra("fAppKey", fAppKey);
        intent.putExtra("fDeviceID", fDeviceID);
        intent.putExtra("PlateID", PlateID);
        intent.putExtra("NodeID", NodeID);
        intent.putExtra("CameraID", CameraID);
        intent.putExtra("fIsCanAudio", fIsCanAudio);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_monitor_broadcast, R.id.tv_monitor_screenshot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_monitor_broadcast:
                // Action 1 here is expected back in the Bundle result, where it opens the talk
                // popup.
                presenter.openBroadcast(fDeviceID, 0, 1);
                break;
            case R.id.tv_monitor_screenshot:
                //保存截图, 保存到相册
                sgpMonitorSgp.taskShotPic(new GSYVideoShotListener() {
                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        // A toast appears only when saving succeeds; the bitmap is recycled in
                        // either case, so it must not be used after this callback.
                        boolean isSuccess = ImgUtils.saveImageToGallery(context, bitmap);
                        if (isSuccess) {
                            Toast.makeText(context, "保存截图成功", Toast.LENGTH_SHORT).show();
                        }
                        bitmap.recycle();
                    }
                });
                break;
        }
    }

    /**
     * Binds the popup's controls; the close button stops capture and the record button before
     * dismissing, and dismissing also runs the dismiss listener set in setData.
     */
    private void initDialog(View view) {
        rbSpeak = view.findViewById(R.id.rb_dialogBroadcast_speak);
        tvTip = view.findViewById(R.id.tv_dialogBroadcast_tip);
        tvTipTop = view.findViewById(R.id.tv_dialogBroadcast_tipTop);
        TextView tvClose = view.findViewById(R.id.tv_dialogBroadcast_close);

        rbSpeak.isSetDefaultColor(false);
        rbSpeak.isSetDefaultImage(true);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickPopup != null) {
                    end();
                    rbSpeak.stopRecord();
                    quickPopup.dismiss();
                }
            }
        });
        // startSpeak does not start capture itself; it queries the broadcast state, and the state
        // branch of setData starts capture only when the state is 0 or after a successful open
        // with action 2.
        rbSpeak.setOnRecordButtonListener(new RecordImageView2.RecordButtonListener() {
            @Override
            public void startSpeak() {
                Log.d("Check", "startSpeak");
                presenter.queBroadcastState(broadcastId);
            }

            @Override
            public void endSpeak(boolean isMinTimeLimit) {
                Log.d("Check", "endSpeak");
                rbSpeak.stopRecord();
                tvTip.setText("");
                tvTipTop.setText("点击开始通话");
                end();
            }

            @Override
            public void exceedingTheTimeLimit() {
                Toast.makeText(context, "广播时间超过了60秒", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void minTimeLimit() {
            }
        });
    }

    /**
     * Empties the buffer so each talk turn starts from zero bytes, then starts capture only if a
     * broadcast id is set.
     */
    public void start() {
        try {
            baos.reset();
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (broadcastId != -1) {
            audioCapturer.setOnAudioFrameCapturedListener(listener);

            audioCapturer.startCapture();
        } else {
            Log.d("Check", "mark2");
            Toast.makeText(context, "请打开广播", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops capture and replaces the file at ORIGINAL_RECORD_FILE_PATH with the buffered encoded
     * bytes, deleting any earlier file first.
     */
    public void end() {
        audioCapturer.stopCapture();

        //把录制的g711a数据写入文件
        try {
            File file = new File(OssUtils.ORIGINAL_RECORD_FILE_PATH);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(new File(OssUtils.ORIGINAL_RECORD_FILE_PATH));
            baos.writeTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the presenter to close the broadcast; broadcastId itself is only reset by the "close"
     * String result in setData.
     */
    public void stop() {
        if (broadcastId == -1) {
            Log.d("Check", "mark3");
            Toast.makeText(context, "请打开广播", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.closeBroadcast(broadcastId);
    }

    /**
     * Requests camera, microphone and storage access; a partial grant without RECORD_AUDIO or a
     * missing permission only warns, while a denial also opens the app's permission settings.
     */
    private void getPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (!isAll || !granted.contains(Manifest.permission.RECORD_AUDIO)) {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册”“录音” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册”“录音” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }
}
