/*
 * This screen lets the user attach up to three photos, taken from the gallery or the camera, to
 * the hidden-danger record whose id arrives in the launching intent, and preview them in a
 * full-screen pager. Tapping confirm compresses the photos on a background thread, uploads each
 * compressed file, and joins the returned URLs with a separator before handing them to
 * presenter.finishHidden. selectedImgList holds the paths the grid shows, and imageResult holds
 * matching MediaBean objects that are passed back to the gallery as its preselection, so the two
 * lists are kept index-aligned. The server reply comes back through setData, which closes the
 * screen on success.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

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
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.contact.PatroNormalConfirmContact;
import com.elronix.safeheart.presenter.PatroNormalConfirmPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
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

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * Registers itself with the grid adapter for add-photo taps, item taps and removals, and acts as
 * the view half of the presenter contract so setData receives the finishHidden reply.
 */
public class PatroNormalConfirmActivity extends BaseActivity<PatroNormalConfirmContact.presenter> implements PatroNormalConfirmContact.view,
        GridImageAdapter.OnAddPicClickListener,
        GridImageAdapter.OnItemClickListener,
        GridImageAdapter.OnDataChangedListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_patroNormalConfirm_rv)
    RecyclerView rvPatroNormalConfirmRv;
    @BindView(R.id.sb_patroNormalConfirm_confirm)
    SuperButton sbPatroNormalConfirmConfirm;

    private GridImageAdapter adapter;

    /**
     * Built lazily by the upload callback and reset to null at the start of each upload, so URLs
     * from an earlier attempt are not carried over.
     */
    private StringBuilder imgUrls;
    private int selectedCount;


    private String fHiddenDangerId;  // 待处理的隐患ID

    /**
     * The adapter is constructed with this same list, so it is always changed in place (clear,
     * add) and followed by a notify call; assigning a new list would leave the grid showing the
     * old one.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Kept index-aligned with selectedImgList: entry i in both describes the same photo, which
     * onDataChanged relies on when it removes by position.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * Filled on the io thread during compression, then read by uploadFiles and by the upload error
     * handler that deletes these files.
     */
    private List<String> compressImgList = new ArrayList<>(); // 压缩后的图片列表
    /**
     * Held in a field so the success callback can dispose its own stream once the last URL has
     * arrived.
     */
    private Disposable img_subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        rvPatroNormalConfirmRv.setHasFixedSize(true);
        rvPatroNormalConfirmRv.setNestedScrollingEnabled(false);
        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        // Matches the gallery's maxSize(3) below, so the grid and the picker use the same limit.
        adapter.setSelectMax(3);
        rvPatroNormalConfirmRv.setAdapter(adapter);
        // Registered after setOnItemClickListener(this); a tap opens the preview at the tapped
        // index over the same list the grid shows.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {  // 设置item点击事件
            @Override
            public void onItemClick(int position, View v) {
                showPopupWindow(position, selectedImgList);
            }
        });

        // May be null when the activity is started without this extra; onViewClicked and testUpImg
        // then skip submitting.
        fHiddenDangerId = getIntent().getStringExtra("fHiddenDangerId");

    }

    @Override
    public PatroNormalConfirmContact.presenter initPresenter() {
        return new PatroNormalConfirmPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_patro_normal_confirm;
    }

    @Override
    public void setData(HttpResponse result) {
        // Only a TaskExecResultBean.DataBean with FIsSuccess equal to 1 is acted on; any other
        // reply leaves the screen open with no message from this method.
        if (result.getData() instanceof TaskExecResultBean.DataBean) {
            TaskExecResultBean.DataBean resultBean = (TaskExecResultBean.DataBean) result.getData();
            if (resultBean.getFIsSuccess() == 1) {  //反馈成功
                ToastUtil.showShort(resultBean.getFMessage());
                // Both refresh notifications are sent before finish() so other screens can reload
                // while this one closes.
                EventBus.getDefault().post(new CommondEvent("refresh_work"));
                sendRefreshEvent();
                finish();
            }
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Resize mode lets the layout shrink when the soft keyboard opens; the keyboard listener
        // is registered but does nothing.
        mImmersionBar
                .titleBar(titleBar)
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


    @Override
    public void onAddPicClick() {
        // The dialog passes the tapped item's index as which, so index 0 ("相册") opens the gallery
        // and index 1 ("相机") opens the camera, matching selectedImgForMedia.
        new ItemsDialogFragment().show("图片选择方式",
                new String[]{"相册", "相机"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedImgForMedia(which);
                    }
                }, getSupportFragmentManager());
    }

    @Override
    public void onItemClick(int position, View v) {

    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        // The adapter reports the index of the removed photo; removing the same index here keeps
        // imageResult aligned with selectedImgList, then the button state is rechecked.
        imageResult.remove(position);
        changeBtnState();
    }

    /**
     * which==0:相册
     * which==1:相机
     *
     * @param which
     */
    private void selectedImgForMedia(final int which) {
        // Camera and both storage permissions are requested together for either source, and the
        // picker opens only when every one of them is granted.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (which == 0) {
                                // Passing imageResult as the current selection makes a reopened
                                // gallery show the photos already chosen, capped at three.
                                RxGalleryFinal.with(context)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(3)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // The gallery returns the full selection, not a
                                                // delta, so both lists are rebuilt from it; camera
                                                // shots added earlier are replaced by whatever this
                                                // result contains. An empty or null result leaves
                                                // both lists and the grid untouched.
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
                                // The camera result is delivered to onActivityResult, which
                                // processes only request code 19001.
                                RxGalleryFinalApi.openZKCamera(context);
                            }
                        } else {
                            // A partial grant only shows this message; unlike noPermission, it
                            // does not open the settings page.
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        // Sends the user to the app's permission settings after the message.
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 19001 is handled; a cancelled shot or any other
        // request just logs "失败".
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // When the saved path is empty or the file does not exist, devices below Android N
            // reopen the camera with a media-scan callback and use the scanned path, while N and
            // above add the recorded path as it is.
            if (TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) ||
                    !RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(String[] strings) {
                            PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                            processCameraPhoto(strings[0]);
                        }
                    });
                } else {
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                }
            } else {
                // Normal case: the file exists at the path the camera recorded, so it is added
                // directly.
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }

    /**
     * 处理拍照结果
     *
     * @param path
     */
    private void processCameraPhoto(String path) {
        // Appends to both lists at the same index so the grid, the gallery preselection and later
        // removals stay in step.
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        // The MIME type is fixed to JPEG for every camera photo.
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeBtnState();
    }

    private void changeBtnState() {
        // The confirm button is enabled exactly while at least one photo path is listed.
        sbPatroNormalConfirmConfirm.setEnabled(selectedImgList != null && selectedImgList.size() > 0);
    }

    /**
     * Static launcher; the extra key must match the one read in initView.
     */
    public static void start(Context context, String fHiddenDangerId) {
        Intent intent = new Intent(context, PatroNormalConfirmActivity.class);
        intent.putExtra("fHiddenDangerId", fHiddenDangerId);
        context.startActivity(intent);
    }


    @OnClick(R.id.sb_patroNormalConfirm_confirm)
    public void onViewClicked() {
        // With no hidden-danger id the click does nothing.
        if (!TextUtils.isEmpty(fHiddenDangerId)) {
            testUpImg();
        }

    }

    /**
     * 图片压缩后上传；没有图片时直接提交
     */
    void testUpImg() {
        // With no photos the record is submitted straight away with an empty URL string and no
        // compression or upload.
        if (selectedImgList == null || selectedImgList.size() == 0) {
            if (!TextUtils.isEmpty(fHiddenDangerId)) {
                presenter.finishHidden(fHiddenDangerId, "1", "");
            }
            return;
        }

        DialogHelper.getInstance().show(this, "处理中....");
        // Flowable.just emits the whole list once; observeOn(Schedulers.io()) moves the map step,
        // and so the blocking compression, off the main thread.
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Luban's get() compresses synchronously and returns one file per input
                        // path; it reads the selectedImgList field rather than the mapped
                        // parameter.
                        List<File> files = Luban.with(context)
                                .load(selectedImgList)
                                .get();
                        // compressImgList is cleared and refilled only when Luban returns at least
                        // one file.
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
                        // The progress dialog closes as soon as compression ends, so no dialog is
                        // shown during the upload that follows.
                        DialogHelper.getInstance().close();
                        // An empty compression result starts no upload and shows no message.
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
     * 上传文件
     */
    private void uploadFiles() {
        //将所有压缩后的图片上传到OSS
        if (compressImgList == null || compressImgList.size() == 0) {
            // Guards uploadFiles against being called before compression has produced any files.
            ToastUtil.showShort("图片未压缩");
            return;
        }

        selectedCount = selectedImgList.size();
        imgUrls = null;
        // A one-element array gives the anonymous consumer a counter it can change while the
        // variable stays effectively final.
        final int[] imgCount = {0};  //已经上传图片的数量
        // Each emission is one uploaded file's URL; bindToLifecycle ends the stream with the
        // activity.
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        // Only non-empty URLs are appended and counted toward the total.
                        if (!TextUtils.isEmpty(s)) {
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            // For URLs a, b and c the builder becomes "aΨbΨcΨ", and removing the
                            // last character below gives "aΨbΨc".
                            imgUrls.append(s).append("Ψ");
                            imgCount[0]++;
                            // The count is compared with the number of compressed files, so the
                            // presenter is called once, after the final URL.
                            if (imgCount[0] == compressImgList.size()) {
                                img_subscribe.dispose();  //表明所有的图片都已经上传完成
                                imgUrls.deleteCharAt(imgUrls.length() - 1);

                                //调用接口
                                if (!TextUtils.isEmpty(fHiddenDangerId)) {
                                    presenter.finishHidden(fHiddenDangerId, "1", imgUrls.toString());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        // On any upload error the compressed files are deleted; imgUrls keeps its
                        // partial content until the next upload resets it.
                        for (String path : compressImgList) {
                            FileUtil.deleteFile(path);
                        }
                    }
                });
    }


    /**
     * Created once on the first preview and reused afterwards; cBannerPhoto is the pager inside
     * this window.
     */
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;

    /**
     * 展示并设置轮播Banner界面
     *
     * @params adsList 图片列表
     */
    private void showPopupWindow(int position, List<String> adsList) {
        // The first tap inflates the full-screen window and looks up its pager; later taps skip
        // straight to filling and showing it.
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // An opaque black background plus focusable and outside-touchable settings let the
            // window be dismissed outside its content and by the back key.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(adsList, position);

        } else {
            showPhotoAds(adsList, position);
        }

    }

    //设置图片轮播
    private void showPhotoAds(final List<String> adsList, int position) {
        // Pages are rebuilt from the current list on every preview, so photos removed since the
        // last preview no longer appear; looping is off and the page-change callbacks do nothing.
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, adsList).setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})  //设置指示器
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
        // Moves to the tapped photo's index before showing the window.
        cBannerPhoto.setCurrentItem(position, true);
        // Shown centred over the activity's decor view, covering the whole screen.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //展示预览图片
    class ImageHolder extends Holder<String> {

        /**
         * Set once in initView and reused by updateUI for each page's image path.
         */
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on the photo closes the preview window.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press shows the current page index as a toast and returns false, so the
                    // event is not consumed.
                    ToastUtil.showShort("" + cBannerPhoto.getCurrentItem());
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String url) {
            // Loads the local file path for this page through GlideUtils.
            GlideUtils.loadImage(context, url, imageView);
        }
    }


}
