/*
 * Shows one hidden-danger record, fetched by its fHidID, and lets the user act on it according to
 * the record's status code and the logged-in user's type. When opened with the onlyRead extra, it
 * only displays the record. initView asks the presenter for the detail, and setDealDangerDetail
 * stores it in dataBean, fills the labels and picks sections through setLayout. Later click
 * handlers and checkFileds all read dataBean, so they assume it has arrived. Edits, popups,
 * pickers and photo changes call changeBtnState, which enables the submit button only when
 * checkFileds finds nothing missing. Submitting either calls presenter.hidhandleSubmit directly or
 * first compresses the photos with Luban, uploads them through OssUtils and submits the joined
 * URLs; setData then reports the result, posts EventBus refresh events and closes the screen.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DangerDetailImgAdapter;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.DealDangerResultBean;
import com.elronix.safeheart.bean.GETHidhandleDetBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.contact.DealDangerContact;
import com.elronix.safeheart.presenter.DealDangerPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * Acts as its own listener for the photo grid (add, tap and remove) and as the view side of
 * DealDangerContact, whose presenter receives every load and submit request.
 */
public class DealDangerActivity extends BaseActivity<DealDangerContact.presenter> implements GridImageAdapter.OnAddPicClickListener,
        GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener, DealDangerContact.view {

    @BindView(R.id.tv_riskIdentification_titleName)
    TextView tvRiskIdentificationTitleName;
    @BindView(R.id.rl_dealDanger_root)
    RelativeLayout rlDealDangerRoot;
    @BindView(R.id.tv_dealDanger_number)
    TextView tvDealDangerNumber;
    @BindView(R.id.tv_dealDanger_location)
    TextView tvDealDangerLocation;
    @BindView(R.id.et_dealDanger_location)
    EditText etDealDangerLocation;
    @BindView(R.id.tv_dealDanger_time)
    TextView tvDealDangerTime;
    @BindView(R.id.tv_dealDanger_desc)
    TextView tvDealDangerDesc;
    @BindView(R.id.rv_dealDanger_pic)
    RecyclerView rvDealDangerPic;
    @BindView(R.id.rl_dealDanger_type)
    RelativeLayout rlDealDangerType;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.stv_dealDanger_play)
    SuperTextView stvDealDangerPlay;
    @BindView(R.id.ll_dealDanger_play)
    LinearLayout llDealDangerPlay;
    @BindView(R.id.sb_dealDanger_pass)
    SuperButton sbDealDangerPass;
    @BindView(R.id.tv_dealDanger_address)
    TextView tvDealDangerAddress;
    @BindView(R.id.tv_dealDanger_name)
    TextView tvDealDangerName;
    @BindView(R.id.ll_dealDanger_name)
    LinearLayout llDealDangerName;
    @BindView(R.id.et_dealDanger_name)
    EditText etDealDangerName;
    @BindView(R.id.tv_dealDanger_type2)
    TextView tvDealDangerType2;
    @BindView(R.id.tv_dealDanger_type)
    TextView tvDealDangerType;
    @BindView(R.id.tv_dealDanger_level)
    TextView tvDealDangerLevel;
    @BindView(R.id.tv_dealDanger_level2)
    TextView tvDealDangerLevel2;
    @BindView(R.id.tv_dealDanger_status)
    TextView tvDealDangerStatus;
    @BindView(R.id.tv_dealDanger_status2)
    TextView tvDealDangerStatus2;
    @BindView(R.id.rl_dealDanger_level)
    RelativeLayout rlDealDangerLevel;
    @BindView(R.id.rl_dealDanger_status)
    RelativeLayout rlDealDangerStatus;
    @BindView(R.id.tv_dealDanger_chargeMan)
    TextView tvDealDangerChargeMan;
    @BindView(R.id.tv_dealDanger_chargeMan2)
    TextView tvDealDangerChargeMan2;
    @BindView(R.id.rl_dealDanger_chargeMan)
    RelativeLayout rlDealDangerChargeMan;
    @BindView(R.id.tv_dealDanger_consequence)
    TextView tvDealDangerConsequence;
    @BindView(R.id.et_dealDanger_consequence)
    EditText etDealDangerConsequence;
    @BindView(R.id.tv_dealDanger_measure)
    TextView tvDealDangerMeasure;
    @BindView(R.id.et_dealDanger_describe)
    EditText etDealDangerDescribe;
    @BindView(R.id.ll_dealDanger_baseTypeInfo)
    LinearLayout llDealDangerBaseTypeInfo;
    @BindView(R.id.view_dealDanger_chargeManLine)
    View viewDealDangerChargeManLine;
    @BindView(R.id.view_dealDanger_thickLine)
    View viewDealDangerThickLine;
    @BindView(R.id.et_dealDanger_measure)
    EditText etDealDangerMeasure;
    @BindView(R.id.view_dealDanger_thickLine2)
    View viewDealDangerThickLine2;
    @BindView(R.id.rv_dealDanger_checkPic)
    RecyclerView rvDealDangerCheckPic;
    @BindView(R.id.ll_dealDanger_check)
    LinearLayout llDealDangerCheck;
    @BindView(R.id.tv_dealDanger_dealDesc2)
    TextView tvDealDangerDealDesc2;
    @BindView(R.id.view_dealDanger_thickLine3)
    View viewDealDangerThickLine3;
    @BindView(R.id.ll_dealDanger_checkInfo)
    LinearLayout llDealDangerCheckInfo;
    @BindView(R.id.sb_dealDanger_notPass)
    SuperButton sbDealDangerNotPass;
    @BindView(R.id.ll_dealDanger_dealInfo)
    LinearLayout llDealDangerDealInfo;
    @BindView(R.id.view_dealDanger_thickLine4)
    View viewDealDangerThickLine4;
    @BindView(R.id.ll_dealDanger_checkPic)
    LinearLayout llDealDangerCheckPic;
    @BindView(R.id.view_dealDanger_thickLine5)
    View viewDealDangerThickLine5;
    @BindView(R.id.view_dealDanger_thickLine6)
    View viewDealDangerThickLine6;
    @BindView(R.id.sb_dealDanger_submit)
    SuperButton sbSubmit;
    @BindView(R.id.fl_dealDanger_opration)
    FrameLayout flDealDangerOpration;

    /**
     * Record id taken from the "fHidID" extra, which both start and startForOnlyRead set; initView
     * sends it to the presenter once.
     */
    private String fHidID;

    /**
     * Grid for the user's own photos, capped at one by setSelectMax(1). It is placed on
     * rvDealDangerCheckPic, which setDealDangerDetail and setLayout(8) replace with a display-only
     * adapter for records awaiting acceptance or completed.
     */
    private GridImageAdapter adapter;
    /**
     * Paths of the chosen photos, filled by the gallery result and processCameraPhoto. checkFileds
     * counts them and testUpImg compresses from them.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Paths of the files Luban writes in testUpImg. uploadFiles sends these and compares its URL
     * count with this list's size to know when every upload has returned.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * MediaBean copies of the selection, handed back to the gallery as preselected items.
     * processCameraPhoto and onDataChanged keep it index-aligned with selectedImgList.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * Popup rows whose index maps to a code. In the level popup, index 0 gives selectLevel 1 and
     * index 1 gives 2. In the status popup, index 0 gives selectStatus 2 and index 1 gives 99.
     */
    private List<String> levelList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private ListPopup typePopup;
    private ListPopup levelPopup;
    /**
     * Grade code as in getLevelName: 1 or 2, default 1, and copied from the record for safety
     * staff on a status-2 record. It steers checkFileds, setLayout and which submit call runs.
     */
    private int selectLevel = 1;
    /**
     * Status code as in getStatusName, default 2. With grade 1 it decides whether submit sends the
     * text fields at once (2) or goes through photo compression and upload first (99).
     */
    private int selectStatus = 2;

    /**
     * The most recent preview popup; ImageHolder dismisses it when its image is tapped.
     */
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;

    // 媒体播放
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Set once the MediaPlayer has finished preparing, so startMusic can start at once; otherwise
     * startMusic waits for onPrepared. prepare clears it on an IOException.
     */
    private boolean isPrepare = false;

    /**
     * Detail set by setDealDangerDetail. The click handlers, checkFileds and setLayout(8) read
     * dataBean.getTable().get(0) directly, so the detail must have arrived and hold at least one
     * row before they run.
     */
    private GETHidhandleDetBean.DataBean dataBean;
    /**
     * Id of the chosen danger type, taken from DangerTypeActivity's result or copied from the
     * record; checkFileds treats null as missing.
     */
    private String selectTypeId;
    /**
     * Person picked in ContactActivity2, or one rebuilt from the record's table2 row. Only its
     * user id is submitted, and null is sent when it is unset.
     */
    private GetReverUsersBean.DataBean.TableBean chargeManBean;
    /**
     * Success dialog shown after a grade-2 submit; it is kept in this field so its OK handler can
     * dismiss it.
     */
    private AlertDialog greatDangerDialog;
    /**
     * Upload subscription from uploadFiles; it is disposed once every compressed image has
     * returned a URL.
     */
    private Disposable img_subscribe;
    /**
     * URLs joined by uploadFiles. It is null at the start of each upload round and created when
     * the first URL arrives.
     */
    private StringBuilder imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Fills the popup lists in the index order that the popup handlers map to codes. It then sets
     * up the one-photo grid with this activity as its listener and asks the presenter for the
     * record; the screen itself is filled later, in setDealDangerDetail.
     */
    private void initView() {
        fHidID = getIntent().getStringExtra("fHidID");

        levelList.add("一般");
        levelList.add("重大");
        statusList.add("处理中");
        statusList.add("已完成");

        // The grid does not scroll on its own, so gestures on it move the surrounding page
        // instead.
        rvDealDangerCheckPic.setHasFixedSize(true);
        rvDealDangerCheckPic.setNestedScrollingEnabled(false);
        adapter = new GridImageAdapter(DealDangerActivity.this, selectedImgList);
        adapter.setOnAddPicClickListener(DealDangerActivity.this);
        adapter.setOnItemClickListener(DealDangerActivity.this);
        adapter.setOnDataChangedListener(DealDangerActivity.this);
        adapter.setSelectMax(1);
        rvDealDangerCheckPic.setAdapter(adapter);

        presenter.getHidhandleDet(fHidID);
    }

    /**
     * Builds the presenter with this activity as its view.
     */
    @Override
    public DealDangerContact.presenter initPresenter() {
        return new DealDangerPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_deal_danger;
    }

    /**
     * One click handler for the bound views, dispatched on view id; every branch except the popups
     * and the pickers reads dataBean.
     */
    @OnClick({2131230964, R.id.tv_dealDanger_type, R.id.tv_dealDanger_chargeMan, R.id.sb_dealDanger_submit, R.id.tv_dealDanger_level,
            R.id.sb_dealDanger_pass, R.id.sb_dealDanger_notPass, R.id.tv_dealDanger_status, R.id.stv_dealDanger_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Reject during acceptance: it acts only when the record status is 3. It sends 4 as
            // the first argument and 2, the code getStatusName shows as 处理中, as the last, with
            // every other field null.
            case R.id.sb_dealDanger_notPass:
                if (dataBean.getTable().get(0).getFStatus() == 3) {
                    presenter.hidhandleSubmit(String.valueOf(4), dataBean.getTable().get(0).getFHiddenDangerId(),null,null,
                            null,null,null,null,null,null,
                            String.valueOf(2));
                }
                break;
            // Accept during acceptance, also limited to status 3. It sends 3 first and 99 last; 99
            // is the code shown as 已完成.
            case R.id.sb_dealDanger_pass:
                if (dataBean.getTable().get(0).getFStatus() == 3) {
                    presenter.hidhandleSubmit(String.valueOf(3), dataBean.getTable().get(0).getFHiddenDangerId(),null,null,
                            null,null,null,null,null,null,
                            String.valueOf(99));
                }
                break;
            // The submit path depends on the record status, the user type from MyApplication, and
            // the local selectLevel and selectStatus. A status-1 record is handled only when
            // checkFileds finds nothing missing; a status-2 record is handled in the block further
            // down.
            case R.id.sb_dealDanger_submit:

                if (dataBean.getTable().get(0).getFStatus() == 1 && !checkFileds()) {//待识别
                    int fUserType = ((MyApplication) getApplication()).getUserInfo().getFUserType();
                    String fEntUserId = ((MyApplication) getApplication()).getUserInfo().getFEntUserId();
                    int fStatus = dataBean.getTable().get(0).getFStatus();

                    GETHidhandleDetBean.DataBean.Table2Bean table2Bean = null;
                    if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                        table2Bean = dataBean.getTable2().get(0);
                    }
                    GETHidhandleDetBean.DataBean.TableBean tableBean = dataBean.getTable().get(0);

                    if (table2Bean != null
                            && fUserType == 0
                            && fStatus == 2
                            && table2Bean.getfReceiveUserID().equals(fEntUserId)) { //处理中(接收者是登录用户)
                        presenter.hidhandleSubmit(String.valueOf(2), tableBean.getFHiddenDangerId(),
                                etDealDangerName.getText().toString(),
                                selectTypeId,
                                String.valueOf(selectLevel), null, null,
                                null, imgUrls.toString(), etDealDangerMeasure.getText().toString(),
                                String.valueOf(3));
                    }

                    // Safety staff (type 1): a grade-2 danger is sent with only name, type and
                    // grade, and 99 last. A grade-1 danger with status 2 adds consequence,
                    // description and the charge person's id, with 2 last. Status 99 goes through
                    // testUpImg, and uploadFiles makes the call once the photos are uploaded.
                    if (fUserType == 1 && (fStatus == 1 || fStatus == 2)) {
                        if (selectLevel == 2) {
                            presenter.hidhandleSubmit(String.valueOf(1), dataBean.getTable().get(0).getFHiddenDangerId(),
                                    etDealDangerName.getText().toString(),
                                    selectTypeId,
                                    String.valueOf(selectLevel), null, null,
                                    null, null, null,
                                    String.valueOf(99));
                        } else {
                            if (selectStatus == 2) {
                                presenter.hidhandleSubmit(String.valueOf(1), tableBean.getFHiddenDangerId(),
                                        etDealDangerName.getText().toString(),
                                        selectTypeId,
                                        String.valueOf(selectLevel), etDealDangerConsequence.getText().toString(),
                                        etDealDangerDescribe.getText().toString(),
                                        chargeManBean == null ? null : chargeManBean.getFUserId(), null, null,
                                        String.valueOf(2));
                            }
                            if (selectStatus == 99) {
                                // Compression and upload run asynchronously, so this returns at
                                // once; the submit happens in uploadFiles after the last URL
                                // arrives.
                                testUpImg();
                            }
                        }
                    }

                }

                // For a processing record, safety staff branches are tested in order, so grade 2
                // wins over status 99, and status 99 wins over status 2. An employee (type 0)
                // always goes through testUpImg, whose upload then submits the measure text and
                // URLs. checkFileds is not called here; the only gate is the button's enabled
                // state, which changeBtnState keeps in step with it.
                if (dataBean.getTable().get(0).getFStatus() == 2) {//处理中
                    if (((MyApplication) getApplication()).getUserInfo().getFUserType() == 1 && selectLevel == 2) {
                        presenter.hidhandleSubmit(String.valueOf(1), dataBean.getTable().get(0).getFHiddenDangerId(),
                                etDealDangerName.getText().toString(),
                                selectTypeId,
                                String.valueOf(selectLevel), null, null,
                                null, null, null,
                                String.valueOf(99));
                    } else if (((MyApplication) getApplication()).getUserInfo().getFUserType() == 1 && selectStatus == 99) {
                        testUpImg();
                    } else if (((MyApplication) getApplication()).getUserInfo().getFUserType() == 1 && selectStatus == 2) {
                        presenter.hidhandleSubmit(String.valueOf(1), dataBean.getTable().get(0).getFHiddenDangerId(),
                                etDealDangerName.getText().toString(),
                                selectTypeId,
                                String.valueOf(selectLevel), etDealDangerConsequence.getText().toString(),
                                etDealDangerDescribe.getText().toString(),
                                chargeManBean == null ? null : chargeManBean.getFUserId(), null, null,
                                String.valueOf(2));
                    } else if (((MyApplication) getApplication()).getUserInfo().getFUserType() == 0) {
                        testUpImg();
                    }

                }
                break;
            case R.id.tv_dealDanger_chargeMan:
                // Opens the person picker; its choice comes back in onActivityResult under request
                // code 100.
                ContactActivity2.startActivityForResult(DealDangerActivity.this, true, false, 100);
                break;
            case R.id.tv_dealDanger_type:
                // The keyboard is hidden before the type picker opens. The picker gets the
                // record's table4 list and answers under request code 101; the cast needs
                // getTable4() to hold an ArrayList at run time.
                KeyboardUtils.hideSoftInput(this);
                DangerTypeActivity.start(this, (ArrayList<GETHidhandleDetBean.DataBean.Table4Bean>) dataBean.getTable4(), 101);
                break;
            case R.id.tv_dealDanger_level:
                // The chosen row sets selectLevel, redraws the sections with setLayout(1) or
                // setLayout(2) and rechecks the button, because checkFileds asks for fewer fields
                // at grade 2.
                levelPopup = new ListPopup(context, levelList, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (position) {
                            case 0:
                                selectLevel = 1;
                                setLayout(1);
                                break;
                            case 1:
                                selectLevel = 2;
                                setLayout(2);
                                break;
                        }
                        tvDealDangerLevel.setText(levelList.get(position));
                        levelPopup.dismiss();
                        changeBtnState();
                    }
                });
                levelPopup.setNoBg();
                int[] locations = new int[2];
                view.getLocationOnScreen(locations);
                levelPopup.setPopupGravity(Gravity.TOP | Gravity.LEFT);
                levelPopup.showPopupWindow(view);
                break;
            case R.id.tv_dealDanger_status:
                // The status popup is also kept in levelPopup, so the callback's dismiss closes
                // this popup. Row 0 selects status 2 and setLayout(3); row 1 selects 99 and
                // setLayout(4), after which checkFileds also requires a measure and a photo.
                levelPopup = new ListPopup(context, statusList, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (position) {
                            case 0:
                                selectStatus = 2;
                                setLayout(3);
                                break;
                            case 1:
                                selectStatus = 99;
                                setLayout(4);
                                break;
                        }
                        tvDealDangerStatus.setText(statusList.get(position));
                        levelPopup.dismiss();
                        changeBtnState();
                    }
                });
                levelPopup.setNoBg();
                int[] locations1 = new int[2];
                view.getLocationOnScreen(locations1);
                levelPopup.setPopupGravity(Gravity.TOP | Gravity.LEFT);
                levelPopup.showPopupWindow(view);
                break;
            case R.id.stv_dealDanger_play:
                // Play toggles on isPlaying: starting runs the icon animation and startMusic, and
                // stopping halts both. Nothing happens when the record has no voices.
                if (dataBean.getVoices() != null && dataBean.getVoices().size() > 0) {
                    if (!mMediaPlayer.isPlaying()) {
                        startRecordAnim(stvDealDangerPlay);
                        startMusic();
                    } else {
                        stopRecordAnim(stvDealDangerPlay);
                        stopMusic();
                    }
                }
                break;
        }
    }

    /**
     * release() also ends playback, and is safe on a player that never played.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaPlayer.release();
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. The cast needs the layout to put
     * an AnimationDrawable there, and start() plays its frames.
     */
    private void startRecordAnim(SuperTextView stvAudio) {
        AnimationDrawable animationDrawable = (AnimationDrawable) stvAudio.getRightTextView().getCompoundDrawables()[2];
        animationDrawable.start();
    }

    /**
     * The null checks cover calls from player callbacks when the view or its right text view is
     * absent. setVisible(true, true) rewinds the animation to its first frame before stop(), so
     * the icon rests on frame one rather than wherever it was.
     */
    private void stopRecordAnim(SuperTextView stvAudio) {

        if (stvAudio != null && stvAudio.getRightTextView() != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) stvAudio.getRightTextView().getCompoundDrawables()[2];
            animationDrawable.setVisible(true, true);
            animationDrawable.stop();
        }
    }

    /**
     * Loads url asynchronously. reset() returns the player to idle, so setDataSource is allowed
     * even if it held a clip before. The listeners are attached right after prepareAsync, which
     * returns at once. onPrepared shows the duration, hooks completion to stop the animation and
     * sets isPrepare. The error listener only stops the animation and returns false, which makes
     * MediaPlayer call the completion listener as well.
     */
    private void prepare(String url) {

        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopRecordAnim(stvDealDangerPlay);
                    return false;
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (stvDealDangerPlay != null) {
                        stvDealDangerPlay.setRightString(getRecordSecond(mMediaPlayer.getDuration()));
                    }
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (stvDealDangerPlay != null) {
                                stopRecordAnim(stvDealDangerPlay);
                            }
                        }
                    });
                    isPrepare = true;
                }
            });

        } catch (IOException e) {
            // After a data-source or I/O failure isPrepare stays false, so startMusic takes its
            // waiting path.
            PrintUtil.printLog(e.getMessage());
            isPrepare = false;
        }
    }

    /**
     * 格式化音频时长
     */
    private String getRecordSecond(int millseconds) {

        // Whole seconds by integer division: 2500 ms gives "2s", while 400 ms divides to 0 and is
        // shown as "1s", so clips under a second read as one second. A duration of -1, which
        // MediaPlayer returns when none is known, also gives "1s".
        if (millseconds / 1000 == 0) {
            return "1s";
        } else {
            return millseconds / 1000 + "s";
        }
    }

    /**
     * 停止音频播放
     */
    private void stopMusic() {
        // Pause and seekTo(0) are used instead of stop(), so the player stays prepared and
        // isPrepare stays true. The next startMusic replays from the beginning without preparing
        // again.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                ToastUtil.showLong("语音停止");
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(0);
            }
        }
    }

    /**
     * 播放音频
     */
    private void startMusic() {

        // When preparation is done, playback starts at once. Otherwise the listener set in prepare
        // is replaced by one that does the same work and also starts playback when preparation
        // ends. A MediaPlayer holds only one prepared listener, so the earlier one no longer runs.
        if (isPrepare) {
            ToastUtil.showLong("语音正在播放中...");
            mMediaPlayer.start();
        } else {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    stvDealDangerPlay.setRightString(getRecordSecond(mMediaPlayer.getDuration()));

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopRecordAnim(stvDealDangerPlay);
                        }
                    });
                    isPrepare = true;
                    ToastUtil.showLong("语音正在播放中...");
                    mMediaPlayer.start();
                }
            });
        }
    }

    /**
     * Puts the title bar under a transparent status bar with dark icons. It also turns on keyboard
     * handling in resize mode so the soft keyboard does not cover the form fields; the keyboard
     * listener does nothing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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

    /**
     * Opens the editable screen for one record; the extra key must match the one initView reads.
     */
    public static void start(Context context, String fHidID) {
        Intent intent = new Intent(context, DealDangerActivity.class);
        intent.putExtra("fHidID", fHidID);
        context.startActivity(intent);
    }

    /**
     * 只读模式打开
     */
    public static void startForOnlyRead(Context context, String fHidID) {
        Intent intent = new Intent(context, DealDangerActivity.class);
        intent.putExtra("fHidID", fHidID);
        // setDealDangerDetail reads this flag and then draws the screen only through setLayout(8),
        // skipping the editing set-up.
        intent.putExtra("onlyRead", true);
        context.startActivity(intent);
    }

    /**
     * Reacts only to a DealDangerResultBean.DataBean payload and ignores others. After toasting
     * the server message, grade 1 posts the "refresh_work" event and the CommonTopBarListActivity
     * refresh event, then closes the screen. Grade 2 posts the same two events and waits on the
     * success dialog, whose OK button finishes the activity.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof DealDangerResultBean.DataBean) {
            DealDangerResultBean.DataBean bean = (DealDangerResultBean.DataBean) result.getData();
            Toast.makeText(context, bean.getFMessage(), Toast.LENGTH_SHORT).show();

            if (bean.getSelectLevel() == 1) {
                EventBus.getDefault().post(new CommondEvent("refresh_work"));
                EventBus.getDefault().post(new CommondEvent(CommonTopBarListActivity.class.getName()));// 刷新列表
                finish();
            }

            if (bean.getSelectLevel() == 2) {
                EventBus.getDefault().post(new CommondEvent("refresh_work"));
                EventBus.getDefault().post(new CommondEvent(CommonTopBarListActivity.class.getName()));// 刷新列表
                showGreatDangerDialogSubmitDialog();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so its OK button is the only way
     * out.
     */
    private void showGreatDangerDialogSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(initGreatDangerDialogSubmitView());
        greatDangerDialog = builder.create();
        greatDangerDialog.setCancelable(false);
        greatDangerDialog.show();
    }

    /**
     * Inflated without a parent because AlertDialog supplies the container. The OK handler
     * finishes the activity and dismisses the dialog in the same click.
     */
    private View initGreatDangerDialogSubmitView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_danger_submit_success, null);

        SuperButton sbOk = view.findViewById(R.id.sb_dialogDangerSubmmitSuccess_ok);
        sbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                greatDangerDialog.dismiss();
            }
        });
        return view;
    }

    /**
     * Stores the record and fills the screen from its first table row; nothing past the type list
     * runs when that table is null or empty. Report images open the preview at the tapped
     * position. Read-only mode stops after setLayout(8). Otherwise status 2 is split by user type
     * and status 3 sets up the acceptance view, while status 1 keeps the inflated form with the
     * defaults of grade 1 and status 2.
     */
    @Override
    public void setDealDangerDetail(GETHidhandleDetBean.DataBean dataBean) {
        rlDealDangerRoot.setVisibility(View.VISIBLE);
        this.dataBean = dataBean;

        List<GETHidhandleDetBean.DataBean.Table4Bean> table4 = dataBean.getTable4();
        if (table4 != null) {
            for (GETHidhandleDetBean.DataBean.Table4Bean table4Bean : table4) {
                typeList.add(table4Bean.getFSTName());
            }
        }

        if (dataBean.getTable() != null && dataBean.getTable().size() > 0) {

            GETHidhandleDetBean.DataBean.TableBean tableBean = dataBean.getTable().get(0);

            //隐患编号
            tvDealDangerNumber.setText(tableBean.getFHidNo());
            //区域名称
            tvDealDangerAddress.setText(tableBean.getFAddress());
            //检查时间
            tvDealDangerTime.setText(tableBean.getFAddTime());
            //检查描述
            tvDealDangerDesc.setText(tableBean.getFContent());
            //语音
            llDealDangerPlay.setVisibility(dataBean.getVoices() == null || dataBean.getVoices().size() <= 0 ? View.GONE : View.VISIBLE);

            // Only the first voice is prepared, and this happens before any tap, so a later play
            // can usually start at once.
            if (dataBean.getVoices() != null && dataBean.getVoices().size() > 0) {
                //准备第一个音频
                prepare(dataBean.getVoices().get(0));
            }

            //相关图片
            final DangerDetailImgAdapter dangerDetailImgAdapter = new DangerDetailImgAdapter(dataBean.getReportImgs(), this);
            dangerDetailImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    showPopupWindow(position, dataBean.getReportImgs());
                }
            });
            rvDealDangerPic.setAdapter(dangerDetailImgAdapter);

            //只读模式只展示，不再走下面的编辑逻辑
            boolean onlyRead = getIntent().getBooleanExtra("onlyRead", false);
            if (onlyRead) {
                setLayout(8);
            } else {

                // An employee sees the identification data as fixed labels and can enter only a
                // measure and a photo, the two things checkFileds requires here. The pickers
                // become unclickable and lose their drawables.
                if (dataBean.getTable().get(0).getFStatus() == 2) {  //处理中
                    int fUserType = ((MyApplication) getApplication()).getUserInfo().getFUserType();
                    if (fUserType == 0) {  //普通员工
                        tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                        tvDealDangerType2.setText("隐患类型：" + dataBean.getTable().get(0).getFSTName());
                        tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                        tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                        tvDealDangerType.setVisibility(View.GONE);
                        tvDealDangerLevel.setVisibility(View.GONE);
                        tvDealDangerStatus.setVisibility(View.GONE);
                        rlDealDangerLevel.setVisibility(View.VISIBLE);
                        rlDealDangerStatus.setVisibility(View.VISIBLE);
                        etDealDangerName.setVisibility(View.GONE);
                        tvDealDangerConsequence.setText("隐患后果：" + dataBean.getTable().get(0).getFConsequence());
                        etDealDangerConsequence.setVisibility(View.GONE);
                        if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                            tvDealDangerChargeMan2.setText("协作人：" + dataBean.getTable2().get(0).getfReceiveNote());
                        } else {
                            tvDealDangerChargeMan2.setText("协作人：");
                        }
                        tvDealDangerChargeMan.setVisibility(View.GONE);
                        tvDealDangerMeasure.setText(dataBean.getTable().get(0).getFMeasure());
                        tvDealDangerMeasure.setVisibility(View.VISIBLE);
                        etDealDangerMeasure.setVisibility(View.VISIBLE);
                        etDealDangerDescribe.setVisibility(View.GONE);

                        tvDealDangerType.setClickable(false);
                        tvDealDangerLevel.setClickable(false);
                        tvDealDangerStatus.setClickable(false);
                        etDealDangerName.setEnabled(false);
                        etDealDangerLocation.setEnabled(false);

                        tvDealDangerType.setCompoundDrawables(null, null, null, null);
                        tvDealDangerLevel.setCompoundDrawables(null, null, null, null);
                        tvDealDangerStatus.setCompoundDrawables(null, null, null, null);

                        setLayout(6);
                    }

                    // Safety staff get editable fields pre-filled from the record. selectTypeId,
                    // selectLevel and selectStatus are copied, so checkFileds and submit start
                    // from the server's values. chargeManBean is rebuilt from table2, so
                    // resubmitting without picking a person keeps the current receiver.
                    if (fUserType == 1) {  //安全人员
                        etDealDangerName.setText(dataBean.getTable().get(0).getFHidName());
                        tvDealDangerType.setText(dataBean.getTable().get(0).getFSTName());
                        selectTypeId = dataBean.getTable().get(0).getFHidType();
                        tvDealDangerLevel.setText(getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                        selectLevel = dataBean.getTable().get(0).getFHidGrade();
                        tvDealDangerStatus.setText(getStatusName(dataBean.getTable().get(0).getFStatus()));
                        selectStatus = dataBean.getTable().get(0).getFStatus();
                        etDealDangerConsequence.setText(dataBean.getTable().get(0).getFConsequence());
                        if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                            tvDealDangerChargeMan.setText(dataBean.getTable2().get(0).getfReceiveNote());
                            if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                                chargeManBean = new GetReverUsersBean.DataBean.TableBean();
                                chargeManBean.setFUserId(dataBean.getTable2().get(0).getfReceiveUserID());
                                chargeManBean.setFUserName(dataBean.getTable2().get(0).getfReceiveNote());
                            }
                        } else {
                            tvDealDangerChargeMan.setText("请选择");
                        }
                        etDealDangerDescribe.setText(dataBean.getTable().get(0).getFMeasure());

                        setLayout(7);
                    }
                }

                // Awaiting acceptance: every field becomes a label, and the check grid is swapped
                // for a display-only adapter of rectification images. The first table3 suggestion
                // becomes the handling description, and the submit button is hidden while
                // llDealDangerCheck is shown.
                if (dataBean.getTable().get(0).getFStatus() == 3) {  //待验收
                    tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                    tvDealDangerType2.setText("隐患类别：" + dataBean.getTable().get(0).getFSTName());
                    tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                    tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                    rlDealDangerLevel.setVisibility(View.VISIBLE);
                    rlDealDangerStatus.setVisibility(View.VISIBLE);
                    tvDealDangerConsequence.setText("隐患后果：" + dataBean.getTable().get(0).getFConsequence());
                    etDealDangerConsequence.setVisibility(View.GONE);
                    if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                        tvDealDangerChargeMan2.setText("协作人：" + dataBean.getTable2().get(0).getfReceiveNote());
                    } else {
                        tvDealDangerChargeMan2.setText("协作人：");
                    }
                    tvDealDangerChargeMan.setVisibility(View.GONE);
                    tvDealDangerMeasure.setText(dataBean.getTable().get(0).getFMeasure());
                    tvDealDangerMeasure.setVisibility(View.VISIBLE);
                    etDealDangerMeasure.setVisibility(View.VISIBLE);
                    etDealDangerDescribe.setVisibility(View.GONE);

                    final DangerDetailImgAdapter checkAdapter = new DangerDetailImgAdapter(dataBean.getRectificationImgs(), this);
                    checkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            showPopupWindow(position, dataBean.getRectificationImgs());
                        }
                    });
                    rvDealDangerCheckPic.setAdapter(checkAdapter);

                    //处理描述
                    if (dataBean.getTable3() != null && dataBean.getTable3().size() > 0) {
                        tvDealDangerDealDesc2.setText("处理描述：" + dataBean.getTable3().get(0).getfSuggestion());
                    } else {
                        tvDealDangerDealDesc2.setText("处理描述：");
                    }

                    tvDealDangerType.setClickable(false);
                    tvDealDangerLevel.setClickable(false);
                    tvDealDangerStatus.setClickable(false);
                    etDealDangerName.setEnabled(false);
                    etDealDangerLocation.setEnabled(false);

                    sbSubmit.setVisibility(View.GONE);
                    llDealDangerCheck.setVisibility(View.VISIBLE);

                    setLayout(5);
                }
            }

            // The watchers are attached only after the fields are filled, so filling them fires no
            // changeBtnState; from here on each keystroke in the four editors rechecks the button.
            etDealDangerName.addTextChangedListener(textWatcher);
            etDealDangerConsequence.addTextChangedListener(textWatcher);
            etDealDangerDescribe.addTextChangedListener(textWatcher);
            etDealDangerMeasure.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Maps status codes to labels: 1 待识别, 2 处理中, 3 待验收, 99 已完成, -99 无效打回. Any other code gives
     * null, which string concatenation in the callers prints as "null".
     */
    private String getStatusName(int type) {
        String str = null;
        switch (type) {
            case 1:
                str = "待识别";
                break;
            case 2:
                str = "处理中";
                break;
            case 3:
                str = "待验收";
                break;
            case 99:
                str = "已完成";
                break;
            case -99:
                str = "无效打回";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Grade 1 is 一般 and 2 is 重大, the same order as levelList; any other value gives null.
     */
    private String getLevelName(int type) {
        String str = null;
        switch (type) {
            case 1:
                str = "一般";
                break;
            case 2:
                str = "重大";
                break;
            default:
                break;
        }
        return str;
    }


    /**
     * Shared by the four editors; only onTextChanged does any work, rechecking the submit button
     * on every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            changeBtnState();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * which comes from the add-photo dialog: 0 opens the gallery and any other value opens the
     * camera. All three permissions must be granted. A partial grant only shows a toast, and a
     * refusal shows a toast and opens the app's permission settings.
     */
    private void selectedImgForMedia(final int which) {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {

                            if (which == 0) {
                                // Multi-select of up to 8 images, with imageResult passed as the
                                // preselection so a reopened gallery shows the current picks; the
                                // gallery's own camera tile is hidden.
                                RxGalleryFinal
                                        .with(DealDangerActivity.this)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(8)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)//图片加载引擎 GLIDE
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {

                                                // A non-empty result replaces the whole selection in
                                                // both lists, keeping them index-aligned. An empty
                                                // result leaves the earlier picks as they were.
                                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                                    imageResult.clear();
                                                    imageResult.addAll(imageMultipleResultEvent.getResult());
                                                    selectedImgList.clear();
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    changeBtnState();
                                                }
                                            }
                                        })
                                        .openGallery();
                            } else {
                                // The photo comes back through onActivityResult under the camera
                                // request code 19001.
                                RxGalleryFinalApi.openZKCamera(DealDangerActivity.this);
                            }
                        } else {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    /**
     * checkFileds returns true when a required value is missing, so the button is enabled only on
     * false. For example, safety staff at grade 2 with a name typed but no type chosen get true,
     * and the button stays disabled.
     */
    private void changeBtnState() {
        if (!checkFileds()) {
            sbSubmit.setEnabled(true);
        } else {
            sbSubmit.setEnabled(false);
        }
    }

    /**
     * Appends rather than replaces, and adds a matching image/jpeg MediaBean. This keeps
     * imageResult aligned with selectedImgList, so the gallery preselects this photo next time.
     */
    private void processCameraPhoto(String path) {
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeBtnState();
    }

    /**
     * Handles this screen's three pickers: 100 for the person, 101 for the danger type and 19001
     * for the camera; each acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            // Takes the first person from the "bean" list, so the picker's result must hold at
            // least one entry.
            ArrayList<GetReverUsersBean.DataBean.TableBean> checkedData = data.getParcelableArrayListExtra("bean");
            chargeManBean = checkedData.get(0);
            tvDealDangerChargeMan.setText(chargeManBean.getFUserName());
            changeBtnState();
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            GETHidhandleDetBean.DataBean.Table4Bean table4Bean = data.getParcelableExtra("bean");
            selectTypeId = table4Bean.getFSTID();
            tvDealDangerType.setText(table4Bean.getFSTName());

            // After a type is picked, the grade decides the rows: grade 2 hides the status row,
            // grade 1 shows it, and the level row shows in both cases.
            if (selectLevel == 2) {
                rlDealDangerStatus.setVisibility(View.GONE);
                rlDealDangerLevel.setVisibility(View.VISIBLE);
            }
            if (selectLevel == 1) {
                rlDealDangerStatus.setVisibility(View.VISIBLE);
                rlDealDangerLevel.setVisibility(View.VISIBLE);
            }

            changeBtnState();
        }

        // 拍照返回
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {

            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // If the file handed to the camera exists, its path is used directly. Otherwise, below
            // Android N, the photo is found by a media scan and its path arrives in the callback;
            // from N on, the path is used as it is.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    RxGalleryFinalApi.openZKCameraForResult(DealDangerActivity.this, new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(String[] strings) {
                            PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                            processCameraPhoto(strings[0]);
                        }
                    });
                } else {
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                }
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }

    /**
     * Compresses the selected photos with Luban, then hands off to uploadFiles. With no selection
     * it only shows a toast. The progress dialog is closed on both success and error.
     */
    void testUpImg() {
        if (selectedImgList != null && selectedImgList.size() != 0) {
            DialogHelper.getInstance().show(this, "处理中....");
            //开启一个线程处理耗时操作
            Flowable.just(selectedImgList)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<String>, List<String>>() {
                        @Override
                        public List<String> apply(@io.reactivex.annotations.NonNull List<String> strings) throws Exception {
                            // This map body runs on an io thread because
                            // observeOn(Schedulers.io()) comes before map. Flowable.just emits on
                            // the caller's thread, so that observeOn is what moves the blocking
                            // Luban get() off the main thread.
                            List<File> files = Luban.with(DealDangerActivity.this).load(selectedImgList).get();
                            if (files != null && files.size() > 0) {
                                compressImgList.clear();
                                for (File file : files) {
                                    compressImgList.add(file.getAbsolutePath());
                                }
                            }
                            return compressImgList;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull List<String> strings) throws Exception {
                            DialogHelper.getInstance().close();
                            // Upload starts only when compression produced paths; an empty list
                            // ends after the dialog closes, without a message.
                            if (strings != null && strings.size() > 0) {
                                PrintUtil.printLog("文件压缩成功");
                                uploadFiles();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            DialogHelper.getInstance().close();
                            PrintUtil.printLog(throwable.getMessage());
                        }
                    });
        } else {
            ToastUtil.showShort("没有文件");
        }
    }

    private int selectedCount;

    /**
     * Uploads each compressed file through OssUtils and gathers one URL per emission, and
     * bindToLifecycle ends the stream with the activity. The counter is a one-element array
     * because the anonymous consumer may capture only effectively final locals yet must update it.
     * When the count reaches compressImgList.size(), the stream is disposed and the submit
     * matching the user type is made. Empty emissions are neither appended nor counted.
     */
    private void uploadFiles() {

        if (compressImgList != null && compressImgList.size() != 0) {
            selectedCount = selectedImgList.size();
            imgUrls = null;

            final int[] imgCount = {0};
            img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            PrintUtil.printLog(s);

                            if (!TextUtils.isEmpty(s)) {
                                if (imgUrls == null) {
                                    imgUrls = new StringBuilder("");
                                }
                                // URLs are joined with "Ψ" and the trailing separator is removed
                                // once all have arrived. For example, uploads returning a, b and c
                                // give "aΨbΨc". imgUrls is reset at the start of each upload
                                // round, so earlier URLs are not sent again.
                                imgUrls.append(s).append("Ψ");
                                imgCount[0]++;

                                // For example, with three compressed files the third non-empty URL
                                // makes imgCount 3, equal to the size. The trailing separator is
                                // then dropped, and the submit runs once.
                                if (imgCount[0] == compressImgList.size()) {
                                    img_subscribe.dispose();
                                    imgUrls.deleteCharAt(imgUrls.length() - 1);
                                    // 全部上传完成后提交
                                    int fUserType = ((MyApplication) getApplication()).getUserInfo().getFUserType();
                                    // An employee's submit carries only the URLs and the measure
                                    // text, with 2 first and 3 last. Safety staff on status 1 or 2
                                    // send the full form plus the URLs, with 1 first and 99 last.
                                    if (fUserType == 0) {
                                        presenter.hidhandleSubmit(String.valueOf(2), dataBean.getTable().get(0).getFHiddenDangerId(),
                                                null, null, null, null, null, null,
                                                imgUrls.toString(), etDealDangerMeasure.getText().toString(),
                                                String.valueOf(3));

                                    }
                                    if (fUserType == 1) {
                                        if (dataBean.getTable().get(0).getFStatus() == 1) {
                                            presenter.hidhandleSubmit(String.valueOf(1), dataBean.getTable().get(0).getFHiddenDangerId(),
                                                    etDealDangerName.getText().toString(),
                                                    selectTypeId,
                                                    String.valueOf(selectLevel), etDealDangerConsequence.getText().toString(),
                                                    etDealDangerDescribe.getText().toString(),
                                                    chargeManBean == null ? null : chargeManBean.getFUserId(),
                                                    imgUrls.toString(), etDealDangerMeasure.getText().toString(),
                                                    String.valueOf(99));
                                        }
                                        if (dataBean.getTable().get(0).getFStatus() == 2) {
                                            presenter.hidhandleSubmit(String.valueOf(1), dataBean.getTable().get(0).getFHiddenDangerId(),
                                                    etDealDangerName.getText().toString(),
                                                    selectTypeId,
                                                    String.valueOf(selectLevel), etDealDangerConsequence.getText().toString(),
                                                    etDealDangerDescribe.getText().toString(),
                                                    chargeManBean == null ? null : chargeManBean.getFUserId(),
                                                    imgUrls.toString(), etDealDangerMeasure.getText().toString(),
                                                    String.valueOf(99));
                                        }
                                    }

                                }
                            }


                        }
                    }, new Consumer<Throwable>() {
                        // On an upload error the compressed copies are deleted, while the
                        // originals in selectedImgList stay. A new submit makes testUpImg compress
                        // them again.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.showShort("图片上传失败！");
                            PrintUtil.printLog(throwable.getMessage());
                            for (String path : compressImgList) {
                                FileUtil.deleteFile(path);
                            }
                        }
                    });

        } else {
            ToastUtil.showShort("图片未压缩");
        }
    }


    /**
     * Offers 相册 at index 0 and 相机 at index 1; the tapped index goes straight to
     * selectedImgForMedia as which.
     */
    @Override
    public void onAddPicClick() {
        ItemsDialogFragment dialogFragment = new ItemsDialogFragment();
        dialogFragment.show("图片选择方式"
                , new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selectedImgForMedia(which);
                    }
                }, getSupportFragmentManager());
    }

    /**
     * Previews the user's own photos, starting at the tapped one.
     */
    @Override
    public void onItemClick(int position, View v) {
        showPopupWindow(position, selectedImgList);
    }

    /**
     * Called when the grid reports a removal at position. The same index is dropped from
     * imageResult so it stays aligned with the grid, and the button is rechecked because a photo
     * may be required.
     */
    @Override
    public void onDataChanged(List<String> datas, int position) {
        imageResult.remove(position);
        changeBtnState();
    }

    /**
     * Shows the images in a full-screen black popup that takes focus, so back or an outside tap
     * dismisses it. The inflated root must be a FrameLayout for the cast. The banner is looked up
     * and filled after the popup is first shown.
     */
    private void showPopupWindow(int position, List<String> images) {

        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_photo_preview, null);
        FrameLayout layout = (FrameLayout) view;

        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        cBannerPhoto = view.findViewById(R.id.convenientBanner);
        showPhotoAds(images, position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills the banner with one ImageHolder page per image, using photo_view. The banner starts at
     * firstPos, does not loop, shows centred dot indicators, and has a page-change listener that
     * does nothing.
     */
    private void showPhotoAds(List<String> images, int firstPos) {

        cBannerPhoto.setPages(

                new CBViewHolderCreator() {

                    @Override
                    public Holder createHolder(View itemView) {
                        return new ImageHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.photo_view;
                    }
                }
                , images);

        cBannerPhoto.setFirstItemPos(firstPos);
        cBannerPhoto.setCanLoop(false);//设置不循环
        cBannerPhoto.setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal});//设置小圆点
        cBannerPhoto.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置翻页监听
        cBannerPhoto.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int index) {

            }
        });

        cBannerPhoto.setCurrentItem(firstPos, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Switches section visibility by a local mode code, not a server status: 1 general grade, 2
     * major grade, 3 status processing, 4 status completed, 5 awaiting acceptance, 6 employee on a
     * processing record, 7 safety staff on a processing record, 8 read-only. Each mode only shows
     * or hides what it names, so the final look depends on earlier calls. Mode 1 also reads
     * selectStatus, and mode 8 reads dataBean.
     */
    private void setLayout(int type) {
        if (type == 1) {//一般隐患
            llDealDangerBaseTypeInfo.setVisibility(View.VISIBLE);
            rlDealDangerStatus.setVisibility(View.VISIBLE);
            viewDealDangerThickLine.setVisibility(View.VISIBLE);
            // A grade-1 choice restores the handling or check section that matches the current
            // status, after a grade-2 choice hid both.
            if (selectStatus == 2) {
                llDealDangerDealInfo.setVisibility(View.VISIBLE);
                llDealDangerCheckInfo.setVisibility(View.GONE);
            }
            if (selectStatus == 99) {
                llDealDangerDealInfo.setVisibility(View.GONE);
                llDealDangerCheckInfo.setVisibility(View.VISIBLE);
            }
        }
        // Grade 2 hides the status, handling and check sections; checkFileds asks only for name
        // and type in this case.
        if (type == 2) {//重大隐患
            llDealDangerBaseTypeInfo.setVisibility(View.VISIBLE);
            rlDealDangerStatus.setVisibility(View.GONE);
            llDealDangerDealInfo.setVisibility(View.GONE);
            llDealDangerCheckInfo.setVisibility(View.GONE);
            viewDealDangerThickLine.setVisibility(View.GONE);
        }
        if (type == 3) {
            llDealDangerDealInfo.setVisibility(View.VISIBLE);
            llDealDangerCheckInfo.setVisibility(View.GONE);
            rlDealDangerChargeMan.setVisibility(View.VISIBLE);
            viewDealDangerChargeManLine.setVisibility(View.VISIBLE);
        }
        if (type == 4) {
            llDealDangerDealInfo.setVisibility(View.VISIBLE);
            llDealDangerCheckInfo.setVisibility(View.VISIBLE);
            rlDealDangerChargeMan.setVisibility(View.GONE);
            viewDealDangerChargeManLine.setVisibility(View.GONE);
        }
        // Mode 5 hides the editors and pickers in favour of the labels filled in
        // setDealDangerDetail, and keeps the check sections visible.
        if (type == 5) {//待验收
            tvDealDangerMeasure.setVisibility(View.VISIBLE);
            llDealDangerCheck.setVisibility(View.VISIBLE);
            llDealDangerCheckInfo.setVisibility(View.VISIBLE);
            etDealDangerName.setVisibility(View.GONE);
            etDealDangerLocation.setVisibility(View.GONE);
            tvDealDangerType.setVisibility(View.GONE);
            tvDealDangerLevel.setVisibility(View.GONE);
            tvDealDangerStatus.setVisibility(View.GONE);
            etDealDangerMeasure.setVisibility(View.GONE);
        }
        if (type == 6) {//普通员工
            llDealDangerDealInfo.setVisibility(View.VISIBLE);
            llDealDangerCheckInfo.setVisibility(View.VISIBLE);
        }
        if (type == 7) {//安全人员
            rlDealDangerLevel.setVisibility(View.VISIBLE);
            rlDealDangerStatus.setVisibility(View.VISIBLE);
        }
        // Read-only mode hides the operation area in every case it handles. A grade-2 record is
        // shown as labels and returns at once, whatever its status; other records are drawn by
        // status. A status outside 1, 2, 3, 99 and -99 changes only the title.
        if (type == 8) {//只读
            tvRiskIdentificationTitleName.setText("隐患详情");
            if (dataBean.getTable().get(0).getFHidGrade() == 2) { //重大
                tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                tvDealDangerType2.setText("隐患类别：" + dataBean.getTable().get(0).getFSTName());
                tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                rlDealDangerLevel.setVisibility(View.VISIBLE);
                rlDealDangerStatus.setVisibility(View.VISIBLE);
                etDealDangerName.setVisibility(View.GONE);
                tvDealDangerType.setVisibility(View.GONE);
                tvDealDangerLevel.setVisibility(View.GONE);
                tvDealDangerStatus.setVisibility(View.GONE);
                llDealDangerCheckInfo.setVisibility(View.GONE);
                llDealDangerDealInfo.setVisibility(View.GONE);
                viewDealDangerThickLine.setVisibility(View.GONE);
                flDealDangerOpration.setVisibility(View.GONE);
                return;
            }
            // Status 1 hides the type, handling and check sections, the operation area and two
            // dividers, leaving the report part.
            if (dataBean.getTable().get(0).getFStatus() == 1) {//待识别
                llDealDangerBaseTypeInfo.setVisibility(View.GONE);
                llDealDangerCheckInfo.setVisibility(View.GONE);
                llDealDangerDealInfo.setVisibility(View.GONE);
                flDealDangerOpration.setVisibility(View.GONE);
                viewDealDangerThickLine2.setVisibility(View.GONE);
                viewDealDangerThickLine.setVisibility(View.GONE);
            }
            if (dataBean.getTable().get(0).getFStatus() == 2) {//处理中
                tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                tvDealDangerType2.setText("隐患类别：" + dataBean.getTable().get(0).getFSTName());
                tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                tvDealDangerType.setVisibility(View.GONE);
                tvDealDangerLevel.setVisibility(View.GONE);
                tvDealDangerStatus.setVisibility(View.GONE);
                rlDealDangerLevel.setVisibility(View.VISIBLE);
                rlDealDangerStatus.setVisibility(View.VISIBLE);
                etDealDangerName.setVisibility(View.GONE);
                tvDealDangerConsequence.setText("隐患后果：" + dataBean.getTable().get(0).getFConsequence());
                etDealDangerConsequence.setVisibility(View.GONE);
                if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                    tvDealDangerChargeMan2.setText("协作人：" + dataBean.getTable2().get(0).getfReceiveNote());
                } else {
                    tvDealDangerChargeMan2.setText("协作人：");
                }
                tvDealDangerChargeMan.setVisibility(View.GONE);
                tvDealDangerMeasure.setText(dataBean.getTable().get(0).getFMeasure());
                tvDealDangerMeasure.setVisibility(View.VISIBLE);
                etDealDangerMeasure.setVisibility(View.VISIBLE);
                etDealDangerDescribe.setVisibility(View.GONE);

                tvDealDangerType.setClickable(false);
                tvDealDangerLevel.setClickable(false);
                tvDealDangerStatus.setClickable(false);
                etDealDangerName.setEnabled(false);
                etDealDangerLocation.setEnabled(false);

                tvDealDangerType.setCompoundDrawables(null, null, null, null);
                tvDealDangerLevel.setCompoundDrawables(null, null, null, null);
                tvDealDangerStatus.setCompoundDrawables(null, null, null, null);

                llDealDangerCheckInfo.setVisibility(View.GONE);
                flDealDangerOpration.setVisibility(View.GONE);
            }
            if (dataBean.getTable().get(0).getFStatus() == 3) {//待验收
                tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                tvDealDangerType2.setText("隐患类别：" + dataBean.getTable().get(0).getFSTName());
                tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                tvDealDangerType.setVisibility(View.VISIBLE);
                rlDealDangerLevel.setVisibility(View.VISIBLE);
                rlDealDangerStatus.setVisibility(View.VISIBLE);
                tvDealDangerType.setVisibility(View.GONE);
                tvDealDangerLevel.setVisibility(View.GONE);
                tvDealDangerStatus.setVisibility(View.GONE);
                etDealDangerName.setVisibility(View.GONE);
                tvDealDangerConsequence.setText("隐患后果：" + dataBean.getTable().get(0).getFConsequence());
                etDealDangerConsequence.setVisibility(View.GONE);
                if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                    tvDealDangerChargeMan2.setText("协作人：" + dataBean.getTable2().get(0).getfReceiveNote());
                } else {
                    tvDealDangerChargeMan2.setText("协作人：");
                }
                tvDealDangerChargeMan.setVisibility(View.GONE);
                tvDealDangerMeasure.setText(dataBean.getTable().get(0).getFMeasure());
                tvDealDangerMeasure.setVisibility(View.VISIBLE);
                etDealDangerMeasure.setVisibility(View.VISIBLE);
                etDealDangerDescribe.setVisibility(View.GONE);

                tvDealDangerType.setClickable(false);
                tvDealDangerLevel.setClickable(false);
                tvDealDangerStatus.setClickable(false);
                etDealDangerName.setEnabled(false);
                etDealDangerLocation.setEnabled(false);

                tvDealDangerType.setCompoundDrawables(null, null, null, null);
                tvDealDangerLevel.setCompoundDrawables(null, null, null, null);
                tvDealDangerStatus.setCompoundDrawables(null, null, null, null);

                flDealDangerOpration.setVisibility(View.GONE);
            }

            // Completed records also show the rectification images and the handling description,
            // as the acceptance view does, but with the measure editor hidden.
            if (dataBean.getTable().get(0).getFStatus() == 99) {//已完成
                tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                tvDealDangerType2.setText("隐患类别：" + dataBean.getTable().get(0).getFSTName());
                tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                tvDealDangerType.setVisibility(View.GONE);
                tvDealDangerLevel.setVisibility(View.GONE);
                tvDealDangerStatus.setVisibility(View.GONE);
                rlDealDangerLevel.setVisibility(View.VISIBLE);
                rlDealDangerStatus.setVisibility(View.VISIBLE);
                etDealDangerName.setVisibility(View.GONE);
                tvDealDangerConsequence.setText("隐患后果：" + dataBean.getTable().get(0).getFConsequence());
                etDealDangerConsequence.setVisibility(View.GONE);
                if (dataBean.getTable2() != null && dataBean.getTable2().size() > 0) {
                    tvDealDangerChargeMan2.setText("协作人：" + dataBean.getTable2().get(0).getfReceiveNote());
                } else {
                    tvDealDangerChargeMan2.setText("协作人：");
                }
                tvDealDangerChargeMan.setVisibility(View.GONE);
                tvDealDangerMeasure.setText(dataBean.getTable().get(0).getFMeasure());
                tvDealDangerMeasure.setVisibility(View.VISIBLE);
                etDealDangerMeasure.setVisibility(View.VISIBLE);
                etDealDangerDescribe.setVisibility(View.GONE);

                tvDealDangerType.setClickable(false);
                tvDealDangerLevel.setClickable(false);
                tvDealDangerStatus.setClickable(false);
                etDealDangerName.setEnabled(false);
                etDealDangerLocation.setEnabled(false);

                tvDealDangerType.setCompoundDrawables(null, null, null, null);
                tvDealDangerLevel.setCompoundDrawables(null, null, null, null);
                tvDealDangerStatus.setCompoundDrawables(null, null, null, null);

                final DangerDetailImgAdapter checkAdapter = new DangerDetailImgAdapter(dataBean.getRectificationImgs(), this);
                checkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        showPopupWindow(position, dataBean.getRectificationImgs());
                    }
                });
                rvDealDangerCheckPic.setAdapter(checkAdapter);

                //处理描述
                if (dataBean.getTable3() != null && dataBean.getTable3().size() > 0) {
                    tvDealDangerDealDesc2.setText("处理描述：" + dataBean.getTable3().get(0).getfSuggestion());
                } else {
                    tvDealDangerDealDesc2.setText("处理描述：");
                }

                flDealDangerOpration.setVisibility(View.GONE);
                llDealDangerCheckInfo.setVisibility(View.VISIBLE);
                etDealDangerMeasure.setVisibility(View.GONE);
            }

            // Records returned as invalid show the least: the name, type and level rows and four
            // more dividers are hidden as well. The level row is first set visible and then
            // hidden, so it ends hidden.
            if (dataBean.getTable().get(0).getFStatus() == -99) {//无效打回

                tvDealDangerName.setText("隐患名称：" + dataBean.getTable().get(0).getFHidName());
                tvDealDangerType2.setText("隐患类别：" + dataBean.getTable().get(0).getFSTName());
                tvDealDangerLevel2.setText("隐患等级：" + getLevelName(dataBean.getTable().get(0).getFHidGrade()));
                tvDealDangerStatus2.setText("隐患状态：" + getStatusName(dataBean.getTable().get(0).getFStatus()));
                rlDealDangerLevel.setVisibility(View.VISIBLE);
                rlDealDangerStatus.setVisibility(View.VISIBLE);
                etDealDangerName.setVisibility(View.GONE);
                tvDealDangerType.setVisibility(View.GONE);
                tvDealDangerLevel.setVisibility(View.GONE);
                tvDealDangerStatus.setVisibility(View.GONE);
                llDealDangerCheckInfo.setVisibility(View.GONE);
                llDealDangerDealInfo.setVisibility(View.GONE);
                viewDealDangerThickLine.setVisibility(View.GONE);
                flDealDangerOpration.setVisibility(View.GONE);
                llDealDangerName.setVisibility(View.GONE);
                rlDealDangerType.setVisibility(View.GONE);
                rlDealDangerLevel.setVisibility(View.GONE);
                viewDealDangerThickLine3.setVisibility(View.GONE);
                viewDealDangerThickLine4.setVisibility(View.GONE);
                viewDealDangerThickLine5.setVisibility(View.GONE);
                viewDealDangerThickLine6.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Banner page that shows one image in a zoomable PhotoView. A tap closes the preview popup; a
     * long press toasts the current page index and returns false, so the event is not consumed.
     */
    class ImageHolder extends Holder<String> {

        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//关闭

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtil.showShort("" + cBannerPhoto.getCurrentItem());
                    return false;
                }
            });
        }

        /**
         * Loads the URL or path through GlideUtils each time the page is bound.
         */
        @Override
        public void updateUI(String data) {
            GlideUtils.loadImage(context, data, imageView);
        }
    }

    /**
     * Returns true when a required input is missing; changeBtnState and the status-1 submit branch
     * both use it. && binds tighter than ||, which gives the first block the grouping its inline
     * comment describes.
     */
    private boolean checkFileds() {
        int fUserType = ((MyApplication) getApplication()).getUserInfo().getFUserType();

        if (dataBean.getTable().get(0).getFStatus() == 1
                || dataBean.getTable().get(0).getFStatus() == 2 && fUserType == 1) { //待识别或者（处理中安全员）
            // Grade 1 with status 2 needs name, type, consequence and description. With status 99
            // it also needs the measure and at least one photo. For example, status 99 with every
            // text field filled but no photo returns true.
            if (selectLevel == 1) {
                if (selectStatus == 2) {

                    if (etDealDangerName.getText().toString().length() <= 0) {
                        return true;
                    }
                    if (selectTypeId == null) {
                        return true;
                    }
                    if (etDealDangerConsequence.getText().toString().length() <= 0) {
                        return true;
                    }

                    if (etDealDangerDescribe.getText().toString().length() <= 0) {
                        return true;
                    }
                } else if (selectStatus == 99) {

                    if (etDealDangerName.getText().toString().length() <= 0) {
                        return true;
                    }
                    if (selectTypeId == null) {
                        return true;
                    }
                    if (etDealDangerConsequence.getText().toString().length() <= 0) {
                        return true;
                    }

                    if (etDealDangerMeasure.getText().toString().length() <= 0) {
                        return true;
                    }

                    if (selectedImgList.size() <= 0) {
                        return true;
                    }

                    if (etDealDangerDescribe.getText().toString().length() <= 0) {
                        return true;
                    }
                }

            } else if (selectLevel == 2) {
                // Grade 2 needs only a name and a chosen type.
                if (etDealDangerName.getText().toString().length() <= 0) {
                    return true;
                }
                if (selectTypeId == null) {
                    return true;
                }
            }

        }

        // An employee on a processing record must give a measure and at least one photo.
        if (dataBean.getTable().get(0).getFStatus() == 2 && fUserType == 0) { //处理中(员工)
            if (etDealDangerMeasure.getText().toString().length() <= 0) {
                return true;
            }
            if (selectedImgList.size() <= 0) {
                return true;
            }
        }

        if (dataBean.getTable().get(0).getFStatus() == 3) {
        }
        // Status 3, and any case not matched above, requires nothing, so the button can be
        // enabled.
        return false;
    }
}
