/*
 * Collects a risk report (title, a two-part risk type picked on another screen, a description and
 * photos) and submits it through the presenter. Photos come from the gallery or the camera. Their
 * paths go into selectedImgList, which the grid adapter shows, and their MediaBeans into
 * imageResult, which is fed back to the gallery as the preselection. changeBtnState re-checks the
 * submit button after every input change. Submitting runs a fixed chain: testUpImg compresses the
 * photos on an IO thread into compressImgList, uploadFiles sends those files to OSS and joins the
 * returned addresses, and presenter.entRiskInsert posts the form. setData closes the screen when
 * the server reports success, and tapping a thumbnail opens a full-screen swipeable preview in a
 * PopupWindow.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskContact;
import com.elronix.safeheart.presenter.RiskPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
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
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Serves as the presenter's view, so responses arrive in setData. It also listens for the grid
 * adapter's add-photo, item-tap and item-removed events.
 */
public class RiskIdentificationActivity extends BaseActivity<RiskContact.presenter> implements GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener, RiskContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_riskIdentification_title)
    EditText etRiskIdentificationTitle;//风险标题
    @BindView(R.id.rl_riskIdentification_type)
    RelativeLayout rlRiskIdentificationType;//风险类型
    @BindView(R.id.et_riskIdentification_describe)
    EditText etRiskIdentificationDescribe;//风险描述
    @BindView(R.id.sb_riskIdentification_submit)
    SuperButton sbConfirmCommit;//提交
    @BindView(R.id.rv_riskIdentification_list)
    RecyclerView rvRiskIdentificationList;//图片
    @BindView(R.id.tv_riskIdentification_typeName)
    TextView tvRiskIdentificationTypeName;//风险类型名称
    @BindView(R.id.iv_close)
    ImageView ivBase;

    /**
     * Shows selectedImgList by reference, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private GridImageAdapter adapter;
    /**
     * Holds the original file paths. It is the input to compression and the list whose emptiness
     * blocks submitting.
     */
    private List<String> selectedImgList = new ArrayList<>();//主界面imageView显示的图片
    /**
     * Refilled on the IO thread from Luban's output, but only when compression returns at least
     * one file.
     */
    private List<String> compressImgList = new ArrayList<>();//压缩的图片
    /**
     * Kept index-aligned with selectedImgList: the gallery result rebuilds both lists in the same
     * order, and removals are applied by position in onDataChanged.
     */
    private List<MediaBean> imageResult = new ArrayList<>();//选择的图片
    /**
     * Stays null until the first upload address arrives and is reset to null at the start of each
     * upload run.
     */
    private StringBuilder imgUrls;//图片地址的拼接
    /**
     * Kept so the upload consumer can dispose the stream once every address has arrived.
     */
    private Disposable img_subscribe;//图片上传订阅
    /**
     * Set only from the result of request code 100. Both must be non-empty before the submit
     * button is enabled.
     */
    private String fRiskType1, fRiskType2;//风险类型
    private int selectedCount;//选择的图片数量
    /**
     * Held as a field so a tap inside ImageHolder can dismiss the preview.
     */
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click handlers through the generated ViewBinding; this
        // must happen before initView touches any view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        rvRiskIdentificationList.setHasFixedSize(true);
        //解决scrollView嵌套RecycleView滑动一半问题
        rvRiskIdentificationList.setNestedScrollingEnabled(false);// 禁止滑动

        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        adapter.setSelectMax(1);
        rvRiskIdentificationList.setAdapter(adapter);

        // Both fields share one watcher, so typing in either re-evaluates the submit button.
        etRiskIdentificationDescribe.addTextChangedListener(textWatcher);
        etRiskIdentificationTitle.addTextChangedListener(textWatcher);
    }

    /**
     * Only onTextChanged does work; the other two callbacks are required by the interface.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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

    @Override
    public RiskContact.presenter initPresenter() {
        return new RiskPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_identification;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)    //解决状态栏和布局重叠问题，任选其一
                .statusBarAlpha(0.0f)      //透明度
                .statusBarDarkFont(true)   //字体深色
                .keyboardEnable(true)    //解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode   (必须)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调(必须)
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    /**
     * Passes no extras, because the screen gathers all of its input itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RiskIdentificationActivity.class);
        context.startActivity(intent);
    }


    /**
     * Both clicks arrive through the debounced listeners set up by the ViewBinding. The type row
     * opens RiskTypeActivity with request code 100, which onActivityResult matches, and submit
     * starts the compress-then-upload chain.
     */
    @OnClick({R.id.rl_riskIdentification_type, R.id.sb_riskIdentification_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_riskIdentification_type://风险类型
                RiskTypeActivity.start(this, 100);
                break;
            case R.id.sb_riskIdentification_submit://提交
                testUpImg();
                break;
        }
    }

    @Override
    public void onAddPicClick() {
        // The tapped item index is passed on: 0 opens the gallery and any other index opens the
        // camera.
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //权限拦截
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    /**
     * The preview opens at the tapped position.
     */
    @Override
    public void onItemClick(int position, View v) {
        //点击预览图片
        showPopupWindow(position, selectedImgList);
    }

    /**
     * Removes the same index from imageResult so it stays aligned with the displayed paths, then
     * re-checks the button because the photo list may now be empty.
     */
    @Override
    public void onDataChanged(List<String> datas, int position) {
        imageResult.remove(position);
        changeBtnState();
    }

    /**
     * 预览图片
     *
     * @param position
     */
    private void showPopupWindow(int position, List<String> images) {
        // Inflated without a parent; the PopupWindow below gives it full-screen size.
        FrameLayout popupView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_photo_preview, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key events and the back key can dismiss it.
        popupWindow.setFocusable(true);
        // 设置黑色背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The banner is looked up inside the newly inflated popup view, so each preview gets a
        // fresh banner.
        cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
        showPhotoAds(images, position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * 查看图片
     *
     * @param images
     * @param firstPos:从哪个位置开始展示
     */
    private void showPhotoAds(List<String> images, int firstPos) {
        // Each page is an ImageHolder built on the photo_view layout. Looping is off, so swiping
        // stops at the first and last photo, and the page-change callbacks are left empty.
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, images).setFirstItemPos(firstPos).setCanLoop(false)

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

    //提交风险标题、类型、描述,FIsSuccess为1时表示提交成功
    @Override
    public void setData(HttpResponse result) {
        // Responses whose data is not a TaskAddResultBean.DataBean are ignored. For the rest, the
        // server message is always shown, and the screen finishes only when FIsSuccess is 1.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean data = (TaskAddResultBean.DataBean) result.getData();
            Toast.makeText(context, data.getFMessage(), Toast.LENGTH_SHORT).show();
            if (data.getFIsSuccess() == 1) {
                finish();
            }
        }
    }

    /**
     * Requests camera, storage-read and storage-write together and acts only if all three are
     * granted. A partial grant shows a toast, and a denial shows a toast and opens the app's
     * permission settings.
     */
    private void selectedImgForMedia(final int which) {
        //权限拦截
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (which == 0) {
                                // Multiple-selection gallery of up to 8 images with the in-gallery
                                // camera hidden, preselected with the current imageResult.
                                RxGalleryFinal.with(RiskIdentificationActivity.this).selected(imageResult).image().multiple().maxSize(8).hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE).subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                        // The gallery result replaces the previous selection
                                        // rather than adding to it. Both lists are rebuilt only
                                        // when the result is non-empty, so an empty pick leaves
                                        // the old thumbnails in place.
                                        if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                            imageResult.clear();
                                            imageResult.addAll(imageMultipleResultEvent.getResult());
                                            selectedImgList.clear();
                                            // Paths are copied in result order so
                                            // selectedImgList[i] matches imageResult[i].
                                            for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                            }
                                            adapter.notifyDataSetChanged();
                                            changeBtnState();
                                        }
                                    }
                                }).openGallery();
                            } else {
                                // The captured photo comes back through onActivityResult rather
                                // than through a subscriber.
                                RxGalleryFinalApi.openZKCamera(RiskIdentificationActivity.this);
                            }
                        } else {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，" +
                                    "为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，" +
                                "为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(RiskIdentificationActivity.this.context);
                    }
                });
    }

    /**
     * 根据输入状态改变提交按钮是否可用
     */
    private void changeBtnState() {
        // Enabled only when all four inputs are present. For example, a title "A", a chosen type
        // and one photo with an empty description gives false.
        boolean b = true;
        if (etRiskIdentificationTitle.getText().toString().length() <= 0) b = false;
        if (fRiskType1 == null || fRiskType1.length() <= 0 || fRiskType2 == null || fRiskType2.length() <= 0)
            b = false;
        if (selectedImgList == null || selectedImgList.size() <= 0) b = false;
        if (etRiskIdentificationDescribe.getText().toString().length() <= 0) b = false;
        sbConfirmCommit.setEnabled(b);
    }

    /**
     * 用于拍照结束后重新显示此界面时图片选择数据源的更新
     *
     * @param path
     */
    private void processCameraPhoto(String path) {
        // A camera photo is appended to the existing selection, while a gallery result replaces
        // it. The MediaBean is built so the gallery can show this photo as preselected next time.
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeBtnState();
    }

    // 成功回调的方法，用户处理成功的逻辑
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches RiskTypeActivity.start(this, 100). It reads the two type codes and their display
        // name, so a RESULT_OK for this code needs a non-null data Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {//上次页面传递过来的数据
            fRiskType1 = data.getStringExtra("fRiskType1");
            fRiskType2 = data.getStringExtra("fRiskType2");
            String fRiskTypeName = data.getStringExtra("fRiskTypeName");
            tvRiskIdentificationTypeName.setText(fRiskTypeName);

            changeBtnState();
        }
        //拍照完成的回调
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {// 拍照OK，图片数据
            // RxGalleryFinalApi.fileImagePath is a static field holding the file the camera was
            // told to write to.
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // If that file exists it is used directly. Otherwise, below Android N the path comes
            // from the first entry of a media-scan callback, and on N and above the same path is
            // used anyway.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    RxGalleryFinalApi.openZKCameraForResult(RiskIdentificationActivity.this, new MediaScanner.ScanCallback() {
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
            // Reached for every result other than a successful camera capture, including the risk
            // type result handled above.
            PrintUtil.printLog("失败");
        }
    }

    /*********************************** 压缩并上传照片start ************************************************/
    /**
     * 上传图片
     */
    void testUpImg() {
        // The same emptiness rule as changeBtnState, repeated here because the method reads the
        // list directly.
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }
        // The progress dialog is closed in both the success and the error consumer.
        DialogHelper.getInstance().show(this, "处理中....");
        // 异步压缩任务图片
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Luban compresses synchronously from the selectedImgList field on the IO
                        // thread. If it returns no files, compressImgList is returned unchanged.
                        List<File> files = Luban.with(RiskIdentificationActivity.this).load(selectedImgList).get();
                        if (files != null && files.size() > 0) {
                            compressImgList.clear();
                            for (File file : files) compressImgList.add(file.getAbsolutePath());
                        }
                        return compressImgList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        DialogHelper.getInstance().close();
                        // Only a non-empty list moves on to uploading; otherwise the dialog just
                        // closes.
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogHelper.getInstance().close();
                        ToastUtil.showShort("图片压缩失败！");
                        PrintUtil.printLog(throwable.getMessage());
                    }
                });
    }

    /**
     * 从OSS上传多个文件
     */
    private void uploadFiles() {
        // Guards against being reached with nothing compressed.
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        selectedCount = selectedImgList.size();
        // A one-element array lets the anonymous consumer increment a counter captured from this
        // method.
        final int[] imgCount = {0};
        // 每次上传重新拼接图片地址
        imgUrls = null;
        // Uploads each compressed file under the "image/safexin-school/" prefix and emits one
        // address per file. bindToLifecycle ends the stream with the activity's lifecycle.
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose((this).<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        // An empty address is neither appended nor counted.
                        if (!TextUtils.isEmpty(s)) {
                            if (imgUrls == null) imgUrls = new StringBuilder("");
                            // Addresses are joined with "Ψ" and the trailing one is removed below.
                            // For example, "a" then "b" gives "aΨbΨ", which becomes "aΨb", in
                            // emission order.
                            imgUrls.append(s).append("Ψ");
                            imgCount[0]++;
                            // Once the count equals the number of compressed files, the stream is
                            // disposed and the form is posted with the joined addresses and the
                            // current field values.
                            if (imgCount[0] == compressImgList.size()) {
                                img_subscribe.dispose();
                                imgUrls.deleteCharAt(imgUrls.length() - 1);
                                presenter.entRiskInsert(etRiskIdentificationTitle.getText().toString(),
                                        fRiskType1,
                                        fRiskType2,
                                        etRiskIdentificationDescribe.getText().toString(),
                                        imgUrls.toString());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        // On failure the compressed files are deleted from disk.
                        for (String path : compressImgList) {//删除压缩文件
                            FileUtil.deleteFile(path);
                        }
                    }
                });

    }


    /**
     * 轮播图holder
     */
    class ImageHolder extends Holder<String> {
        /**
         * Filled in initView and reused by updateUI for each page.
         */
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        /**
         * A tap anywhere on the photo closes the preview. A long press shows the banner's current
         * index and returns false, so the press is not consumed.
         */
        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) popupWindow.dismiss();
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String data) {
            // Loads the page's file path into the PhotoView using the activity context.
            GlideUtils.loadImage(context, data, imageView);
        }
    }
}
