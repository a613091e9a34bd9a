/*
 * Shows the check items of one special inspection, keyed by the fSID extra, as a paged list that
 * can be filtered, and lets the user record a result for an item. All loading goes through the
 * presenter. List pages come back to setTSpecialDetData. Item details, submit results and the
 * sub-item list all come back to setData, which tells them apart by the type of their data.
 * Tapping an item fetches its details and opens a dialog: read-only for checked items, and for
 * unchecked ones a form for the result, a remark and up to eight photos. On submit, photos are
 * compressed with Luban, uploaded through OssUtils and joined with Ψ, then sent with the result; a
 * successful submit reloads page 1 and closes the dialog.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.adapter.PhotoPreviewAdapter;
import com.elronix.safeheart.adapter.SpecialInspectDetailAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetSubitemDataBean;
import com.elronix.safeheart.bean.GetTSpecialDataBean;
import com.elronix.safeheart.bean.GetTSpecialDetBean;
import com.elronix.safeheart.bean.GetTSpecialDetDataBean;
import com.elronix.safeheart.bean.SpecialOperateBean;
import com.elronix.safeheart.contact.SpecialInspectContact;
import com.elronix.safeheart.presenter.SpecialInspectPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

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
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Serves as the presenter's view and as the listener of the dialog's photo grid, which reports
 * add, tap and removal events back here.
 */
public class SpecialInspectDetailActivity extends BaseActivity<SpecialInspectContact.presenter> implements
        SpecialInspectContact.view, GridImageAdapter.OnAddPicClickListener
        , GridImageAdapter.OnItemClickListener,GridImageAdapter.OnDataChangedListener{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_specialInspectDetail_filter1)
    LinearLayout llSpecialInspectDetailFilter1;
    @BindView(R.id.tv_specialInspectDetail_filter1)
    TextView tvSpecialInspectDetailFilter1;
    @BindView(R.id.ll_specialInspectDetail_filter3)
    LinearLayout llSpecialInspectDetailFilter3;
    @BindView(R.id.tv_specialInspectDetail_filter3)
    TextView tvSpecialInspectDetailFilter3;
    @BindView(R.id.rv_specialInspectDetail_rv)
    RecyclerView rvSpecialInspectDetailRv;
    @BindView(R.id.pfl_specialInspectDetail_refresh)
    PtrClassicFrameLayout pflSpecialInspectDetailRefresh;

    /**
     * Labels of the status filter. The picked index is sent unchanged as fStatus, so 0 means all
     * and picking 不合格, for example, sends 2.
     */
    private String[] statusSearch = {"全部", "合格", "不合格", "已检查", "未检查"};
    /**
     * Null until the sub-item list arrives in setData. Slot 0 is always 全部, which maps to an empty
     * fSubitem.
     */
    private String[] subSearch;
    private String fSID;
    /**
     * DID of the item whose detail dialog is open. It is set when an item is tapped and is the
     * target of every submission.
     */
    private String selectDID;

    private SpecialInspectDetailAdapter mSpecialInspectAdapter;
    private ListPopup listPopup;

    private SuperButton sbSubmit;//检查结果提交按钮

    private CheckedTextView ctvQualified;

    private CheckedTextView ctvUnQualified;

    private RecyclerView rvInspectPhoto;


    /**
     * Local paths of the photos picked in the open dialog. The grid adapter holds this same list
     * object, and it is kept in the same order as imageResult.
     */
    private List<String> selectedImgList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Gallery beans matching selectedImgList one to one. They are passed back to the gallery as
     * its preselection, so earlier picks stay ticked.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * Output paths of the latest compression run. The upload step reads this list, and its size
     * decides when every upload has arrived.
     */
    private List<String> compressImgList = new ArrayList<>();
    private Disposable img_subscribe;
    /**
     * Uploaded image URLs joined by Ψ. It is reset on each submit click, so a retry does not carry
     * URLs from an earlier attempt.
     */
    private StringBuilder imgUrls;


    /**
     * Current query state. Every list request sends fSID with these three values, and any filter
     * change or refresh puts page back to 1.
     */
    private int page = 1;
    private String fSubitem = "";
    private int fStatus = 0;
    private ConvenientBanner cBannerPhoto;
    private AlertDialog alertDialog;
    private PopupWindow popupWindow;
    /**
     * Root of the open detail dialog; the full-screen photo preview is anchored to it.
     */
    private View view;
    private int selectedCount;
    private EditText etRemark;

    /**
     * Opens the screen for one inspection; initView reads the fSID extra back.
     */
    public static void start(Context context, String fSID) {
        Intent intent = new Intent(context, SpecialInspectDetailActivity.class);
        intent.putExtra("fSID", fSID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Without the extra, fSID stays null and is still sent to both requests below.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("fSID")) {
            fSID = intent.getStringExtra("fSID");
        }
        // The list answer goes to setTSpecialDetData with isAdd false. The sub-item answer goes to
        // setData, where subSearch is built.
        presenter.getTSpecialDetData(fSID, fSubitem, fStatus, page,false);
        //获取检查类目
        presenter.getSubitemData(fSID);

        // Pull to refresh clears both filters and their labels, then reloads page 1 as a fresh
        // list. The header closes as soon as the request is sent, not when the data returns.
        pflSpecialInspectDetailRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                fSubitem = "";
                fStatus = 0;
                tvSpecialInspectDetailFilter3.setText("全部");
                tvSpecialInspectDetailFilter1.setText(statusSearch[0]);
                presenter.getTSpecialDetData(fSID, fSubitem, fStatus, page,false);
                pflSpecialInspectDetailRefresh.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
    }

    /**
     * Builds the dialog body for one item and wires its controls. It clears both photo lists and
     * makes a new grid adapter, so each dialog starts with no photos. It overwrites the shared
     * fields view, ctvQualified, ctvUnQualified, sbSubmit, etRemark, rvInspectPhoto and adapter,
     * so these always refer to the latest dialog.
     */
    private View initDialogView(GetTSpecialDetBean.DataBean dataBean) {
        //清除图片数据
        imageResult.clear();
        view = LayoutInflater.from(context).inflate(R.layout.dialog_special_inspect_opration, null);
        ImageView ivClose = view.findViewById(R.id.iv_dialogSpecialInspectOpration_close);
        TextView tvSubContent = view.findViewById(R.id.tv_dialogSpecialInspectOpration_subContent);
        TextView tvQuestion = view.findViewById(R.id.tv_dialogSpecialInspectOpration_question);
        TextView tvAccordingToStandard = view.findViewById(R.id.tv_dialogSpecialInspectOpration_accordingToStandard);
        TextView tvReachingTheStandard = view.findViewById(R.id.tv_dialogSpecialInspectOpration_reachingTheStandard);

        ctvQualified = view.findViewById(R.id.ctv_dialogSpecialInspectOpration_qualified);
        ctvUnQualified = view.findViewById(R.id.ctv_dialogSpecialInspectOpration_unQualified);

        rvInspectPhoto = view.findViewById(R.id.tv_dialogSpecialInspectOpration_inspectPhoto);

        RecyclerView rvRectificationPhoto = view.findViewById(R.id.rv_dialogSpecialInspectOpration_rectificationPhoto);

        sbSubmit = view.findViewById(R.id.sb_dialogSpecialInspectOpration_submit);

        TextView tvRectification = view.findViewById(R.id.tv_dialogSpecialInspectOpration_rectification);
        TextView tvRectificationPhoto = view.findViewById(R.id.tv_dialogSpecialInspectOpration_rectificationPhoto);

        TextView tvInspectResult = view.findViewById(R.id.tv_dialogSpecialInspectOpration_inspectResult);
        TextView tvRemark = view.findViewById(R.id.tv_dialogSpecialInspectOpration_remark);
        TextView tvRemarkTip = view.findViewById(R.id.tv_dialogSpecialInspectOpration_remarkTip);

        View vContentFirstFill = view.findViewById(R.id.v_dialogSpecialInspectOpration_view1);

        LinearLayout llInspectStatus = view.findViewById(R.id.ll_dialogSpecialInspectOpration_inspectStatus);


        etRemark = view.findViewById(R.id.et_dialogSpecialInspectOpration_remark);

        // The two checked views act as a radio pair. Ticking qualified needs only the choice to
        // enable submit, while unqualified also needs at least one photo (see checkFileds).
        ctvQualified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置合格的状态
                ctvUnQualified.setChecked(false);
                ctvQualified.setChecked(true);
                changeBtnStateForQualified();
            }
        });

        ctvUnQualified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置不合格的状态
                ctvUnQualified.setChecked(true);
                ctvQualified.setChecked(false);
                changeBtnState();
            }
        });

        // Closing only dismisses the dialog. Picked photos stay in the lists until the next dialog
        // clears them.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The grid shows this same list object, so clearing it here and refilling it elsewhere,
        // then calling notifyDataSetChanged, is what updates the grid.
        selectedImgList.clear();
        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        // The limit of eight matches maxSize(8) on the gallery in selectedImgForMedia.
        adapter.setSelectMax(8);

        rvInspectPhoto.setHasFixedSize(true);
        rvInspectPhoto.setNestedScrollingEnabled(false);
        rvInspectPhoto.setAdapter(adapter);

        tvSubContent.append(dataBean.getFSubitem());
        tvQuestion.setText(dataBean.getFQuestion());
        tvAccordingToStandard.setText(dataBean.getFAccordingTo());
        tvReachingTheStandard.setText(dataBean.getFStandard());

        //FBearFruit=0未检查；FBearFruit=1合格；其他为不合格；FHandle=3已整改；FHandle=4未整改
        if (dataBean.getFBearFruit()==0){//未检查
            // An unchecked item gets the editable form: the rectification and stored-remark parts
            // are hidden. The submit click resets imgUrls before testUpImg starts compression and
            // upload.
            rvRectificationPhoto.setVisibility(View.GONE);
            tvRectification.setVisibility(View.GONE);
            tvRectificationPhoto.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
            tvRemarkTip.setVisibility(View.GONE);

            sbSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgUrls = new StringBuilder();
                    testUpImg();
                }
            });
            // checkFiledsForQualified fails while neither box is ticked, so the button starts
            // disabled.
            changeBtnStateForQualified();
        }else {//已检查

            //隐藏检查结果提示布局
            llInspectStatus.setVisibility(View.GONE);
            // A checked item is read-only: the result choice, the remark input and the submit
            // button are all hidden.
            etRemark.setVisibility(View.GONE);
            sbSubmit.setVisibility(View.GONE);

            // A qualified item hides the whole rectification section and the spacer view. An
            // unqualified item hides only the rectification-photo label, and only when FHandle is
            // 4.
            if (dataBean.getFBearFruit()==1){//合格
                tvRectification.setVisibility(View.GONE);//隐藏是否整改提示
                rvRectificationPhoto.setVisibility(View.GONE);
                tvRectificationPhoto.setVisibility(View.GONE);
                vContentFirstFill.setVisibility(View.GONE);
            }else{//不合格
                //判断是否已经整改
                if (dataBean.getFHandle() == 4){//未整改
                    tvRectificationPhoto.setVisibility(View.GONE);
                }
            }
            // Any FBearFruit other than 1 reaches this line and is shown as 不合格.
            tvInspectResult.append(dataBean.getFBearFruit()==1 ? "合格":"不合格");
            //显示检查图片，没有图片则隐藏Recyclerview控件
            final String img =dataBean.getFIMG();
            // Stored images are one string joined by Ψ, so "a.jpgΨb.jpg" becomes two previews.
            // This replaces the GridImageAdapter set above, so a checked item shows read-only
            // photos that open the full-screen viewer.
            if (img != null && img.length()>0){
                String[] images  = img.split("Ψ");
                final List<String> strings = Arrays.asList(images);
                PhotoPreviewAdapter adapter = new PhotoPreviewAdapter(context, strings);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        showPopupWindow(position, strings);
                    }
                });
                rvInspectPhoto.setAdapter(adapter);
            }else{
                rvInspectPhoto.setVisibility(View.GONE);
            }
            if (dataBean.getFRemarks()!=null && dataBean.getFRemarks().length()>0){
                tvRemark.setText(dataBean.getFRemarks());
            }else{
                tvRemark.setVisibility(View.GONE);
            }
            // Only FHandle 3 reads 已整改; any other value, not just 4, shows 未整改.
            tvRectification.append(dataBean.getFHandle()==3?"已整改":"未整改");

            //有整改图片时显示整改图片
            String fEndImg = dataBean.getFEndImg();
            // Rectification images use the same Ψ splitting. When there are none, the
            // rectification list is left with no adapter.
            if (fEndImg!=null && fEndImg.length()>0){
                String[] endImgs = fEndImg.split("Ψ");
                final List<String> endImgList = Arrays.asList(endImgs);
                PhotoPreviewAdapter photoPreviewAdapter = new PhotoPreviewAdapter(context, endImgList);
                photoPreviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        showPopupWindow(position, endImgList);
                    }
                });
                // Rectification photos go into their own RecyclerView, next to the inspection
                // photos.
                rvRectificationPhoto.setAdapter(photoPreviewAdapter);
            }
        }



        return view;
    }

    /**
     * Rule applied while unqualified or nothing is ticked: a choice must be made and at least one
     * photo picked. It returns the message to show, or null when submit may proceed.
     */
    private String checkFileds() {
        if (!ctvQualified.isChecked() && !ctvUnQualified.isChecked()) {
            return "请确认检查结果";
        }
        if (selectedImgList.size() <= 0) {
            return "请选择检查图片";
        }
        return null;
    }
    /**
     * Looser rule used while qualified is ticked: only a choice is required and photos are
     * optional.
     */
    private String checkFiledsForQualified() {
        if (!ctvQualified.isChecked() && !ctvUnQualified.isChecked()) {
            return "请确认检查结果";
        }
        return null;
    }

    @Override
    public SpecialInspectPresenter initPresenter() {
        return new SpecialInspectPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_special_inspect_detail;
    }

    /**
     * Three kinds of answer arrive here, told apart by the type of getData(). The checks are
     * separate ifs, so each response runs only the branch that matches its type.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof GetTSpecialDetBean.DataBean) {
            GetTSpecialDetBean.DataBean dataBean = (GetTSpecialDetBean.DataBean) result.getData();
            // The dialog is not cancelable, so only the close icon or a successful submit
            // dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(initDialogView(dataBean));
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        }
        // A submit result shows the server message, reloads page 1 as a fresh list with the
        // current filters, then closes the dialog opened by the detail branch.
        if (result.getData() instanceof SpecialOperateBean.DataBean) {
            SpecialOperateBean.DataBean dataBean = (SpecialOperateBean.DataBean) result.getData();
            Toast.makeText(context, dataBean.getFMessage(),Toast.LENGTH_SHORT).show();
            page = 1;
            presenter.getTSpecialDetData(fSID, fSubitem, fStatus, page,false);
            alertDialog.dismiss();
        }
        // Puts 全部 in front of the sub-item names; three sub-items, for example, give an array of
        // four, with their names in indices 1 to 3.
        if (result.getData() instanceof GetSubitemDataBean.DataBean) {
            GetSubitemDataBean.DataBean dataBean = (GetSubitemDataBean.DataBean) result.getData();
            List<GetSubitemDataBean.DataBean.TableBean> table = dataBean.getTable();
            subSearch = new String[table.size() + 1];
            subSearch[0] = "全部";
            for (int i = 0; i < table.size(); i++) {
                subSearch[i + 1] = table.get(i).getFSubitem();
            }
        }
    }

    @Override
    public void setTSpecialData(GetTSpecialDataBean.DataBean data, boolean isAdd) {

    }

    /**
     * With isAdd false the list is replaced by a new adapter holding this page. With isAdd true
     * the page is appended, and an empty page ends load-more.
     */
    @Override
    public void setTSpecialDetData(GetTSpecialDetDataBean.DataBean data, boolean isAdd) {

        if (isAdd) {
            if (data.getVSpecialDetList().size() <= 0) {
                mSpecialInspectAdapter.loadMoreEnd();
            } else {
                mSpecialInspectAdapter.addData(data.getVSpecialDetList());
                mSpecialInspectAdapter.loadMoreComplete();
            }
        } else {
            // A new adapter is made on every first-page load, so the item click and load-more
            // listeners are attached again each time.
            mSpecialInspectAdapter = new SpecialInspectDetailAdapter(data.getVSpecialDetList());
            mSpecialInspectAdapter.setEmptyView(R.layout.empty_layout, rvSpecialInspectDetailRv);
            rvSpecialInspectDetailRv.setAdapter(mSpecialInspectAdapter);

            mSpecialInspectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Detail loading is asynchronous: selectDID is remembered now, and the dialog
                    // opens when the detail reaches setData.
                    GetTSpecialDetDataBean.DataBean.VSpecialDetListBean vSpecialDetListBean = (GetTSpecialDetDataBean.DataBean.VSpecialDetListBean) adapter.getItem(position);
                    selectDID = vSpecialDetListBean.getFDID();
                    presenter.getTSpecialDet(vSpecialDetListBean.getFDID());
                }
            });

            mSpecialInspectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // page is bumped before the request; its answer comes back with isAdd true and
                    // is appended.
                    page++;
                    presenter.getTSpecialDetData(fSID, fSubitem, fStatus, page,true);
                }
            }, rvSpecialInspectDetailRv);
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Full screen with a transparent status bar and the title bar padded below it; the window
        // resizes when the soft keyboard shows.
        mImmersionBar.fullScreen(true)
                .titleBar(titleBar)
                .statusBarAlpha(0)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                }).init();
    }

    /**
     * Both filters open a ListPopup below the tapped row. A pick updates the label, resets page to
     * 1 and reloads the list using both filters.
     */
    @OnClick({R.id.ll_specialInspectDetail_filter1, R.id.ll_specialInspectDetail_filter3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_specialInspectDetail_filter1:
                List<String> statusList = Arrays.asList(statusSearch);
                listPopup = new ListPopup(SpecialInspectDetailActivity.this, statusList, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        tvSpecialInspectDetailFilter1.setText(statusSearch[position]);
                        fStatus = position;
                        page = 1;
                        presenter.getTSpecialDetData(fSID, fSubitem, fStatus, page,false);
                        listPopup.dismiss();
                    }
                });
                listPopup.setPopupGravity(Gravity.CENTER_HORIZONTAL);
                listPopup.showPopupWindow(view);
                break;
            case R.id.ll_specialInspectDetail_filter3:
                // The sub-item popup opens only after setData has filled subSearch; before that,
                // the tap does nothing.
                if (subSearch != null && subSearch.length > 0) {
                    List<String> subList = Arrays.asList(subSearch);
                    listPopup = new ListPopup(SpecialInspectDetailActivity.this, subList, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            tvSpecialInspectDetailFilter3.setText(subSearch[position]);
                            // Index 0 (全部) is sent as an empty string, the same value refresh uses
                            // for no sub-item filter.
                            fSubitem = position == 0 ? "" : subSearch[position];
                            page = 1;
                            presenter.getTSpecialDetData(fSID, fSubitem, fStatus, page,false);
                            listPopup.dismiss();
                        }
                    });
                    listPopup.setPopupGravity(Gravity.CENTER_HORIZONTAL);
                    listPopup.showPopupWindow(view);
                }
                break;
        }
    }

    // 处理选择的照片的地址 which==0是相册，其他是相机
    private void selectedImgForMedia(final int which) {
        // All three permissions are requested for both sources. If any is not granted, a toast
        // shows and nothing opens; a denial also jumps to the app's permission settings.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    if (which == 0) {
                        //多选图片并且不显示拍照，最多8张
                        RxGalleryFinal
                                .with(SpecialInspectDetailActivity.this)
                                .selected(imageResult)
                                .image()
                                .multiple()
                                .maxSize(8)
                                .hideCamera()
                                .imageLoader(ImageLoaderType.GLIDE)
                                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                        // The gallery returns the whole selection, so both lists
                                        // are replaced, not appended. They are filled in the same
                                        // order to stay index-aligned.
                                        if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                            imageResult.clear();
                                            imageResult.addAll(imageMultipleResultEvent.getResult());
                                            selectedImgList.clear();
                                            for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                            }
                                            adapter.notifyDataSetChanged();
                                            changeImaLayout();
                                            // The submit button is re-checked under the rule that
                                            // matches the ticked result.
                                            if (ctvQualified.isChecked()) {
                                                changeBtnStateForQualified();
                                            }else{
                                                changeBtnState();
                                            }
                                        }
                                    }
                                }).openGallery();
                    } else {
                        // The camera result comes back through onActivityResult, not through a
                        // callback here.
                        RxGalleryFinalApi.openZKCamera(SpecialInspectDetailActivity.this);
                    }
                } else {
                    ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                XXPermissions.gotoPermissionSettings(SpecialInspectDetailActivity.this.context);
            }
        });
    }

    /**
     * Shows the given list full screen, starting at the tapped position. The popup is focusable
     * and touchable outside so it can be dismissed, and it is anchored to the dialog root held in
     * view.
     */
    private void showPopupWindow(int position, List<String> images) {
        FrameLayout popupView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_photo_preview, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
        showPhotoAds(images,position);
    }

    /**
     * Pages through the images without looping, starting at firstPos; each page is an ImageHolder.
     */
    private void showPhotoAds(List<String> images, int firstPos) {
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, images)
                .setFirstItemPos(firstPos)
                .setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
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
    }

    /**
     * One preview page: a zoomable PhotoView that closes the popup on tap and toasts the current
     * page index on long press.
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
                public void onClick(View view) {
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
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String path) {
            // Used both for local picks and for the stored image strings split from FIMG and
            // FEndImg.
            GlideUtils.loadImage(context, path, imageView);
        }
    }

    @Override
    public void onAddPicClick() {
        // which is 0 for 相册 and 1 for 相机, following the order of the items; selectedImgForMedia
        // treats 0 as the album and anything else as the camera.
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void onItemClick(int position, View v) {
        // Previews the picked local photos, starting from the tapped one.
        showPopupWindow(position, selectedImgList);
    }

    /**
     * The grid reports a removed photo by position. The same index is dropped from imageResult,
     * which is filled in step with selectedImgList, and the submit state is re-checked.
     */
    @Override
    public void onDataChanged(List<String> datas,int position) {
        imageResult.remove(position);
        changeImaLayout();
        if (ctvQualified.isChecked()) {
            changeBtnStateForQualified();
        }else{
            changeBtnState();
        }
    }

    //拍照处理图片
    private void processCameraPhoto(String path) {
        // Adds one camera shot to both lists. The MediaBean puts it in the gallery's preselection
        // the next time the gallery opens.
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);

        adapter.notifyDataSetChanged();
        changeImaLayout();

        if (ctvQualified.isChecked()) {
            changeBtnStateForQualified();
        }else{
            changeBtnState();
        }
    }

    private void changeImaLayout() {
    }

    /**
     * Enables submit only when checkFileds passes, so an unqualified result also needs a photo.
     */
    private void changeBtnState() {
        String msg = checkFileds();
        if (msg == null) {
            sbSubmit.setEnabled(true);
        } else {
            sbSubmit.setEnabled(false);
        }
    }

    /**
     * Enables submit as soon as a result is ticked; photos play no part in this rule.
     */
    private void changeBtnStateForQualified(){
        String msg = checkFiledsForQualified();
        if (msg == null) {
            sbSubmit.setEnabled(true);
        } else {
            sbSubmit.setEnabled(false);
        }
    }

    /**
     * Handles the camera opened by openZKCamera. With request code 19001 and RESULT_OK, it uses
     * RxGalleryFinalApi.fileImagePath when that file exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath())
                    && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                // If the file is missing: below API 24 the camera opens again with a media-scan
                // callback, and its first path is used. On 24 and above, the expected path is used
                // as is.
                if (Build.VERSION.SDK_INT < 24) {
                    RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(String[] strings) {
                            PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                            processCameraPhoto(strings[0]);
                        }
                    });
                } else {//Android 7.0系统拍照的特殊处理
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                }
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }

    /**
     * Submits the open item's result, sending 1 when qualified is ticked and 2 otherwise. With no
     * photos it submits at once with an empty image string. Otherwise it compresses, then uploads,
     * and the submit happens at the end of uploadFiles.
     */
    void testUpImg() {//按钮提交
        //1.文件本地压缩
        if ((ctvQualified.isChecked() && selectedImgList == null) || selectedImgList.size() == 0) {
            //直接调接口
            presenter.specialOperate(selectDID, (ctvQualified.isChecked() ? "1" : "2"), "", etRemark.getText().toString());
            return;
        }
        // selectedImgList is never null, so the early branch above runs exactly when it is empty;
        // from here on at least one photo is set.
        DialogHelper.getInstance().show(this, "处理中....");
        // observeOn(io) comes before map, so Luban compression runs off the main thread and its
        // result is handled back on the main thread.
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Reads the selectedImgList field rather than the argument, which is the
                        // same list. Compressed paths go into the shared compressImgList.
                        List<File> files = Luban.with(SpecialInspectDetailActivity.this).load(selectedImgList).get();
                        if (files != null && files.size() > 0) {
                            compressImgList.clear();
                            for (File f : files) {
                                compressImgList.add(f.getAbsolutePath());
                            }
                        }
                        return compressImgList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        //压缩图片成功
                        DialogHelper.getInstance().close();
                        // Upload starts only when compression yielded paths; the progress dialog
                        // closes either way.
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        DialogHelper.getInstance().close();
                        ToastUtil.showShort("图片压缩失败！");
                        PrintUtil.printLog(throwable.getMessage());
                    }
                });

    }

    /**
     * Uploads every compressed file and counts the non-empty URLs emitted. When the count reaches
     * compressImgList.size(), it disposes the subscription, removes the trailing Ψ and submits.
     * The subscription is tied to the activity lifecycle.
     */
    private void uploadFiles() {
        //2.上传文件到OSS
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        selectedCount = selectedImgList.size();
        // A one-element array lets the anonymous consumer change the counter, since captured
        // locals must be effectively final.
        final int[] imgCount = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        if (!TextUtils.isEmpty(s)) {
                            //图片路径
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            imgUrls.append(s).append("Ψ");
                            imgCount[0]++;
                            // For example, two files emitting u1 and u2 build "u1Ψu2Ψ", which
                            // becomes "u1Ψu2" before submit.
                            if (imgCount[0] == compressImgList.size()) {
                                img_subscribe.dispose();
                                //上传完图片后提交检查结果
                                imgUrls.deleteCharAt(imgUrls.length() - 1);
                                // checkFileds runs again here, so the request is sent only if a
                                // result is still ticked and photos are still listed.
                                String msg = checkFileds();
                                if (msg == null) {
                                    presenter.specialOperate(selectDID, (ctvQualified.isChecked() ? "1" : "2"), imgUrls.toString(), etRemark.getText().toString());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        //删除已经压缩的图片
                        for (String f : compressImgList) {
                            // On failure the compressed copies are deleted. URLs gathered so far
                            // stay in imgUrls until the next submit click resets it.
                            FileUtil.deleteFile(f);
                        }
                    }
                });
    }
}
