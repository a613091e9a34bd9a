/*
 * Shows the processing history of one hidden-danger record and lets a user with submit rights move
 * it back or forward between status stages. onCreate requests permissions, creates the speech
 * client, loads a cached speech token or asks the presenter for one, builds the bottom reason
 * dialog, and then asks the presenter for the detail of the id given to start. Each presenter
 * reply arrives at setData, which branches on the payload type. A detail fills the header,
 * progress list and bottom bar; a state-update result broadcasts refresh events and closes; a
 * token result is cached. The reason dialog can be filled by voice: recording starts the
 * recognizer, and its final result is parsed off the main thread and written into the reason
 * field.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.allen.library.SuperButton;
import com.blankj.utilcode.util.GsonUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DangerProgressListAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.AliRerdRespBean;
import com.elronix.safeheart.bean.DangerStateUpdateResultBean;
import com.elronix.safeheart.bean.GetSoundTokenBean;
import com.elronix.safeheart.bean.HiddenDangerProgressBean;
import com.elronix.safeheart.contact.HiddenDangerProcessDetailContact;
import com.elronix.safeheart.presenter.HiddenDangerProcessDetailPresenter;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.AfterTextWatcher;
import com.elronix.safeheart.widget.AudioRecordButton2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own recognizer callback, so presenter.startRecognizer receives this. Of the
 * callbacks, only onRecognizedCompleted does any work.
 */
public class HiddenDangerProcessDetailActivity extends BaseActivity<HiddenDangerProcessDetailContact.presenter> implements HiddenDangerProcessDetailContact.view, SpeechRecognizerWithRecorderCallback {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_hiddenDangerProcessDetail_status)
    TextView tvHiddenDangerProcessDetailStatus;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rcv_progress)
    RecyclerView rcvProgress;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_cancel_distribution)
    TextView tvCancelDistribution;
    @BindView(R.id.tv_modify_finished)
    TextView tvModifyFinished;
    @BindView(R.id.sb_hiddenDangerProcess_confirm)
    SuperButton sbHiddenDangerProcessConfirm;
    /**
     * Read from the "fHiddenDangerId" extra in onCreate. It is sent with every state update and
     * passed to the distribution and rectification screens.
     */
    private String fHiddenDangerId;
    /**
     * Stays null until the detail response arrives, so click handlers check it before reading the
     * status.
     */
    private HiddenDangerProgressBean hiddenDangerProgressBean;
    /**
     * Flow entries shown in the progress list. processData runs only when this list is non-null
     * and non-empty.
     */
    private List<HiddenDangerProgressBean.FHiddenFlowListBean> fHiddenFlowList;
    /**
     * Built once in onCreate and reused for every opening. etReason, tvTitle, tvCommit, ivRecord
     * and llRecord are views inside it.
     */
    private Dialog cancelDistributionDialog;
    private EditText etReason;
    private TextView tvTitle, tvCommit;
    private AudioRecordButton2 ivRecord;
    private LinearLayout llRecord;

    /**
     * One player is shared with the list adapter for entry playback. It is stopped on pause and
     * stop and released on destroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private NlsClient client;
    private SpeechRecognizerWithRecorder speechRecognizer;
    /**
     * Comes either from the stored preference or from the token response. It is handed to
     * startRecognizer when recording begins.
     */
    private String soundToken;

    @Override
    public HiddenDangerProcessDetailContact.presenter initPresenter() {
        // The presenter gets this view, so its replies come back through setData.
        return new HiddenDangerProcessDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_hidden_danger_process_detail;
    }

    /**
     * Does nothing until the detail has loaded. It then opens the photo submit screen for the same
     * record and finishes this one, so back does not return here.
     */
    @OnClick(R.id.tv_judgement_record)
    public void onViewClicked() {
        if (hiddenDangerProgressBean == null) {
            return;
        }
        TakePhotoSubmitActivity.start(context, hiddenDangerProgressBean.getFHiddenDangerId());
        finish();
    }

    @Override
    public void setData(HttpResponse result) {
        // A null payload fails all three instanceof checks, so the call does nothing.
        if (result.getData() instanceof HiddenDangerProgressBean) {
            hiddenDangerProgressBean = (HiddenDangerProgressBean) result.getData();
            if (hiddenDangerProgressBean == null) {
                return;
            }
            fHiddenFlowList = hiddenDangerProgressBean.getFHiddenFlowList();
            if (fHiddenFlowList != null) {
                // A detail with no flow entries leaves the header, list and bottom bar as
                // inflated.
                if (fHiddenFlowList.size() > 0) {
                    processData();
                }
            }
        }
        //隐患状态更改成功的回调
        else if (result.getData() instanceof DangerStateUpdateResultBean) {
            DangerStateUpdateResultBean updateResultBean = (DangerStateUpdateResultBean) result.getData();
            // Only an FIsSuccess of 1 counts as success; any other value shows the failure toast
            // and keeps the screen open.
            if (updateResultBean != null && updateResultBean.getFIsSuccess() == 1) {
                // These refresh events let other screens reload their lists. setResult(200) tells
                // the opener that the record changed.
                EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
                EventBus.getDefault().post(new CommondEvent("refresh_msg"));
                EventBus.getDefault().post(new CommondEvent("refresh_undo_info"));
                EventBus.getDefault().post(new CommondEvent("refresh_my_report"));
                ToastUtil.showShort("操作成功");
                setResult(200);
                finish();
            } else {
                ToastUtil.showShort("操作失败");
            }
        } else if (result.getData() instanceof GetSoundTokenBean.DataBean) {
            //获取语音识别的TOKEN
            GetSoundTokenBean.DataBean getSoundTokenBean = (GetSoundTokenBean.DataBean) result.getData();
            // Only the first table row is used, and an empty table leaves the token unset.
            if (getSoundTokenBean.getTable().size() > 0) {
                GetSoundTokenBean.DataBean.TableBean tableBean = (GetSoundTokenBean.DataBean.TableBean) getSoundTokenBean.getTable().get(0);
                //将token 写入 SP 文件中
                presenter.setSoundTokenToSP(tableBean.getFTokenId(), tableBean.getFExpireTime() * 1000L);
                // Also kept in the field so the next recording press can pass it to the recognizer
                // without rereading preferences.
                soundToken = tableBean.getFTokenId();
            }
        }
    }


    @Override
    public void initRecord() {
        // Must exist before any recording starts, because startRecognizer receives it, and
        // onDestroy releases it.
        client = new NlsClient();
    }


    /**
     * Uses the cached token when there is one. A null cache starts a request whose reply is stored
     * by the token branch of setData.
     */
    private void getSoundToken() {
        String soundTokenForSP = presenter.getSoundTokenForSP();
        if (soundTokenForSP == null) {
            presenter.getToken();
        } else {
            soundToken = soundTokenForSP;
        }
    }

    /**
     * Builds the list and header from the loaded detail. The footer shows the current status name
     * with a dot coloured the same way as the header status text.
     */
    private void processData() {
        //进程图数据
        rcvProgress.setHasFixedSize(true);
        rcvProgress.setNestedScrollingEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(this);

        layout.setAutoMeasureEnabled(true);
        rcvProgress.setLayoutManager(layout);
        DangerProgressListAdapter progressListAdapter = new DangerProgressListAdapter(fHiddenFlowList, this, mediaPlayer);
        //recyclerView 添加尾部
        View view = View.inflate(this, R.layout.item_status_header_view, null);
        SuperButton sb = view.findViewById(R.id.sb_itemStatusHeader_point);
        TextView tvStatusName = view.findViewById(R.id.tv_status);
        int fStatus = hiddenDangerProgressBean.getFStatus();
        tvNumber.setText(hiddenDangerProgressBean.getFTemp1());
        // An empty or null address shows the placeholder text instead.
        tvAddress.setText(TextUtils.isEmpty(hiddenDangerProgressBean.getFAddress()) ? "暂无" : hiddenDangerProgressBean.getFAddress());
        switch (fStatus) {
            case 0:
                break;
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
            case -99:
                break;
            case 99:

        }
        // The footer's own tv_status text acts as the format pattern, and the status name fills
        // its placeholder.
        tvStatusName.setText(String.format(tvStatusName.getText().toString(), hiddenDangerProgressBean.getfStatusName()));
        // Status 99 is drawn blue and every other status orange, the same rule used for the header
        // text below.
        sb.setShapeSolidColor(Color.parseColor(hiddenDangerProgressBean.getFStatus() == 99 ? "#3396FB" : "#F19149"));
        sb.setUseShape();
        tvHiddenDangerProcessDetailStatus.setText(hiddenDangerProgressBean.getfStatusName());
        tvHiddenDangerProcessDetailStatus.setTextColor(Color.parseColor(hiddenDangerProgressBean.getFStatus() == 99 ? "#3396FB" : "#F19149"));
        progressListAdapter.addFooterView(view);
        rcvProgress.setAdapter(progressListAdapter);
        //根据提交权限显示底部操作栏
        setActionLogic(fStatus);
    }

    private void setActionLogic(int fStatus) {
        // Visibility follows only the record's submit-role flag. The bar is shown when true and
        // removed from the layout when false.
        llBottom.setVisibility(hiddenDangerProgressBean.isfSubmitRole() ? View.VISIBLE : View.GONE);
    }


    /**
     * This and the other empty recognizer callbacks are no-ops. Partial results, volume and
     * failures change nothing on screen.
     */
    @Override
    public void onVoiceData(byte[] bytes, int i) {

    }

    @Override
    public void onVoiceVolume(int i) {

    }

    @Override
    public void onTaskFailed(String s, int i) {

    }

    @Override
    public void onRecognizedStarted(String s, int i) {

    }

    @Override
    public void onRecognizedCompleted(String s, int i) {
        // The recognizer's JSON string is parsed on an io thread, and the result is applied on the
        // main thread. Any exception while parsing, for example a missing payload, goes to the
        // empty onError, so the field is left unchanged.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AliRerdRespBean aliRerdRespBean = GsonUtils.fromJson(s, AliRerdRespBean.class);
                String result = aliRerdRespBean.getPayload().getResult();
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // An empty or null result keeps whatever the user already typed.
                        if (!TextUtils.isEmpty(s)) {
                            etReason.setText(s);
                            // Puts the cursor at the end so the user can keep typing after the
                            // dictated text.
                            etReason.setSelection(s.length());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRecognizedResultChanged(String s, int i) {

    }

    @Override
    public void onChannelClosed(String s, int i) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() also ends playback, and is safe on a player that never played. client was
        // created in onCreate, so release() here is not called on null.
        mediaPlayer.release();
        // Null when no recording was ever started in this activity.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
        client.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop is called only while audio is playing, so a player that was never started is not
        // asked to stop. onPause applies the same rule below.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }


    public static void start(Context context, String fHiddenDangerId) {
        Intent intent = new Intent(context, HiddenDangerProcessDetailActivity.class);
        // The key must match the one read in onCreate, and so must the meaning of an empty id.
        intent.putExtra("fHiddenDangerId", fHiddenDangerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be built before the detail arrives, because its listeners and etReason
        // are used by clicks and by recognition results.
        getPermission();
        initRecord();
        getSoundToken();
        initCancelDistributionDialog();
        fHiddenDangerId = getIntent().getStringExtra("fHiddenDangerId");
        // With a missing or empty id no request is sent, so the detail stays null and only the
        // close button responds.
        if (!TextUtils.isEmpty(fHiddenDangerId))
            presenter.getDetailData(fHiddenDangerId);
    }

    private void getPermission() {
        // Asks for camera, audio and storage access together. A partial grant and a denial both
        // show the same toast and open the app's permission settings.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (!isAll) {
                            XXPermissions.gotoPermissionSettings(context);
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

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent with dark icons, keeps the title bar below it, and
        // resizes the window for the keyboard. The keyboard listener does nothing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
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

    void initCancelDistributionDialog() {
        // The dialog is anchored to the bottom at full width, and the decor padding is cleared so
        // it spans edge to edge.
        cancelDistributionDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        Window win = cancelDistributionDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        View dialogView = View.inflate(this, R.layout.dialog_cancel_distribution_layout, null);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        etReason = dialogView.findViewById(R.id.et_reason);
        tvCommit = dialogView.findViewById(R.id.tv_commit);
        ivRecord = dialogView.findViewById(R.id.iv_record);
        llRecord = dialogView.findViewById(R.id.ll_dialogCancelDis_record);
        llRecord.setOnClickListener(cancelDistributionDialogClickListener);
        ivRecord.setOnClickListener(cancelDistributionDialogClickListener);
        tvCommit.setOnClickListener(cancelDistributionDialogClickListener);
        // onStart checks the stored token through the presenter, not the soundToken field. Without
        // a token it stops the recording and requests a new token, so a later press can start once
        // setData has stored it.
        ivRecord.setOnRecordStatusListener(new AudioRecordButton2.AudioRecordButton2RecordStatusListener() {
            @Override
            public void onStart() {
                if (presenter.getSoundTokenForSP() != null) {
                    llRecord.setVisibility(View.VISIBLE);
                    speechRecognizer = presenter.startRecognizer(client, soundToken, HiddenDangerProcessDetailActivity.this);
                } else {
                    //没有token时停止录音并重新获取
                    ivRecord.stopRecord();
                    Toast.makeText(context, "正在获取语音token", Toast.LENGTH_SHORT).show();
                    presenter.getToken();
                }
            }

            @Override
            public void onStop() {
                llRecord.setVisibility(View.GONE);
                presenter.stopRecognizer();
            }

            @Override
            public void onExceedingTheTimeLimit() {
                Toast.makeText(HiddenDangerProcessDetailActivity.this, "录音时间超过了60秒", Toast.LENGTH_SHORT).show();
            }
        });
        etReason.addTextChangedListener(new MyTextWatcher());

        dialogView.findViewById(R.id.iv_close).setOnClickListener(cancelDistributionDialogClickListener);

        cancelDistributionDialog.setContentView(dialogView);
        // Not cancelable, so back and outside taps leave it open. It closes only through iv_close
        // or commit.
        cancelDistributionDialog.setCancelable(false);
    }

    /**
     * Enables commit only when the trimmed reason is non-empty, so a reason of spaces alone keeps
     * the button disabled.
     */
    class MyTextWatcher extends AfterTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            tvCommit.setEnabled(etReason.getText().toString().trim().length() > 0);
        }
    }

    /**
     * One listener serves the close icon, record button, recording bar and commit button inside
     * the dialog.
     */
    private View.OnClickListener cancelDistributionDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //关闭
                case R.id.iv_close:
                    // Recording is stopped before the dialog goes away, and the reason is cleared
                    // so the next opening starts empty.
                    if (ivRecord.isStarted()) {
                        ivRecord.stopRecord();
                    }
                    etReason.setText("");
                    cancelDistributionDialog.dismiss();
                    break;
                case R.id.iv_record:
                    if (ivRecord.isStarted()) {
                        ivRecord.stopRecord();
                    } else {
                        ivRecord.startRecord();
                    }
                    break;
                case R.id.ll_dialogCancelDis_record:
                    // Tapping the recording bar always stops recording, whatever the button state.
                    ivRecord.stopRecord();
                    break;
                //提交
                case R.id.tv_commit:
                    if (ivRecord.isStarted()) {
                        ivRecord.stopRecord();
                    }
                    // Status 1 becomes -99, 2 becomes 1 and 3 becomes 2. Any other positive
                    // status, such as 99, keeps opStatus at 0 and still sends "0". A zero or
                    // negative status, or an empty id, shows the failure toast and sends nothing.
                    int opStatus = 0;
                    //等于1则改为-99  等于 2,则改为 1  等于3,则改为 2   根据状态值来判断
                    if (!TextUtils.isEmpty(fHiddenDangerId) && hiddenDangerProgressBean.getFStatus() > 0) {
                        if (hiddenDangerProgressBean.getFStatus() == 1) {
                            opStatus = -99;
                        }
                        //待整改状态时,则修改为待分配,即1
                        else if (hiddenDangerProgressBean.getFStatus() == 2) {
                            opStatus = 1;
                        }
                        //待验收状态时,则修改为待整改,即2
                        else if (hiddenDangerProgressBean.getFStatus() == 3) {
                            opStatus = 2;
                        }
                        // The reason text and the logged-in user id go with the request, and the
                        // outcome arrives in setData's update branch.
                        presenter.updateDangerState(fHiddenDangerId, opStatus + "", etReason.getText().toString(), MyApplication.getMyApplication().getUserInfo().getFEntUserId());
                    } else {
                        ToastUtil.showShort("操作失败");
                    }
                    // The dialog closes whatever the outcome, and the reason text is not cleared
                    // here.
                    cancelDistributionDialog.dismiss();
                    break;
            }
        }
    };

    void showCancelDistributionDialog() {
        // The check keeps a second tap from showing the dialog again while it is already visible.
        if (cancelDistributionDialog != null && !cancelDistributionDialog.isShowing()) {
            cancelDistributionDialog.show();
        }
    }


    @OnClick({R.id.tv_cancel_distribution, R.id.tv_modify_finished, R.id.iv_close})
    public void onViewClicked(View view) {
        // Until the detail has loaded, only the close button does anything.
        if (hiddenDangerProgressBean == null) {
            if (view.getId() == R.id.iv_close) {
                finish();
            }
            return;
        }
        // Read once. Each action branch below depends on the status loaded with the detail.
        int fStatus = hiddenDangerProgressBean.getFStatus();
        switch (view.getId()) {
            case R.id.iv_close:
                //返回
                finish();
                break;
            case R.id.tv_cancel_distribution:
                showCancelDistributionDialog();
                break;
            case R.id.tv_modify_finished:
                //待分配状态下表示分配,待整改状态下表示已整改,待验收状态下表示验收通过
                if (fStatus == 1) {
                    startActivityForResult(new Intent(this, DangerDistributionActivity.class).putExtra("HiddenDangerId", fHiddenDangerId).putExtra("Status", hiddenDangerProgressBean.getFStatus()), 100);
                } else if (fStatus == 2) {
                    startActivityForResult(new Intent(this, WaitRectificationActivity.class).putExtra("HiddenDangerId", fHiddenDangerId).putExtra("Status", hiddenDangerProgressBean.getFStatus()), 200);
                } else if (fStatus == 3) {
                    new SimpleDialogFragment().show("", "请再次确定验收是否通过", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Sends the current reason field text, which may be empty or left over
                            // from an earlier dialog commit.
                            presenter.updateDangerState(fHiddenDangerId, "99", etReason.getText().toString(), MyApplication.getMyApplication().getUserInfo().getFEntUserId());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }, getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens report success with result code 100. This screen then posts three
        // refresh events, passes 200 back to its opener and finishes. Any other combination leaves
        // the screen as it is.
        if (requestCode == 100 && resultCode == 100) {
            EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
            EventBus.getDefault().post(new CommondEvent("refresh_msg"));
            EventBus.getDefault().post(new CommondEvent("refresh_undo_info"));
            ToastUtil.showShort("操作成功");
            setResult(200);
            finish();
        } else if (requestCode == 200 && resultCode == 100) {
            EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
            EventBus.getDefault().post(new CommondEvent("refresh_msg"));
            EventBus.getDefault().post(new CommondEvent("refresh_undo_info"));
            ToastUtil.showShort("操作成功");
            setResult(200);
            finish();
        }
    }

    private void startMusic() {
        try {
            // reset returns the shared player to idle so a new data source can be set even after
            // earlier playback. An IOException from setDataSource is logged and reported with a
            // toast.
            mediaPlayer.reset();
            mediaPlayer.setDataSource("http://media.example/audio/demo/20181219163026415.mp3");
            //准备开始
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
        } catch (IOException e) {
            PrintUtil.printLog(e.getMessage());
            ToastUtil.showShort("播放失败！");
        }
    }
}
