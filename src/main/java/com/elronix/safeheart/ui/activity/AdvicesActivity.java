/*
 * Feedback screen that collects free text plus up to 8 images picked from the gallery or taken
 * with the camera, lists them through a GridImageAdapter and previews them full screen in a popup
 * banner. selectedImgList holds the paths the adapter shows, and imageResult holds MediaBean
 * entries in the same order, passed back to the gallery as its preselection. Gallery results
 * replace both lists, camera shots append to both, and an adapter removal drops the same index
 * from imageResult. Every change to the text or the lists ends in changeBtnState, which enables
 * commit only when there is non-blank text and at least one image. Commit shows a thank-you toast
 * and closes the screen.
 */
package com.elronix.safeheart.ui.activity;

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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的意见
 */
public class AdvicesActivity extends BaseActivity implements GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener,
        GridImageAdapter.OnDataChangedListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_advices_content)
    EditText etAdvicesContent;
    @BindView(R.id.tv_advices_textNum)
    TextView tvAdvicesTextNum;
    @BindView(R.id.rv_advices_pic)
    RecyclerView rvAdvicesPic;
    @BindView(R.id.tv_advices_commit)
    TextView tvAdvicesCommit;

    /**
     * Built in initView over selectedImgList itself, so changes to that list appear once
     * notifyDataSetChanged is called.
     */
    private GridImageAdapter adapter;
    /**
     * Created on the first preview and reused for every later one.
     */
    private PopupWindow popupWindow;

    /**
     * Image paths in display order; this same list object is handed to the adapter.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Kept index-aligned with selectedImgList: index i of both lists describes the same image,
     * which onDataChanged relies on when removing by position.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * Set only when the popup is first built, so it stays null until the first preview.
     */
    private ConvenientBanner cBannerPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the @BindView fields, so it runs only after super.onCreate
        // returns.
        initView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads below the title bar, makes the status bar transparent with dark icons, and resizes
        // the window for the soft keyboard so the text box and commit button stay reachable; the
        // keyboard listener ignores its events.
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

    private void initView() {
        rvAdvicesPic.setHasFixedSize(true);
        rvAdvicesPic.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        // The adapter's limit of 8 matches the gallery's maxSize(8) used in selectedImgForMedia.
        adapter.setSelectMax(8);
        rvAdvicesPic.setAdapter(adapter);

        //意见输入文字监听
        etAdvicesContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter uses the raw length, spaces included, e.g. 15 typed characters show
                // "15/200", while changeBtnState judges the trimmed text.
                tvAdvicesTextNum.setText(charSequence.length() + "/200");

                changeBtnState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_advices;
    }

    @Override
    public void onAddPicClick() {
        // Item index 0 is the album and 1 is the camera; that index is passed unchanged to
        // selectedImgForMedia.
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    private void selectedImgForMedia(final int which) {
        // The same three permissions are requested for both choices, and the picker opens only
        // when every one of them is granted.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (which == 0) {//相册
                                RxGalleryFinal
                                        .with(AdvicesActivity.this)
                                        .selected(imageResult)//已选的图片
                                        .image()
                                        .multiple()
                                        .maxSize(8)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // imageResult and selectedImgList both take the full
                                                // result, even when it is empty, so the two lists
                                                // keep the same size.
                                                imageResult.clear();
                                                imageResult.addAll(imageMultipleResultEvent.getResult());
                                                selectedImgList.clear();
                                                // Each picked MediaBean contributes its original
                                                // path, so the two lists end up the same length in
                                                // the same order.
                                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                                changeBtnState();
                                            }
                                        })
                                        .openGallery();
                            } else {//相机
                                // The captured photo is not returned here; it is picked up later
                                // in onActivityResult.
                                RxGalleryFinalApi.openZKCamera(AdvicesActivity.this);
                            }
                        } else {
                            // Partial grant: only a toast is shown, and unlike noPermission the
                            // app settings page is not opened.
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，" +
                                    "为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，" +
                                "为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        // Opens the system permission settings for this app so the user can grant
                        // the missing permissions by hand.
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    @Override
    public void onItemClick(int position, View v) {
        // Opens the full-screen preview on the tapped image, using the adapter's position as the
        // banner page.
        showPopupWindow(position, selectedImgList);
    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        // Removes the same index from imageResult to keep it aligned with selectedImgList, e.g.
        // deleting the second of three images leaves two MediaBeans. A position beyond
        // imageResult's size would throw IndexOutOfBoundsException.
        imageResult.remove(position);
        changeBtnState();
    }

    //展示大图的控件
    private void showPopupWindow(int position, List<String> images) {
        // The popup and its banner are built only once; later calls refresh the banner pages with
        // the current image list and show it again.
        if (popupWindow == null) {
            // First call: builds a black full-screen popup that closes on outside touch, shows it,
            // then finds the banner and loads the pages. Later calls reload the pages before
            // showing it again.
            final FrameLayout popupView = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.popupwindow_photo_preview, null);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置为true，点击PopupWindow之外的区域时会消失
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // 设置点击PopupWindow之外的区域也可以消失
            popupWindow.setOutsideTouchable(true);
            // 显示PopupWindow
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(images);
        } else {
            showPhotoAds(images);
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // Jumps to the tapped image without animation; any exception is only printed, and the
        // preview then stays on whatever page the banner shows.
        try {
            //跳转到正确的位置
            cBannerPhoto.setCurrentItem(position, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPhotoAds(List<String> images) {
        // Rebuilds all pages from the given list each time, so the preview reflects the current
        // selection. Each page inflates R.layout.photo_view and is filled by an ImageHolder.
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
                // 设置是否循环播放
                .setCanLoop(false)
                // 设置指示器的图标与位置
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
     * One preview page: a tap dismisses the whole popup, and a long press toasts the current page
     * index, e.g. "2" on the third image.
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
                public boolean onLongClick(View view) {
                    ToastUtil.showShort("" + cBannerPhoto.getCurrentItem());
                    // Returning false leaves the long press unconsumed, so it can still reach
                    // other handlers.
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String image) {
            // Loads the page's path into the PhotoView through GlideUtils, using the activity's
            // context.
            GlideUtils.loadImage(context, image, imageView);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_advices_commit})
    public void onViewClicked(View view) {
        // Both buttons close the screen; commit only shows a toast first, and the text and images
        // are not used here.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_advices_commit:
                Toast.makeText(this, "提交成功!感谢您的反馈。", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Examples: text "   " trims to empty and disables commit even with images attached; "ok" with
     * no images also disables it; "ok" with one image enables it.
     */
    private void changeBtnState() {
        String etAdvicesContentStr = etAdvicesContent.getText().toString().trim();
        if (TextUtils.isEmpty(etAdvicesContentStr) || selectedImgList.size() <= 0) {
            tvAdvicesCommit.setEnabled(false);
        } else {
            tvAdvicesCommit.setEnabled(true);
        }
    }

    /**
     * Camera shots are appended, not replacing earlier picks, with a fixed image/jpeg MIME type,
     * so the next gallery opening shows them preselected.
     */
    private void processCameraPhoto(String cameraFilePath) {
        selectedImgList.add(cameraFilePath);

        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(cameraFilePath);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeBtnState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19001 is the request code this screen treats as the camera result; any other code, or a
        // cancelled capture, only logs "失败".
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // The recorded file path is used when it is non-empty and the file exists. Otherwise,
            // below API 24 the camera is opened again with a media-scan callback that takes the
            // first scanned path. From API 24 up, the recorded path is used as is.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                if (Build.VERSION.SDK_INT < 24) {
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
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }
}
