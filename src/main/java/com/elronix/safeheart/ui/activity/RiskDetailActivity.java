/*
 * Shows one risk source in two modes chosen by the "action" extra. In mode 1 the user creates a
 * record: they pick a risk name, enter a location and a responsible person, attach up to 8 scene
 * photos and fill in the control measures. In mode 2 an existing record is loaded by fLID; it is
 * editable for engineers and read-only for everyone else. The presenter answers through setData,
 * which branches on the runtime type of the payload. Submitting compresses photos with Luban on an
 * io thread, uploads them through OssUtils, joins the returned URLs with "Ψ" and passes everything
 * to presenter.aDDRiskSources, while changeBtnState keeps the submit button disabled until the
 * required inputs are present.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.ControlMeasuresAdapter;
import com.elronix.safeheart.adapter.ControlMeasuresAdapter3;
import com.elronix.safeheart.adapter.DangerDetailImgAdapter;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.adapter.RiskLecAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetRiskSourcesDataBean;
import com.elronix.safeheart.bean.GetRiskSourcesDetBean;
import com.elronix.safeheart.bean.GetTRiskSourcesDataDetBean;
import com.elronix.safeheart.bean.RiskLecBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskDetailContact;
import com.elronix.safeheart.presenter.RiskDetailPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.StringUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * 功能描述:风险详情
 */
public class RiskDetailActivity extends BaseActivity<RiskDetailContact.presenter> implements GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener, RiskDetailContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_riskDetail_addRecord)
    TextView tvRiskDetailAddRecord;
    @BindView(R.id.tv_riskIdentification_titleName)
    TextView tvRiskIdentificationTitleName;
    @BindView(R.id.tv_riskDetail_number)
    TextView tvRiskDetailNumber;
    @BindView(R.id.tv_riskDetail_nameLeft)
    TextView tvRiskDetailNameLeft;
    @BindView(R.id.tv_riskDetail_nameRight)
    TextView tvRiskDetailNameRight;
    @BindView(R.id.tv_riskDetail_locationLeft)
    TextView tvRiskDetailLocationLeft;
    @BindView(R.id.et_riskDetail_locationRight)
    EditText etRiskDetailLocationRight;
    @BindView(R.id.tv_riskDetail_chargeLeft)
    TextView tvRiskDetailChargeLeft;
    @BindView(R.id.et_riskDetail_chargeManRight)
    EditText etRiskDetailChargeManRight;
    @BindView(R.id.rv_riskDetail_photoOfTheScene)
    RecyclerView rvRiskDetailPhotoOfTheScene;
    @BindView(R.id.tv_riskDetail_riskFactor)
    TextView tvRiskDetailRiskFactor;
    @BindView(R.id.tv_riskDetail_riskType)
    TextView tvRiskDetailRiskType;
    @BindView(R.id.tv_riskDetail_consequence)
    TextView tvRiskDetailConsequence;
    @BindView(R.id.rv_riskDetail_controlMeasures)
    RecyclerView rvRiskDetailControlMeasures;
    @BindView(R.id.tv_riskDetail_expand)
    TextView tvRiskDetailExpand;
    @BindView(R.id.ll_riskDetail_lecLevel)
    LinearLayout llRiskDetailLecLevel;
    @BindView(R.id.sb_riskDetail_submit)
    SuperButton sbRiskDetailSubmit;
    @BindView(R.id.sb_riskDetail_level)
    SuperButton sbRiskDetailLevel;
    @BindView(R.id.tv_riskDetail_level)
    TextView tvRiskDetailLevel;
    @BindView(R.id.tv_riskDetail_lecLevelExpand)
    TextView tvRiskDetailLecLevelExpand;
    @BindView(R.id.rv_riskDetail_lecLevel)
    RecyclerView rvRiskDetailLecLevel;
    @BindView(R.id.ll_riskDetail_afterSelectName)
    LinearLayout llRiskDetailAfterSelectName;
    @BindView(R.id.rl_riskDetail_controlMeasuresBar)
    RelativeLayout rlRiskDetailControlMeasuresBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_riskDetail_controlAndLec)
    LinearLayout llRiskDetailControlAndLec;
    @BindView(R.id.v_riskDetail_view1)
    View vRiskDetailView1;
    @BindView(R.id.v_riskDetail_view2)
    View vRiskDetailView2;


    /**
     * Paths shown in the scene-photo grid. The same list object is handed to GridImageAdapter, so
     * adding or clearing here changes what the grid draws after notifyDataSetChanged.
     * changeBtnState and both submit flows read it.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Output of the last Luban run for scene photos, as absolute file paths. testUpImg and
     * testUpImg2 rebuild it on the io thread, and uploadFiles and uploadFiles2 upload exactly
     * these files and compare their success count against its size.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * Grid adapter for scene photos, created in initView for mode 1 and recreated in setData for
     * the engineer case of mode 2. It stays null for non-engineers in mode 2.
     */
    private GridImageAdapter adapter;

    /**
     * Control-measure adapter, set only after a risk name is chosen and getTRiskSourcesDataDet
     * answers. Mode 1 submit and changeBtnState depend on it being non-null and filled.
     */
    private ControlMeasuresAdapter mControlMeasuresAdapter;

    /**
     * Mode read from the intent in initView. 1 means a new record, 2 means detail of an existing
     * one, and -1 (no extra) matches neither branch of the switch.
     */
    private int action;
    /**
     * Risk name returned by RiskNameListActivity under request code 100. In mode 1 it supplies the
     * risk id, category and the default L, E and C scores used by submit.
     */
    private GetRiskSourcesDataBean.DataBean.TableBean selectRiskNameBean;

    /**
     * Detail payload from getRiskSourcesDet. Later code reads only the first row of getTable(), so
     * that row is the record being edited; getSelectImgFromLocal and getSelectImgFromOnline need
     * it loaded first.
     */
    private GetRiskSourcesDetBean.DataBean dataBean;
    /**
     * Record id passed by startForDetail. It is used for the first load and again whenever a
     * CommondEvent addressed to this class asks for a reload.
     */
    private String fLID;

    /**
     * Full-screen photo preview. ImageHolder dismisses it on tap, so it is held as a field rather
     * than as a local.
     */
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;

    /**
     * Accumulates uploaded scene-photo URLs joined by "Ψ". It is reset to null on each submit
     * click, and submit in mode 2 treats null as "nothing was uploaded".
     */
    private StringBuilder imgUrls;
    /**
     * Gallery selection kept index-aligned with selectedImgList. It is passed to RxGalleryFinal as
     * the preselected set, so removals must stay in step (see onDataChanged).
     */
    private List<MediaBean> imageResult = new ArrayList<>();

    /**
     * Routes the next camera photo. When true it goes to the scene grid; when false it goes to the
     * control-measure row at notifyChangedPosition. onAddPicClick's camera path sets it to true.
     */
    public boolean isCurrentPageToCamera = true;
    /**
     * Index of the control-measure row that should receive a camera photo. -1 means no row, and
     * processCameraPhoto then drops the photo.
     */
    public int notifyChangedPosition = -1;

    /**
     * True once all three LEC factors have a score. It is set by the LEC adapter callback, or
     * forced true when the scores come from a chosen risk name or from a loaded engineer record.
     */
    private boolean lecAllCheck = false;
    /**
     * Scores picked in the LEC list, expected in L, E, C order at indexes 0, 1 and 2. While null,
     * submit falls back to the stored scores.
     */
    private List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> selectLecBeans;
    private RiskLecAdapter mRiskLecAdapter;

    /**
     * Kept as fields so the upload callbacks can dispose their own subscription as soon as the
     * last expected URL arrives.
     */
    private Disposable img_subscribe;
    private Disposable img_subscribe1;
    /**
     * Both must be true before mode 1 submits. Scene-photo upload and control-measure upload run
     * in parallel and each sets its flag, so whichever finishes second triggers the request.
     */
    private boolean sencesPicWait = false,
            controlMeasuresPicWait = false;
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, and it lets onMessageEvent reload
        // the detail when another screen posts this class's name.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RiskDetailContact.presenter initPresenter() {
        return new RiskDetailPresenter(this);
    }

    /**
     * Builds the page for the current mode. Mode 1 wires the editable grid, the LEC scorer and the
     * text watchers. Mode 2 moves the control-measure block, creates the LEC scorer and requests
     * the record; the rest of its widgets are filled in later by setData.
     */
    private void initView() {
        action = getIntent().getIntExtra("action", -1);

        // Each list sits inside an outer scroll container, so nested scrolling is turned off to
        // let the page scroll as one piece.
        rvRiskDetailPhotoOfTheScene.setNestedScrollingEnabled(false);
        rvRiskDetailControlMeasures.setNestedScrollingEnabled(false);
        rvRiskDetailLecLevel.setNestedScrollingEnabled(false);

        // Hidden until control-measure data arrives in setData, which shows both the bar and the
        // list.
        rlRiskDetailControlMeasuresBar.setVisibility(View.GONE);

        // Toggles the control-measure list, with the label switching between 展开 and 收起 to reflect
        // the new state.
        tvRiskDetailExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvRiskDetailControlMeasures.getVisibility() == View.VISIBLE) {
                    rvRiskDetailControlMeasures.setVisibility(View.GONE);
                    tvRiskDetailExpand.setText("展开");
                } else {
                    rvRiskDetailControlMeasures.setVisibility(View.VISIBLE);
                    tvRiskDetailExpand.setText("收起");
                }
            }
        });

        switch (action) {
            // New-record mode. The number and the after-selection section stay hidden until a risk
            // name is chosen in onActivityResult, which reveals that section.
            case 1:
                tvRiskIdentificationTitleName.setText("风险源识别");
                llRiskDetailAfterSelectName.setVisibility(View.GONE);
                tvRiskDetailNumber.setVisibility(View.GONE);
                rvRiskDetailPhotoOfTheScene.setHasFixedSize(true);
                rvRiskDetailPhotoOfTheScene.setNestedScrollingEnabled(false);
                adapter = new GridImageAdapter(this, selectedImgList);
                adapter.setOnAddPicClickListener(this);
                adapter.setOnItemClickListener(this);
                adapter.setOnDataChangedListener(this);
                // Caps the grid at 8 photos, the same limit the gallery is opened with in
                // selectedImgForMedia.
                adapter.setSelectMax(8);
                rvRiskDetailPhotoOfTheScene.setAdapter(adapter);


                // Each score change recomputes the header level from the summed score and stores
                // whether all factors are picked, then re-evaluates the submit button.
                mRiskLecAdapter = new RiskLecAdapter(RiskLecBean.generateData());
                rvRiskDetailLecLevel.setAdapter(mRiskLecAdapter);
                mRiskLecAdapter.setOnScoreChangedListener(new RiskLecAdapter.OnScoreChangeListener() {
                    @Override
                    public void scoreChange(double sum, List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> selectLecBeans, boolean isAllCheck) {
                        setLecHeaderInfo(sum);
                        lecAllCheck = isAllCheck;
                        RiskDetailActivity.this.selectLecBeans = selectLecBeans;
                        changeBtnState();
                    }
                });

                // Adding records needs an existing record id, so the link is hidden while
                // creating.
                tvRiskDetailAddRecord.setVisibility(View.GONE);

                // Both fields must be non-empty for submit, so every keystroke re-runs
                // changeBtnState.
                etRiskDetailChargeManRight.addTextChangedListener(changeBtnListener);
                etRiskDetailLocationRight.addTextChangedListener(changeBtnListener);
                break;
            // Detail mode. The LEC adapter exists before the request is sent because setData calls
            // setLecCheck and setItemClickable on it when the answer arrives.
            case 2:
                // Moves the control-measure section below the LEC section before any data is
                // bound.
                exchangeMeasureContrlAndLec();
                tvRiskDetailNumber.setVisibility(View.VISIBLE);
                fLID = getIntent().getStringExtra("fLID");
                mRiskLecAdapter = new RiskLecAdapter(RiskLecBean.generateData());
                rvRiskDetailLecLevel.setAdapter(mRiskLecAdapter);
                mRiskLecAdapter.setOnScoreChangedListener(new RiskLecAdapter.OnScoreChangeListener() {
                    @Override
                    public void scoreChange(double sum, List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> selectLecBeans,
                                            boolean isAllCheck) {
                        setLecHeaderInfo(sum);
                        lecAllCheck = isAllCheck;
                        RiskDetailActivity.this.selectLecBeans = selectLecBeans;
                        changeBtnState();
                    }
                });

                presenter.getRiskSourcesDet(fLID);
                break;
        }
    }


    /**
     * Detaches the divider, the bar and the list, then re-adds them in that order. addView appends
     * at the end, so the control-measure section ends up after every remaining child of the
     * container.
     */
    private void exchangeMeasureContrlAndLec() {
        llRiskDetailControlAndLec.removeView(rvRiskDetailControlMeasures);
        llRiskDetailControlAndLec.removeView(rlRiskDetailControlMeasuresBar);
        llRiskDetailControlAndLec.removeView(vRiskDetailView1);
        llRiskDetailControlAndLec.addView(vRiskDetailView1);
        llRiskDetailControlAndLec.addView(rlRiskDetailControlMeasuresBar);
        llRiskDetailControlAndLec.addView(rvRiskDetailControlMeasures);
    }


    /**
     * Shows the level badge and labels it with both the level text and the fill color for the
     * summed L, E and C score.
     */
    private void setLecHeaderInfo(double sum) {
        sbRiskDetailLevel.setVisibility(View.VISIBLE);
        tvRiskDetailLevel.setText("LEC等级：" + getRiskLevel(sum));
        sbRiskDetailLevel.setShapeSolidColor(getRiskLevelColor(sum));
        sbRiskDetailLevel.setUseShape();
    }

    /**
     * Maps a summed score to a badge color using the same cut points as getRiskLevel: below 20,
     * below 37, below 53, and everything else. For example 36 falls in the second band and 53 in
     * the last.
     */
    public int getRiskLevelColor(double score) {
        if (score < 20) {
            return Color.parseColor("#3396fb");
        } else if (score < 37) {
            return Color.parseColor("#fff100");
        } else if (score < 53) {
            return Color.parseColor("#ff8933");
        } else {
            return Color.parseColor("#ff0000");
        }
    }

    /**
     * Returns the level label for a summed score. Bounds are exclusive at the top, so 20 already
     * counts as 一般风险 and 53 as 重大风险.
     */
    public String getRiskLevel(double score) {
        if (score < 20) {
            return "低风险";
        } else if (score < 37) {
            return "一般风险";
        } else if (score < 53) {
            return "较大风险";
        } else {
            return "重大风险";
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_detail;
    }

    /**
     * Opens the page in the given mode without a record id. It suits mode 1; in mode 2, fLID would
     * be null.
     */
    public static void start(Context context, int action) {
        Intent intent = new Intent(context, RiskDetailActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * Opens mode 2 for one record; fLID is sent to getRiskSourcesDet in initView.
     */
    public static void startForDetail(Context context, String fLID) {
        Intent intent = new Intent(context, RiskDetailActivity.class);
        intent.putExtra("action", 2);
        intent.putExtra("fLID", fLID);
        context.startActivity(intent);
    }


    /**
     * Click handler bound by ButterKnife for the name picker, the submit button, the LEC toggle
     * and the add-record link.
     */
    @OnClick({R.id.tv_riskDetail_nameRight, R.id.sb_riskDetail_submit, R.id.tv_riskDetail_lecLevelExpand, R.id.tv_riskDetail_addRecord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_riskDetail_addRecord:
                if (dataBean != null) {
                    // Needs the loaded detail, so the click does nothing until setData has stored
                    // dataBean.
                    AddControlMeasuresRecordActivity.start(context, dataBean.getTable().get(0).getFRID(), dataBean.getTable().get(0).getFLID());
                }

                break;
            case R.id.tv_riskDetail_nameRight:
                // The result comes back to onActivityResult under request code 100.
                RiskNameListActivity.start(RiskDetailActivity.this, 100);
                break;
            case R.id.tv_riskDetail_lecLevelExpand:
                // The label is computed before the visibility flips, so it describes the state
                // after the click.
                tvRiskDetailLecLevelExpand.setText(rvRiskDetailLecLevel.getVisibility() == View.VISIBLE ? "查看详情" : "收起");
                rvRiskDetailLecLevel.setVisibility(rvRiskDetailLecLevel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.sb_riskDetail_submit:
                // Clears the previous attempt's URLs and both completion flags before new uploads
                // start, so stale results cannot trigger submit.
                imgUrls = null;
                sencesPicWait = false;
                controlMeasuresPicWait = false;
                // Mode 1 starts the scene-photo and control-measure pipelines together; submit
                // sends only after both report done. mControlMeasuresAdapter is non-null here
                // because changeBtnState keeps the button disabled until it is set.
                if (action == 1) {
                    testUpImg();
                    testUpImg1(mControlMeasuresAdapter.getData());
                }
                // Only engineers can save a loaded record; for everyone else the button is hidden
                // in setData.
                if (action == 2 && ((MyApplication) getApplication()).isEngineer()) {
                    testUpImg2();
                }
                break;
        }
    }

    /**
     * Offers album or camera; the chosen index (0 album, 1 camera) goes to selectedImgForMedia.
     */
    @Override
    public void onAddPicClick() {
        ItemsDialogFragment dialogFragment = new ItemsDialogFragment();
        dialogFragment.show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void onItemClick(int position, View v) {
        showPopupWindow(position, selectedImgList);
    }

    /**
     * Opens a full-screen black popup over the window and pages through urlList, starting at
     * position.
     */
    public void showPopupWindow(int position, List<String> urlList) {

        FrameLayout inflate = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_photo_preview, null);

        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        cBannerPhoto = inflate.findViewById(R.id.convenientBanner);
        showPhotoAds(urlList, position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showPhotoAds(List<String> localImages, int position) {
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
                }, localImages).setFirstItemPos(position)
                .setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                    }
                });
    }

    /**
     * Banner page showing one image in a zoomable PhotoView. Tapping it closes the preview.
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
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Shows the index of the current banner page. Returning false leaves the long
                    // press unconsumed.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String data) {
            GlideUtils.loadImage(context, data, imageView);
        }
    }

    /**
     * Presenter callback. The payload's runtime type selects the branch: control-measure template,
     * add result, or record detail.
     */
    @Override
    public void setData(HttpResponse result) {
        // Template measures for the chosen risk name. Any pass change re-checks the submit button,
        // because changeBtnState requires mControlMeasuresAdapter.isFill().
        if (result.getData() instanceof GetTRiskSourcesDataDetBean.DataBean) {
            GetTRiskSourcesDataDetBean.DataBean dataBean = (GetTRiskSourcesDataDetBean.DataBean) result.getData();
            mControlMeasuresAdapter = new ControlMeasuresAdapter(this, dataBean.getTable());
            rvRiskDetailControlMeasures.setAdapter(mControlMeasuresAdapter);
            mControlMeasuresAdapter.setOnPassChangedListener(new ControlMeasuresAdapter.OnPassChangeListener() {
                @Override
                public void passChange() {
                    changeBtnState();
                }
            });
            rlRiskDetailControlMeasuresBar.setVisibility(View.VISIBLE);
            rvRiskDetailControlMeasures.setVisibility(View.VISIBLE);
        }

        // Result of aDDRiskSources. RiskManagerActivity is told to refresh whatever the outcome,
        // but the page closes only when getFIsSuccess() is 1.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean dataBean = (TaskAddResultBean.DataBean) result.getData();
            EventBus.getDefault().post(new CommondEvent(RiskManagerActivity.class.getName()));
            Toast.makeText(context, dataBean.getFMessage(), Toast.LENGTH_SHORT).show();
            if (dataBean.getFIsSuccess() == 1) {
                finish();
            }

        }

        // Detail of an existing record. Only row 0 of getTable() is used; both lists are cleared
        // first so a reload does not duplicate photos.
        if (result.getData() instanceof GetRiskSourcesDetBean.DataBean) {
            dataBean = (GetRiskSourcesDetBean.DataBean) result.getData();
            GetRiskSourcesDetBean.DataBean.TableBean bean = dataBean.getTable().get(0);
            selectedImgList.clear();
            imageResult.clear();
            // The engineer view is editable. The LEC flag is preset to true because the stored
            // scores already fill every factor.
            if (((MyApplication) getApplication()).isEngineer()) {
                lecAllCheck = true;
                tvRiskDetailNumber.setText("风险编号：" + bean.getFNO());
                tvRiskDetailNameLeft.setText("风险源名称：" + bean.getFRName());
                tvRiskDetailNameRight.setVisibility(View.GONE);
                etRiskDetailLocationRight.setText(bean.getFPosition());
                etRiskDetailChargeManRight.setText(bean.getFPersonLliable());
                tvRiskDetailRiskFactor.setText("风险因素：" + bean.getFRFactor());
                tvRiskDetailRiskType.setText("风险类别：" + bean.getFRClassifyName());
                tvRiskDetailConsequence.setText(bean.getFRConsequence());

                // Seeds the grid and the gallery preselection with the server image URLs, so later
                // edits can be split into server and local photos.
                List<String> imgs = getImgs(bean.getFImgs());
                for (String img : imgs) {
                    selectedImgList.add(img);
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setOriginalPath(img);
                    mediaBean.setMimeType("image/jpeg");
                    imageResult.add(mediaBean);
                }
                adapter = new GridImageAdapter(this, selectedImgList);
                adapter.setOnAddPicClickListener(this);
                adapter.setOnItemClickListener(this);
                adapter.setOnDataChangedListener(this);
                adapter.setSelectMax(8);
                rvRiskDetailPhotoOfTheScene.setAdapter(adapter);

                // The header shows the stored L + E + C sum, and setLecCheck marks those scores in
                // the list.
                setLecHeaderInfo(bean.getFRFractionL() + bean.getFRFractionE() + bean.getFRFractionC());
                mRiskLecAdapter.setLecCheck(bean.getFRFractionL(), bean.getFRFractionE(), bean.getFRFractionC());


                // Builds the two-level list by attaching every Table2 row to each Table1 row with
                // the same batch. Rows whose batch has no match are left out of the expanded view.
                List<GetRiskSourcesDetBean.DataBean.Table2Bean> table2 = dataBean.getTable2();
                List<GetRiskSourcesDetBean.DataBean.Table1Bean> table1 = dataBean.getTable1();
                for (GetRiskSourcesDetBean.DataBean.Table1Bean table1Bean : table1) {
                    for (GetRiskSourcesDetBean.DataBean.Table2Bean table2Bean : table2) {
                        if (table1Bean.getFBatch() == table2Bean.getFBatch()) {
                            table1Bean.addSubItem(table2Bean);
                        }
                    }
                }

                List<MultiItemEntity> menuList = new ArrayList<>();
                menuList.addAll(dataBean.getTable1());
                // Tapping a measure photo opens the shared preview with that measure's own list
                // and index.
                ControlMeasuresAdapter3 mControlMeasuresAdapter3 = new ControlMeasuresAdapter3(this, menuList, new ControlMeasuresAdapter3.ImgClickListener() {
                    @Override
                    public void imgClick(List<String> strings, int pos) {
                        showPopupWindow(pos, strings);
                    }
                });
                rvRiskDetailControlMeasures.setAdapter(mControlMeasuresAdapter3);
                mControlMeasuresAdapter3.expandAll();

                // The location and responsible-person fields are editable here, so they drive the
                // submit button as in mode 1.
                etRiskDetailChargeManRight.addTextChangedListener(changeBtnListener);
                etRiskDetailLocationRight.addTextChangedListener(changeBtnListener);
            } else {
                // Read-only view. Location and responsible person go into the left labels, and the
                // edit fields are hidden.
                tvRiskDetailNumber.setText("风险编号：" + bean.getFNO());
                tvRiskDetailNameLeft.setText("风险名称：" + bean.getFRName());
                tvRiskDetailNameRight.setVisibility(View.GONE);
                tvRiskDetailLocationLeft.setText("风险位置：" + bean.getFPosition());
                etRiskDetailLocationRight.setVisibility(View.GONE);
                tvRiskDetailChargeLeft.setText("责任人：" + bean.getFPersonLliable());
                etRiskDetailChargeManRight.setVisibility(View.GONE);

                tvRiskDetailRiskFactor.setText("风险因素：" + bean.getFRFactor());
                tvRiskDetailRiskType.setText("风险类别：" + bean.getFRClassifyName());
                tvRiskDetailConsequence.setText(bean.getFRConsequence());

                // The click handler splits getFImgs() again, so the preview pages through the same
                // list the adapter shows.
                DangerDetailImgAdapter dangerDetailImgAdapter = new DangerDetailImgAdapter(getImgs(bean.getFImgs()), this);
                rvRiskDetailPhotoOfTheScene.setAdapter(dangerDetailImgAdapter);
                dangerDetailImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        showPopupWindow(position, getImgs(bean.getFImgs()));
                    }
                });

                setLecHeaderInfo(bean.getFRFractionL() + bean.getFRFractionE() + bean.getFRFractionC());
                // Scores are shown but cannot be changed.
                mRiskLecAdapter.setItemClickable(false);
                mRiskLecAdapter.setLecCheck(bean.getFRFractionL(), bean.getFRFractionE(), bean.getFRFractionC());


                List<GetRiskSourcesDetBean.DataBean.Table2Bean> table2 = dataBean.getTable2();
                List<GetRiskSourcesDetBean.DataBean.Table1Bean> table1 = dataBean.getTable1();
                for (GetRiskSourcesDetBean.DataBean.Table1Bean table1Bean : table1) {
                    for (GetRiskSourcesDetBean.DataBean.Table2Bean table2Bean : table2) {
                        if (table1Bean.getFBatch() == table2Bean.getFBatch()) {
                            table1Bean.addSubItem(table2Bean);
                        }
                    }
                }

                List<MultiItemEntity> menuList = new ArrayList<>();
                menuList.addAll(dataBean.getTable1());
                ControlMeasuresAdapter3 mControlMeasuresAdapter3 = new ControlMeasuresAdapter3(this, menuList, new ControlMeasuresAdapter3.ImgClickListener() {
                    @Override
                    public void imgClick(List<String> strings, int pos) {
                        showPopupWindow(pos, strings);
                    }
                });
                rvRiskDetailControlMeasures.setAdapter(mControlMeasuresAdapter3);
                mControlMeasuresAdapter3.expandAll();

                // Nothing can be saved in this view, so both actions are hidden.
                sbRiskDetailSubmit.setVisibility(View.GONE);
                tvRiskDetailAddRecord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for camera and storage permissions together. The gallery or camera opens only if all of
     * them are granted; otherwise the user gets a toast, and on denial is also sent to the
     * settings screen.
     */
    private void selectedImgForMedia(int pos) {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            // Index 0 opens the multi-select gallery preloaded with imageResult
                            // and capped at 8; any other index opens the camera, whose photo
                            // returns through onActivityResult.
                            if (pos == 0) {
                                RxGalleryFinal
                                        .with(RiskDetailActivity.this)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(8)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageRadioResultEvent) throws Exception {
                                                // The gallery returns the full selection, so both
                                                // lists are rebuilt rather than appended to. An
                                                // empty result leaves both lists and the grid
                                                // unchanged.
                                                if (imageRadioResultEvent.getResult() != null && imageRadioResultEvent.getResult().size() > 0) {
                                                    imageResult.clear();
                                                    imageResult.addAll(imageRadioResultEvent.getResult());
                                                    selectedImgList.clear();
                                                    for (int i = 0; i < imageRadioResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageRadioResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                    adapter.notifyDataSetChanged();

                                                    changeBtnState();
                                                }
                                            }
                                        }).openGallery();
                            } else {
                                // Marks the photo for the scene grid rather than a control-measure
                                // row.
                                isCurrentPageToCamera = true;
                                RxGalleryFinalApi.openZKCamera(RiskDetailActivity.this);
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
     * Local photos are the entries in selectedImgList that are absent from the record's server
     * list, so only these need compressing and uploading. For example, selected [s1, /sd/a.jpg]
     * with server [s1] gives [/sd/a.jpg].
     */
    private List<String> getSelectImgFromLocal() {
        List<String> onlineImgs = getImgs(dataBean.getTable().get(0).getFImgs());
        List<String> selectImgFromLocal = new ArrayList<>();
        for (String img :
                selectedImgList) {
            if (!onlineImgs.contains(img)) {
                selectImgFromLocal.add(img);
            }
        }
        return selectImgFromLocal;
    }

    /**
     * The complement of getSelectImgFromLocal: selected entries already on the server.
     * uploadFiles2 puts them back in front of the new URLs.
     */
    private List<String> getSelectImgFromOnline() {
        List<String> onlineImgs = getImgs(dataBean.getTable().get(0).getFImgs());
        List<String> selectImgFromOnline = new ArrayList<>();
        for (String img : selectedImgList) {
            if (onlineImgs.contains(img)) {
                selectImgFromOnline.add(img);
            }
        }
        return selectImgFromOnline;
    }

    /**
     * Enables submit only when everything the request reads is present. Mode 1 also needs a chosen
     * risk name and a filled control-measure adapter. The engineer branch of mode 2 checks the
     * text fields, at least one photo and complete LEC scores.
     */
    public void changeBtnState() {
        if (action == 1) {
            boolean canClick = true;
            if (selectRiskNameBean == null) {
                canClick = false;
            }
            if (etRiskDetailLocationRight.getText().toString().length() <= 0) {
                canClick = false;
            }
            if (etRiskDetailChargeManRight.getText().toString().length() <= 0) {
                canClick = false;
            }
            if (selectedImgList == null || selectedImgList.size() <= 0) {
                canClick = false;
            }
            if (!lecAllCheck) {
                canClick = false;
            }
            if (mControlMeasuresAdapter == null || !mControlMeasuresAdapter.isFill()) {
                canClick = false;
            }
            sbRiskDetailSubmit.setEnabled(canClick);
        }
        if (action == 2 && ((MyApplication) getApplication()).isEngineer()) {
            boolean canClick = true;
            if (etRiskDetailLocationRight.getText().toString().length() <= 0) {
                canClick = false;
            }
            if (etRiskDetailChargeManRight.getText().toString().length() <= 0) {
                canClick = false;
            }
            if (selectedImgList == null || selectedImgList.size() <= 0) {
                canClick = false;
            }
            if (!lecAllCheck) {
                canClick = false;
            }
            sbRiskDetailSubmit.setEnabled(canClick);
        }
    }

    /**
     * Shared by both edit fields; the text itself is not read here, only the resulting button
     * state.
     */
    private TextWatcher changeBtnListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeBtnState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Adds a camera photo either to the scene grid (keeping imageResult aligned) or to the picture
     * adapter of control-measure row notifyChangedPosition.
     */
    private void processCameraPhoto(String path) {
        if (isCurrentPageToCamera) {
            selectedImgList.add(path);
            MediaBean mediaBean = new MediaBean();
            mediaBean.setOriginalPath(path);
            mediaBean.setMimeType("image/jpeg");
            imageResult.add(mediaBean);
            adapter.notifyDataSetChanged();
            changeBtnState();
        } else {
            // With no row selected the photo is dropped.
            if (notifyChangedPosition != -1) {
                mControlMeasuresAdapter.getPicAdapter(notifyChangedPosition).processCameraPhoto(path);
            }
        }
    }

    /**
     * Grid delete callback. Removing the same index from imageResult keeps the gallery
     * preselection aligned with the grid.
     */
    @Override
    public void onDataChanged(List<String> data, int position) {
        if (imageResult != null && imageResult.size() > 0) {
            //删除当前Bean
            imageResult.remove(position);
        }
        changeBtnState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from RiskNameListActivity. Its text fields fill the page, the template measures
        // are requested, and its stored L, E and C scores become the starting LEC choice.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            selectRiskNameBean = data.getParcelableExtra("bean");
            tvRiskDetailNameRight.setText(selectRiskNameBean.getFRName());
            tvRiskDetailRiskFactor.setText("风险因素：" + selectRiskNameBean.getFRFactor());
            tvRiskDetailRiskType.setText("风险类别：" + selectRiskNameBean.getFRClassifyName());
            tvRiskDetailConsequence.setText(selectRiskNameBean.getFRConsequence());

            // The answer arrives in setData as GetTRiskSourcesDataDetBean.DataBean and installs
            // mControlMeasuresAdapter.
            presenter.getTRiskSourcesDataDet(selectRiskNameBean.getFRID());


            setLecHeaderInfo(selectRiskNameBean.getFRFractionL() + selectRiskNameBean.getFRFractionE() + selectRiskNameBean.getFRFractionC());
            mRiskLecAdapter.setLecCheck(selectRiskNameBean.getFRFractionL(), selectRiskNameBean.getFRFractionE(), selectRiskNameBean.getFRFractionC());

            // The stored scores cover all three factors, so the LEC requirement counts as met
            // until the user changes it.
            lecAllCheck = true;
            llRiskDetailAfterSelectName.setVisibility(View.VISIBLE);

        }
        //拍照
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath
                    .getAbsolutePath());

            // The camera result is accepted only if the expected file exists. Otherwise, below
            // Android N the photo is re-captured through openZKCameraForResult with a media-scan
            // callback, while from N on the path is still passed on.
            if (!TextUtils
                    .isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile()
                    .exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    RxGalleryFinalApi.openZKCameraForResult(RiskDetailActivity.this, new MediaScanner.ScanCallback() {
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
     * Compresses each measure's selected photos on an io thread and stores the results in that
     * measure's own compressed list. It then hands the whole list to uploadFiles1 on the main
     * thread. An empty or null list stops with a toast and never sets controlMeasuresPicWait.
     */
    void testUpImg1(List<GetTRiskSourcesDataDetBean.DataBean.TableBean> beans) {
        if (beans == null || beans.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }

        // observeOn(io) before map moves the blocking Luban.get() calls off the main thread, and
        // the second observeOn brings the result back for UI work.
        Flowable.just(beans)
                .observeOn(Schedulers.io())
                .map(new Function<List<GetTRiskSourcesDataDetBean.DataBean.TableBean>, List<GetTRiskSourcesDataDetBean.DataBean.TableBean>>() {
                    @Override
                    public List<GetTRiskSourcesDataDetBean.DataBean.TableBean> apply(@NonNull List<GetTRiskSourcesDataDetBean.DataBean.TableBean> beanList) throws Exception {
                        for (GetTRiskSourcesDataDetBean.DataBean.TableBean bean :
                                beanList) {
                            // If Luban returns nothing for a bean, that bean's previous compressed
                            // list is kept as it was.
                            List<File> files = Luban.with(RiskDetailActivity.this)
                                    .load(bean.getPic().getSelectedImgList())
                                    .get();
                            if (files != null && files.size() > 0) {
                                bean.getPic().getCompressImgList().clear();
                                for (File file : files) {
                                    bean.getPic().getCompressImgList().add(file.getAbsolutePath());
                                }
                            }
                        }
                        return beanList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GetTRiskSourcesDataDetBean.DataBean.TableBean>>() {
                    @Override
                    public void accept(@NonNull List<GetTRiskSourcesDataDetBean.DataBean.TableBean> strings) throws Exception {
                        DialogHelper.getInstance().close();
                        PrintUtil.printLog("文件压缩成功");
                        uploadFiles1(strings);

                    }
                });
    }

    /**
     * Engineer save. With no new local photos it submits at once with imgUrls still null, so
     * submit serializes selectedImgList itself. Otherwise only local photos are compressed and
     * uploaded, and the server URLs are added back in uploadFiles2.
     */
    void testUpImg2() {
        if (selectedImgList == null || selectedImgList.size() == 0) {
            return;
        }

        List<String> localImgs = getSelectImgFromLocal();
        if (localImgs.size() <= 0) {
            //无本地文件
            submit();
            return;
        }
        // The local list is recomputed inside map rather than taken from the emitted value; both
        // come from the same selectedImgList.
        Flowable.just(getSelectImgFromLocal())
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        List<File> files = Luban.with(RiskDetailActivity.this)
                                .load(getSelectImgFromLocal())
                                .get();
                        if (files != null && files.size() > 0) {
                            compressImgList.clear();
                            for (File file : files) {
                                compressImgList.add(file.getAbsolutePath());
                            }
                        }
                        return compressImgList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        DialogHelper.getInstance().close();
                        // Upload starts only if compression produced files; an empty result ends
                        // the flow silently.
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles2(getSelectImgFromOnline());
                        }
                    }
                });
    }


    /**
     * Mode 1 scene photos. Every selected path is compressed into compressImgList on an io thread,
     * and uploadFiles is called on the main thread. No photos means a toast and no upload.
     */
    void testUpImg() {
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        List<File> files = Luban.with(RiskDetailActivity.this)
                                .load(selectedImgList)
                                .get();
                        if (files != null && files.size() > 0) {
                            compressImgList.clear();
                            for (File file : files) {
                                compressImgList.add(file.getAbsolutePath());
                            }
                        }
                        return compressImgList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        DialogHelper.getInstance().close();
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles();
                        }
                    }
                });
    }

    /**
     * 逐个上传压缩后的图片到OSS，全部完成后提交
     */
    private void uploadFiles() {
        // Uploads each compressed scene photo and appends every non-empty URL followed by "Ψ".
        // When the count reaches compressImgList.size(), the trailing separator is cut: three
        // files give "aΨbΨc". An empty URL is not counted, so submit runs only after every file
        // has returned a non-empty URL.
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }

        selectedCount = selectedImgList.size();

        // A one-element array so the lambda-style callback can update the counter, since a
        // captured local must be effectively final.
        final int[] imgCount = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   PrintUtil.printLog(s);
                                   if (!TextUtils.isEmpty(s)) {
                                       if (imgUrls == null) {
                                           imgUrls = new StringBuilder("");
                                       }
                                       imgUrls.append(s).append("Ψ");
                                       imgCount[0] = imgCount[0] + 1;
                                       // Completion is measured against compressImgList. Disposing
                                       // stops further emissions, and on error the compressed
                                       // files are deleted from disk.
                                       if (imgCount[0] == compressImgList.size()) {
                                           img_subscribe.dispose();
                                           imgUrls.deleteCharAt(imgUrls.length() - 1);

                                           // Only mode 1 waits on this flag; submit still needs
                                           // controlMeasuresPicWait from uploadFiles1.
                                           if (action == 1) {
                                               sencesPicWait = true;
                                           }
                                           submit();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showShort("图片上传失败！");
                                PrintUtil.printLog(throwable.getMessage());
                                for (String path : compressImgList) {
                                    FileUtil.deleteFile(path);
                                }
                            }
                        });
    }

    /**
     * Same counting as uploadFiles, but for engineers the unchanged server URLs are put in front.
     * For example, online [x] and uploaded "y" give "xΨy", so kept photos precede new ones
     * whatever their order in the grid.
     */
    private void uploadFiles2(List<String> imgFromOnline) {
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }

        selectedCount = selectedImgList.size();

        final int[] imgCount = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   PrintUtil.printLog(s);
                                   if (!TextUtils.isEmpty(s)) {
                                       if (imgUrls == null) {
                                           imgUrls = new StringBuilder("");
                                       }
                                       imgUrls.append(s).append("Ψ");
                                       imgCount[0] = imgCount[0] + 1;
                                       if (imgCount[0] == compressImgList.size()) {
                                           img_subscribe.dispose();
                                           imgUrls.deleteCharAt(imgUrls.length() - 1);

                                           if (action == 2 && (((MyApplication) getApplication()).isEngineer())) {
                                               if (imgFromOnline.size() > 0) {
                                                   StringBuffer buffer = new StringBuffer();
                                                   for (String onlineImg :
                                                           imgFromOnline) {
                                                       buffer.append(onlineImg);
                                                       buffer.append("Ψ");
                                                   }
                                                   imgUrls.insert(0, buffer.toString());
                                               }
                                           }
                                           submit();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showShort("图片上传失败！");
                                PrintUtil.printLog(throwable.getMessage());
                                for (String path : compressImgList) {
                                    FileUtil.deleteFile(path);
                                }
                            }
                        });
    }

    /**
     * Sends the record. Mode 1 fires only when both upload flags are set; mode 2 fires for
     * engineers with the loaded row's ids. In both modes, picked LEC scores replace the stored
     * ones.
     */
    private void submit() {
        // selectLecBeans is read by index: 0 is L, 1 is E, 2 is C. When the user never touched the
        // LEC list, the risk name's stored scores are sent instead.
        if (action == 1 && controlMeasuresPicWait && sencesPicWait) {
            presenter.aDDRiskSources("00000000-0000-0000-0000-000000000000",
                    selectRiskNameBean.getFRID(),
                    etRiskDetailLocationRight.getText().toString(),
                    etRiskDetailChargeManRight.getText().toString(),
                    selectLecBeans == null ? selectRiskNameBean.getFRFractionL() : selectLecBeans.get(0).getScore(),
                    selectLecBeans == null ? selectRiskNameBean.getFRFractionE() : selectLecBeans.get(1).getScore(),
                    selectLecBeans == null ? selectRiskNameBean.getFRFractionC() : selectLecBeans.get(2).getScore(),
                    selectRiskNameBean.getFRClassify(),
                    imgUrls.toString(),
                    mControlMeasuresAdapter.getFillData());
        }
        // Keeps the record's existing ids and category; only location, person, scores and images
        // change.
        if (action == 2 && ((MyApplication) getApplication()).isEngineer()) {
            GetRiskSourcesDetBean.DataBean.TableBean bean = dataBean.getTable().get(0);
            String img = "";
            // imgUrls stays null when testUpImg2 found no local photos, so the current selection,
            // which consists only of server URLs, is joined by StringUtil instead.
            if (imgUrls == null) {
                img = StringUtil.appendImageUrl(selectedImgList);
            } else {
                img = imgUrls.toString();
            }
            presenter.aDDRiskSources(bean.getFLID(),
                    bean.getFRID(),
                    etRiskDetailLocationRight.getText().toString(),
                    etRiskDetailChargeManRight.getText().toString(),
                    selectLecBeans == null ? bean.getFRFractionL() : selectLecBeans.get(0).getScore(),
                    selectLecBeans == null ? bean.getFRFractionE() : selectLecBeans.get(1).getScore(),
                    selectLecBeans == null ? bean.getFRFractionC() : selectLecBeans.get(2).getScore(),
                    bean.getFRClassify(),
                    img,
                    null);
        }
    }

    /**
     * 逐个上传各管控措施压缩后的图片到OSS，全部完成后提交
     */
    private void uploadFiles1(final List<GetTRiskSourcesDataDetBean.DataBean.TableBean> strings) {
        // Uploads every measure's compressed photos as one stream and appends each returned URL to
        // the upload list of the bean that owns the file. Submit is triggered once the count
        // reaches the total.
        if (strings == null || strings.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }

        final int[] imageCount = {0};

        // Pairs each compressed path with its owning bean, so a result can be routed back without
        // relying on emission order.
        final List<WrapUploadBean> compressImgList = new ArrayList<>();
        final HashMap<String, GetTRiskSourcesDataDetBean.DataBean.TableBean> ridMap = new HashMap<>();

        for (GetTRiskSourcesDataDetBean.DataBean.TableBean bean :
                strings) {
            // Cleared first so a repeated submit does not keep URLs from an earlier attempt.
            bean.getPic().getUploadImgList().clear();
            for (String path : bean.getPic().getCompressImgList()) {
                ridMap.put(path, bean);
                compressImgList.add(new WrapUploadBean(path, bean));
            }
        }

        // No measure has photos, so this side counts as done immediately and submit checks whether
        // the scene upload has finished too.
        if (compressImgList.size() <= 0) {
            //无本地文件
            controlMeasuresPicWait = true;
            submit();
            return;
        }

        img_subscribe1 = OssUtils.asyncTaskUploadMultipleFile1(this, compressImgList, "image/safexin-school/")
                .compose(this.<WrapUploadBean>bindToLifecycle())
                .subscribe(new Consumer<WrapUploadBean>() {
                               @Override
                               public void accept(WrapUploadBean s) throws Exception {
                                   PrintUtil.printLog(s.getUploadPath());
                                   if (!TextUtils.isEmpty(s.getUploadPath())) {
                                       // Only non-empty results count toward completion, as in
                                       // uploadFiles. On error every compressed file is deleted.
                                       s.getTableBean().getPic().getUploadImgList().add(s.getUploadPath());
                                       imageCount[0]++;
                                       if (imageCount[0] >= compressImgList.size()) {
                                           img_subscribe1.dispose();
                                           controlMeasuresPicWait = true;
                                           submit();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showShort("图片上传失败！");
                                PrintUtil.printLog(throwable.getMessage());
                                for (WrapUploadBean bean : compressImgList) {
                                    FileUtil.deleteFile(bean.compressPath);
                                }
                            }
                        });
    }

    /**
     * Pads the title bar under a transparent status bar with dark icons, and resizes the window
     * when the keyboard opens so the edit fields stay reachable.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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
     * Splits a "Ψ"-joined string into paths. Null gives an empty mutable list; otherwise
     * Arrays.asList returns a fixed-size view that cannot grow or shrink.
     */
    private List<String> getImgs(String img) {
        if (img == null) {
            return new ArrayList<>();
        }
        String[] split = img.split("Ψ");
        return Arrays.asList(split);
    }

    /**
     * Reloads the detail through getRiskSourcesDet when an event carries this class's name; other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals(RiskDetailActivity.class.getName())) {
            presenter.getRiskSourcesDet(fLID);
        }
    }

    /**
     * One file in the control-measure upload: its compressed path, the bean it belongs to, and the
     * uploaded URL, which uploadFiles1 reads through getUploadPath.
     */
    public static class WrapUploadBean {
        public String compressPath;
        public String uploadPath;
        public GetTRiskSourcesDataDetBean.DataBean.TableBean tableBean;

        public WrapUploadBean(String compressPath, GetTRiskSourcesDataDetBean.DataBean.TableBean tableBean) {
            this.compressPath = compressPath;
            this.tableBean = tableBean;
        }

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }

        public String getCompressPath() {
            return compressPath;
        }

        public void setCompressPath(String compressPath) {
            this.compressPath = compressPath;
        }

        public GetTRiskSourcesDataDetBean.DataBean.TableBean getTableBean() {
            return tableBean;
        }

        public void setTableBean(GetTRiskSourcesDataDetBean.DataBean.TableBean tableBean) {
            this.tableBean = tableBean;
        }
    }
}
