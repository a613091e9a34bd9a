/*
 * Screen where a pending hidden-danger record is rectified: the user types an opinion, picks
 * photos from the gallery or camera, and submits. Chosen photos are kept in two parallel lists:
 * selectedImgList holds the paths the grid shows, and imageResult holds the MediaBeans handed back
 * to the gallery as its preselection. onEvent, processCameraPhoto and onDataChanged keep the two
 * lists in step. Submitting runs testUpImg, which compresses the photos with Luban off the main
 * thread, and then uploadFiles, which hands the compressed paths to OssUtils and passes the joined
 * URLs to the presenter after the last one arrives. setData closes the screen with result code 100
 * when the server reports success.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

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
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.ProcessDetailContact;
import com.elronix.safeheart.presenter.ProcessDetailPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.AfterTextWatcher;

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
 * File descripition: 待整改 提交整改处理结果界面
 *
 */
public class WaitRectificationActivity extends BaseActivity<ProcessDetailContact.presenter> implements ProcessDetailContact.view,
        GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.et_opinion)
    EditText etOpinion;
    @BindView(R.id.rv_image_list)
    RecyclerView rvImageList;
    @BindView(R.id.tv_confirm_commit)
    TextView tvConfirmCommit;
    private GridImageAdapter adapter;
    /**
     * Original paths of the chosen photos in grid order; the adapter is built over this list, and
     * the code edits it and then calls notifyDataSetChanged.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Absolute paths of Luban's output files, filled in the compression step, read by uploadFiles,
     * and deleted from disk when the upload fails.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * Kept index-aligned with selectedImgList so that onDataChanged can remove the same position,
     * and passed to the gallery as its current selection.
     */
    private List<MediaBean> imageResult = new ArrayList<>();//存放选中所有图片
    /**
     * Upload URLs joined with the Ψ separator; null until the first non-empty URL of a run
     * arrives.
     */
    private StringBuilder imgUrls;
    private String hiddenDangerId;   //上个页面传过来的筛查id
    /**
     * While it keeps the -1 default (no Status extra), the commit button does nothing.
     */
    private int status; //Intent传过来的状态 -1:无效值
    private int selectedCount;   //选中的文件数量
    /**
     * Handle to the OSS upload stream, disposed once the expected number of URLs has arrived.
     */
    private Disposable img_subscribe;
    /**
     * Banner inside the preview popup; it is looked up once, when the popup is first built, and
     * reused afterwards.
     */
    private ConvenientBanner cBannerPhoto;
    private PopupWindow popupWindow;

    @Override
    public ProcessDetailContact.presenter initPresenter() {
        // The presenter gets this activity as its view, and its responses come back through
        // setData.
        return new ProcessDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_wait_rectification;
    }

    @Override
    public void setData(HttpResponse result) {
        // Responses whose data is some other type, or whose FIsSuccess is not 1, are ignored and
        // the screen stays open.
        if (result.getData() instanceof UploadHidDangerResultBean.DataBean) {
            UploadHidDangerResultBean.DataBean resultBean = (UploadHidDangerResultBean.DataBean) result.getData();
            if (resultBean.getFIsSuccess() == 1) {
                ToastUtil.showShort(resultBean.getFMessage());
                // Result code 100 tells the launching screen that the rectification was saved.
                setResult(100);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收筛查明细Id
        Intent intent = getIntent();
        if (intent != null) {
            // Without these extras, hiddenDangerId stays null and status stays -1, so
            // onViewClicked never starts an upload.
            hiddenDangerId = intent.getStringExtra("HiddenDangerId");
            status = intent.getIntExtra("Status", -1);
        }
        initView();
    }

    private void initView() {
        // Recomputes the commit button's enabled state after every text edit.
        etOpinion.addTextChangedListener(new MyTextWatcher());

        rvImageList.setHasFixedSize(true);
        rvImageList.setNestedScrollingEnabled(false);//关闭滚动惯性,提升滑动流畅度
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);

        // The adapter is given selectedImgList itself; the code below edits that same list and
        // then refreshes the grid.
        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        // Eight, the same limit passed to the gallery's maxSize in selectedImgForMedia.
        adapter.setSelectMax(8);
        rvImageList.setAdapter(adapter);
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_confirm_commit:
                // Both a record id and a status other than -1 are needed; otherwise the tap is
                // silently ignored.
                if (!TextUtils.isEmpty(hiddenDangerId) && status != -1) {
                    testUpImg();
                }
                break;
        }
    }


    /**
     * Luban 压缩,然后上传到阿里 oss
     */
    void testUpImg() {
        // An empty selection stops here with a toast, before any progress dialog is shown.
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }

        DialogHelper.getInstance().show(this, "处理中....");
        // The list is emitted once; because observeOn(io) comes before map, Luban's blocking get()
        // runs on an io thread.
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())//请求在io线程,压缩也要在io线程
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Compresses the paths in selectedImgList, which is the same list object
                        // that was emitted, and waits synchronously for the output files.
                        List<File> files = Luban.with(WaitRectificationActivity.this)
                                .load(selectedImgList)
                                .get();
                        // compressImgList is cleared only when Luban returned files; with a null
                        // or empty result, the list returned is whatever it already held.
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
                        // The dialog is closed before checking the result, so it also closes when
                        // compression produced nothing. An exception thrown by Luban goes to the
                        // error consumer below instead.
                        DialogHelper.getInstance().close();
                        // The upload starts only when there is at least one compressed path.
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");

                            //真正提交到服务器接口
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

    private void uploadFiles() {
        // This guard repeats the caller's check, so a call with nothing compressed shows a toast
        // instead of uploading.
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }

        // Records how many originals were chosen when this run started.
        selectedCount = selectedImgList.size();
        // A one-element array, so that the anonymous consumer can increment a counter local to
        // this method.
        final int[] imgCount = {0};
        imgUrls = null;

        // Each non-empty string the stream emits is counted as one uploaded file's URL.
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())//该方法控制取消订阅的位置
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        // Empty strings are logged but not counted, so a run completes only when
                        // the number of non-empty URLs equals compressImgList.size().
                        if (!TextUtils.isEmpty(s)) {
                            // imgUrls is reset at the start of each upload run, so a second commit
                            // in the same activity starts from an empty list.
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            imgUrls.append(s).append("Ψ");//图片路径分隔符

                            imgCount[0]++;
                            // For example, with 3 compressed files the third non-empty URL brings
                            // imgCount[0] to 3, which disposes the stream and submits.
                            if (imgCount[0] == compressImgList.size()) {
                                img_subscribe.dispose();
                                //此处为最后一张，表示图片集全部上传完毕，需要把路径集提交到接口
                                imgUrls.deleteCharAt(imgUrls.length() - 1);
                                // The opinion is sent trimmed, and the id and status check is the
                                // same one made in onViewClicked.
                                if (!TextUtils.isEmpty(hiddenDangerId) && status != -1) {
                                    ((ProcessDetailPresenter) presenter).rectificationHiddenDanger(hiddenDangerId, etOpinion.getText().toString().trim(), imgUrls.toString());
                                }

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        //删除压缩成功的文件
                        for (String path : compressImgList) {
                            FileUtil.deleteFile(path);
                        }
                    }
                });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Gives a transparent status bar with dark icons and keeps the title bar below it. The
        // window resizes for the soft keyboard so the bottom commit area stays visible.
        mImmersionBar.titleBar(titleBar)
                //解决软键盘与底部输入框冲突问题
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
     * 点击添加图片
     */
    @Override
    public void onAddPicClick() {
        // Index 0 is the album and 1 the camera; the index is passed straight to
        // selectedImgForMedia as which.
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void onItemClick(int position, View v) {
        //点击查看大图
        showPopupWindow(position, selectedImgList);
    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        // Drops the MediaBean at the index the adapter reports, so the gallery's preselection
        // keeps matching the grid.
        imageResult.remove(position);

        //检测所有控件状态
        changeBtnState();
    }

    private void showPopupWindow(int position, List<String> images) {
        // The popup and banner are built once. Later calls refresh the banner pages with the
        // current image list and show it again.
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.popupwindow_photo_preview, null);
            // The popup is a full-screen black window; being focusable and outside-touchable lets
            // a back press or an outside tap dismiss it.
            popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);    //点击外部可消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            popupWindow.setOutsideTouchable(true);  //点击外部可消失
            //显示PopupWindow
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);

            showPhotoAds(images);

        } else {
            showPhotoAds(images);
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

        // Any exception from jumping to the tapped page is printed, and the preview stays on
        // whatever page the banner shows.
        try {
            cBannerPhoto.setCurrentItem(position, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //轮播图
    private void showPhotoAds(List<String> images) {
        // Each call replaces the banner's pages with the given paths, one ImageHolder per path
        // using the photo_view layout. Looping is off, so the first and last photos are the ends.
        cBannerPhoto.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View v) {
                        return new ImageHolder(v);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.photo_view;
                    }
                }, images)
                //设置不循环
                .setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                //设置指示器位置（左、中、右）
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int index) {

                    }
                });
    }

    //自定义holder
    class ImageHolder extends Holder<String> {
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            //PhotoView规定：控件的宽、高必须是 match_parent ,因为放大的图片是在imageView上的,imageView小了,放大的图片也无法显示完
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
                    // A long press toasts the banner's current page index and returns false, so
                    // the press is not consumed.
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
     * 选择图片
     *
     * @param which 0:相册 1:相机
     */
    private void selectedImgForMedia(int which) {

        // The same three permissions are requested for both options; if any is missing, neither
        // the album nor the camera opens.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                        if (all) {
                            // 0 opens the gallery; any other value takes the camera branch.
                            if (which == 0) {
                                // Opens the gallery with imageResult preselected, limited to
                                // images, with multi-select up to 8 and its own camera button
                                // hidden; the chosen items arrive in onEvent.
                                RxGalleryFinal
                                        .with(WaitRectificationActivity.this)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(8)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // The gallery result replaces imageResult entirely,
                                                // including camera shots, since it returns the full
                                                // selection. Both lists are rebuilt only when
                                                // that result is non-empty, so an empty result
                                                // leaves the grid unchanged.

                                                //清空集合操作要在有结果返回事件中，放在选择图片之前,不然会导致内存异常
                                                //采用重新生成集合的方式
                                                if (imageMultipleResultEvent.getResult() != null
                                                        && imageMultipleResultEvent.getResult().size() > 0) {
                                                    imageResult.clear();
                                                    imageResult.addAll(imageMultipleResultEvent.getResult());
                                                    selectedImgList.clear();
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                    adapter.notifyDataSetChanged();

                                                    //检测所有控件状态
                                                    changeBtnState();
                                                }

                                            }
                                        })
                                        .openGallery();
                            } else {
                                // The photo taken here is not returned by this call;
                                // onActivityResult picks it up.
                                RxGalleryFinalApi.openZKCamera(WaitRectificationActivity.this);
                            }

                        } else {
                            // Reached when the request reports that only some of the permissions
                            // were granted.
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，" +
                                    "为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        // After the toast, the app's permission settings page is opened so the
                        // user can grant the permissions there.
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    /**
     * 检测多个控件输入状态,修改按钮状态
     */
    private void changeBtnState() {
        // Commit is enabled only with non-blank opinion text and at least one photo; for example,
        // an opinion of only spaces trims to empty and keeps the button disabled.
        String opinion = etOpinion.getText().toString().trim();

        if (!TextUtils.isEmpty(opinion) && selectedImgList.size() > 0) {
            tvConfirmCommit.setEnabled(true);
        } else {
            tvConfirmCommit.setEnabled(false);
        }

    }

    //文本监听
    class MyTextWatcher extends AfterTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Every edit to the opinion field goes through the same check as image changes.
            changeBtnState();
        }
    }

    //Activity 调回到本地的选中图片列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //调用相机返回
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // The path stored in RxGalleryFinalApi.fileImagePath is used directly when that file
            // exists.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath())
                    && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                //刷新图片库,此处可能会返回空路径
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    //7.0以下
                    RxGalleryFinalApi.openZKCameraForResult(WaitRectificationActivity.this, new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(String[] strings) {
                            PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                            processCameraPhoto(strings[0]);
                        }
                    });
                } else {
                    //7.0以上
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                }
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }

    //处理相机返回图片路径
    private void processCameraPhoto(String path) {
        // Appends to both lists at the same index. The MediaBean is marked image/jpeg and becomes
        // part of the selection passed to the gallery next time.
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);

        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        //检测所有控件状态
        changeBtnState();
    }
}
