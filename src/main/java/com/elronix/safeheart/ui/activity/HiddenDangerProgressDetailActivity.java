/*
 * Shows the processing history of one hidden-danger record and lets the user move it to its next
 * state. The record id arrives as an intent extra through start. onCreate builds the bottom reason
 * dialog first and then asks the presenter for details. setData receives both the detail bean and
 * the later state-update result. The detail bean fills the header and the flow list, and through
 * setActionLogic it sets the labels of the two bottom buttons and the dialog, keyed on status 1, 2
 * or 3. Actions either post a state update with a reason or open a follow-up screen whose success
 * closes this one with result code 200.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DangerProgressListAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.DangerStateUpdateResultBean;
import com.elronix.safeheart.bean.HiddenDangerProgressBean;
import com.elronix.safeheart.contact.ProcessDetailContact;
import com.elronix.safeheart.presenter.ProcessDetailPresenter;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.AfterTextWatcher;

import java.io.IOException;
import java.util.List;

public class HiddenDangerProgressDetailActivity extends BaseActivity<ProcessDetailContact.presenter> implements ProcessDetailContact.view {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_hiddenDangerProcessDetail_status)
    TextView tvHiddenDangerProcessDetailStatus;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rcv_progress)
    RecyclerView rcvProgress;
    @BindView(R.id.tv_cancel_distribution)
    TextView tvCancelDistribution;
    @BindView(R.id.tv_modify_finished)
    TextView tvModifyFinished;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Submit button of the reason dialog; MyTextWatcher enables it only while a reason is typed.
     */
    private TextView tvCommit;
    /**
     * Flow steps taken from the detail bean and handed to the list adapter.
     */
    private List<HiddenDangerProgressBean.FHiddenFlowListBean> fHiddenFlowList;
    private String fHiddenDangerId;
    /**
     * Last detail bean received; it stays null until setData gets one, which is why onViewClicked
     * falls back to status 0.
     */
    private HiddenDangerProgressBean hiddenDangerProgressBean;
    private TextView tvTitle;
    private EditText etReason;
    /**
     * Built once in onCreate and reused for every status; its title and input are kept as fields
     * so setActionLogic can relabel them.
     */
    private Dialog cancelDistributionDialog;
    /**
     * One player shared with the list adapter; it is stopped in onPause and onStop and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer=new MediaPlayer();

    @Override
    public ProcessDetailContact.presenter initPresenter() {
        return new ProcessDetailPresenter(this);
    }

    /**
     * The id is stored under the same "fHiddenDangerId" key that onCreate reads back.
     */
    public static void start(Context context, String fHiddenDangerId){
        Intent starter = new Intent(context, HiddenDangerProgressDetailActivity.class);
        starter.putExtra("fHiddenDangerId",fHiddenDangerId);
        context.startActivity(starter);
    }
    @Override
    public int getViewLayout() {
        return R.layout.activity_hidden_danger_process_detail;
    }

    @Override
    public void setData(HttpResponse result) {
        // Both presenter calls report here, so the payload type decides whether this is a detail
        // load or a state-update result.
        if (result.getData() instanceof HiddenDangerProgressBean){
            hiddenDangerProgressBean = (HiddenDangerProgressBean) result.getData();
            if (hiddenDangerProgressBean!=null){
                this.fHiddenFlowList = hiddenDangerProgressBean.getFHiddenFlowList();
                // A null or empty flow list skips processData, leaving the list, header, address
                // and button labels unfilled.
                if (fHiddenFlowList!=null&&fHiddenFlowList.size()>0){
                    processData();
                }
            }
        }else if (result.getData() instanceof DangerStateUpdateResultBean){
            DangerStateUpdateResultBean updateResultBean= (DangerStateUpdateResultBean) result.getData();
            // Only getFIsSuccess equal to 1 counts as success; a null bean or any other value
            // shows the failure toast and keeps the screen open.
            if (updateResultBean!=null&&updateResultBean.getFIsSuccess()==1){
                ToastUtil.showShort("操作成功");
                // Result code 200 tells the calling screen that the record changed.
                setResult(200);
                finish();
            }else{
                ToastUtil.showShort("操作失败");
            }
        }
    }

    private void processData() {

        rcvProgress.setHasFixedSize(true);
        rcvProgress.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rcvProgress.setLayoutManager(layoutManager);

        //填充数据
        DangerProgressListAdapter progressListAdapter = new DangerProgressListAdapter(
                this.fHiddenFlowList, this,mediaPlayer);
        View headerView = View.inflate(this, R.layout.item_status_header_view, null);
        TextView textView = headerView.findViewById(R.id.tv_status);

        // Any status outside 1 to 3 leaves the header label empty and leaves the button texts
        // unchanged.
        int fStatus = hiddenDangerProgressBean.getFStatus();
        tvNumber.setText(hiddenDangerProgressBean.getFTemp1());
        // An empty or null address shows the placeholder "暂无" instead.
        tvAddress.setText(TextUtils.isEmpty(hiddenDangerProgressBean.getFAddress())?"暂无":hiddenDangerProgressBean.getFAddress());
        String statusStr="";
        switch (fStatus){
            case 1:
                statusStr="【待分配】";
                break;
            case 2:
                statusStr="【待整改】";
                break;
            case 3:
                statusStr="【待验收】";
                break;
        }
        textView.setText(statusStr);
        // The header is attached before the adapter is set, so it appears above the first flow
        // step.
        progressListAdapter.addHeaderView(headerView);
        rcvProgress.setAdapter(progressListAdapter);

        //换成操作逻辑
        setActionLogic(fStatus);
    }

    /**
     * Writes to tvTitle and etReason, which exist only after initCancelDistributionDialog has run;
     * onCreate calls that before the request that leads here. For example, status 2 labels the
     * buttons "取消分配" and "整改完成", and the dialog asks for the cancel reason.
     */
    private void setActionLogic(int fStatus) {
        switch (fStatus) {
            case 1:
                tvCancelDistribution.setText("无效打回");
                tvModifyFinished.setText("分配");

                tvTitle.setText("无效打回");
                etReason.setHint("请输入无效打回的原因");
                break;
            case 2:
                tvCancelDistribution.setText("取消分配");
                tvModifyFinished.setText("整改完成");

                tvTitle.setText("取消分配");
                etReason.setHint("请输入取消分配的原因");
                break;
            case 3:
                tvCancelDistribution.setText("验收不通过");
                tvModifyFinished.setText("验收通过");

                tvTitle.setText("验收不通过");
                etReason.setHint("请输入验收不通过的原因");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again, so this runs only at the end of the
        // activity.
        mediaPlayer.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops only while playing; because onPause already stopped it, this check usually finds
        // nothing to do.
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the detail request so that the dialog views are ready when setData calls
        // setActionLogic.
        initCancelDistributionDialog();
        this.fHiddenDangerId = getIntent().getStringExtra("fHiddenDangerId");
        llBottom.setVisibility(View.GONE);
        // Without an id no request is sent, and the screen stays empty.
        if (!TextUtils.isEmpty(fHiddenDangerId)) {
            presenter.getDetailData(fHiddenDangerId);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.
                titleBar(titleBar).
                statusBarAlpha(0f). //状态栏透明度
                statusBarDarkFont(true).
                keyboardEnable(true).
                keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).
                setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                }).
                init();
    }

    void initCancelDistributionDialog(){
        // The dialog is full width, sized to its content and anchored to the bottom of the screen.
        cancelDistributionDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        Window win = cancelDistributionDialog.getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗口的属性
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.BOTTOM;
        //将属性设置给窗口
        win.setAttributes(lp);
        View dialogView = View.inflate(this, R.layout.dialog_cancel_distribution_layout, null);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        etReason = dialogView.findViewById(R.id.et_reason);
        tvCommit = dialogView.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record status maps to the code that is sent: 1 sends -99, 2 sends 1 and 3
                // sends 2. For example, a record waiting for rectification (status 2) posts "1"
                // together with the typed reason.
                int operationStatus=0;
                // If the id is empty or the status is 0 or below, no request is sent and only the
                // failure toast appears.
                if (!TextUtils.isEmpty(fHiddenDangerId)&&hiddenDangerProgressBean.getFStatus()>0){
                    if (hiddenDangerProgressBean.getFStatus()==1){
                        operationStatus=-99;
                    }else if (hiddenDangerProgressBean.getFStatus()==2){
                        operationStatus=1;
                    }else if (hiddenDangerProgressBean.getFStatus()==3){
                        operationStatus=2;
                    }

                    presenter.updateDangerState(fHiddenDangerId,""+operationStatus,etReason.getText().toString(),MyApplication.getMyApplication().getUserInfo().getFEntUserId());
                }else{
                    ToastUtil.showShort("操作失败");
                }
                // The dialog closes in both branches but keeps the typed reason, unlike the close
                // icon, which clears it.
                cancelDistributionDialog.dismiss();
            }
        });
        etReason.addTextChangedListener(new MyTextWatcher());
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also disables the submit button through MyTextWatcher, so the
                // next opening starts empty.
                etReason.setText("");
                cancelDistributionDialog.dismiss();
            }
        });
        cancelDistributionDialog.setContentView(dialogView);
        // Not cancelable, so the back key and outside touches do not close it; only the close icon
        // or submitting does.
        cancelDistributionDialog.setCancelable(false);
    }

    void showCancelDistributionDialog(){
        // The isShowing check keeps repeated taps from showing the dialog again while it is open.
        if (cancelDistributionDialog!=null&&!cancelDistributionDialog.isShowing()){
            cancelDistributionDialog.show();
        }
    }

    class MyTextWatcher extends AfterTextWatcher{

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed, so a reason of only spaces such as "  " keeps the button
            // disabled.
            tvCommit.setEnabled(etReason.getText().toString().trim().length() > 0);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_modify_finished, R.id.tv_cancel_distribution})
    public void onViewClicked(View view) {
        //fStatus：1，待分配；2，待整改；3，待验收
        int fStatus = hiddenDangerProgressBean == null ? 0 : hiddenDangerProgressBean.getFStatus();
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_modify_finished:
                if (fStatus == 1) {
                    // Request code 100 is matched in onActivityResult to close this screen after
                    // the distribution succeeds.
                    startActivityForResult(new Intent(this, DangerDistributionActivity.class)
                            .putExtra("HiddenDangerId",fHiddenDangerId)
                            .putExtra("Status",hiddenDangerProgressBean.getFStatus()), 100);
                } else if (fStatus == 2) {
                    // Request code 200 is matched in onActivityResult to close this screen after
                    // the rectification succeeds.
                    startActivityForResult(new Intent(this, WaitRectificationActivity.class)
                            .putExtra("HiddenDangerId",fHiddenDangerId)
                            .putExtra("Status",hiddenDangerProgressBean.getFStatus()), 200);
                } else if (fStatus == 3) {
                    // Accepting the inspection asks for confirmation first; confirming posts code
                    // "99", and cancelling does nothing.
                    new SimpleDialogFragment()
                            .show("", "请再次确定验收是否通过", "确认", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    presenter.updateDangerState(fHiddenDangerId,"99",etReason.getText().toString(),MyApplication.getMyApplication().getUserInfo().getFEntUserId());
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }, getSupportFragmentManager());
                }
                break;
            case R.id.tv_cancel_distribution:
                // The dialog already carries the title and hint that setActionLogic chose for the
                // current status.
                showCancelDistributionDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both follow-up screens report success with result code 100. Any other code, such as a
        // plain back press, leaves this screen open.
        if (requestCode==100&&resultCode==100){
            ToastUtil.showShort("操作成功");
            setResult(200);
            finish();
        }else if (requestCode==200&&resultCode==100){
            ToastUtil.showShort("操作成功");
            setResult(200);
            finish();
        }
    }
    /**
     * Resets the shared player, streams audio from a fixed URL and starts playback once it is
     * prepared. An IOException from setDataSource is logged and shown as a failure toast.
     */
    private void startMusic() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource("http://media.example/audio/sample.mp3");
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            PrintUtil.printLog(e.getMessage());
            ToastUtil.showShort("播放失败！");
        }
    }
}
