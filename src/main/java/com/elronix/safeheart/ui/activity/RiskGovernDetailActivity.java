/*
 * Shows the detail of one risk control measure and lets the user attach up to eight photos and a
 * description, then submit the remediation. initView reads fLID and fRDID from the launching
 * Intent and asks the presenter for the detail. setData fills the text fields, the scene-photo
 * list and the photo grid, and it also handles the submit result. Photos come from the gallery
 * picker or the camera and are kept as paths in selectedImgList and as MediaBean entries in
 * imageResult, at matching indexes. Submitting compresses the paths with Luban, uploads them
 * through OssUtils, joins the returned URLs with "Ψ" and sends them with the description through
 * presenter.riskAdminister.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DangerDetailImgAdapter;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.RiskSourcesListMeasureDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskGovernContact;
import com.elronix.safeheart.presenter.RiskGovernPresenter;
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
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * Implements the grid adapter's add, tap and data-changed callbacks, so adding, previewing and
 * removing a photo in the grid all come back to this activity.
 */
public class RiskGovernDetailActivity extends BaseActivity<RiskGovernContact.presenter> implements RiskGovernContact.view, GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_riskIdentification_titleName)
    TextView tvRiskIdentificationTitleName;
    @BindView(R.id.tv_riskGovernDetail_num)
    TextView tvRiskGovernDetailNum;
    @BindView(R.id.tv_riskGovernDetail_name)
    TextView tvRiskGovernDetailName;
    @BindView(R.id.tv_riskGovernDetail_location)
    TextView tvRiskGovernDetailLocation;
    @BindView(R.id.tv_riskGovernDetail_controlMeasures)
    TextView tvRiskGovernDetailControlMeasures;
    @BindView(R.id.tv_riskGovernDetail_chargeMan)
    TextView tvRiskGovernDetailChargeMan;
    @BindView(R.id.rv_riskGovernDetail_scenePic)
    RecyclerView rvRiskGovernDetailScenePic;
    @BindView(R.id.rv_riskGovernDetail_governPic)
    RecyclerView rvRiskGovernDetailGovernPic;
    @BindView(R.id.et_riskGovernDetail_desc)
    EditText etRiskGovernDetailDesc;
    @BindView(R.id.sb_riskGovernDetail_submit)
    SuperButton sbRiskGovernDetailSubmit;
    /**
     * Read from the Intent extra of the same name and passed unchanged to both presenter calls,
     * the detail request and the final submission.
     */
    private String fLID;
    private String fRDID;
    /**
     * Local paths of the chosen photos. The same list instance is handed to GridImageAdapter, so
     * the grid shows its changes after notifyDataSetChanged. It is also the input to compression
     * and to the preview popup.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Paths of the Luban output files. They are filled on the io thread in testUpImg and read by
     * uploadFiles, whose completion count is the size of this list.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * One MediaBean per selected photo, at the same index as selectedImgList. It is passed to the
     * picker's selected() so that the picker opens with the current choice, and onDataChanged
     * removes from it by position.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Collects uploaded URLs, each followed by "Ψ". It is reset to null before each upload and
     * created on the first non-empty URL.
     */
    private StringBuilder imgUrls;
    private int selectedCount;
    /**
     * Handle of the running upload, disposed once every expected URL has arrived.
     */
    private Disposable img_subscribe;
    /**
     * A new window is created for each preview. ImageHolder dismisses the current one when a page
     * is tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Banner inside the current preview popup. It is looked up again each time a popup is built,
     * before showPhotoAds uses it.
     */
    private ConvenientBanner cBannerPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detail request starts here. The views are only filled once the response reaches
        // setData.
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        fLID = intent.getStringExtra("fLID");
        fRDID = intent.getStringExtra("fRDID");
        // The response comes back through setData as a RiskSourcesListMeasureDetBean.DataBean.
        presenter.riskSourcesListMeasureDet(fLID, fRDID);
    }

    @Override
    public RiskGovernContact.presenter initPresenter() {
        return new RiskGovernPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_govern_detail;
    }

    /**
     * Handles two response types, told apart with instanceof. The submit result is a
     * TaskAddResultBean.DataBean and the measure detail is a
     * RiskSourcesListMeasureDetBean.DataBean; any other payload is ignored.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            //风险处置上报成功返回结果
            TaskAddResultBean.DataBean dataBean = (TaskAddResultBean.DataBean) result.getData();
            // The server message and both refresh events go out whether or not the submission
            // succeeded. The screen closes only when FIsSuccess is 1, so on failure the photos and
            // text stay for another try.
            Toast.makeText(context, dataBean.getFMessage(), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new CommondEvent(RiskGovernActivity.class.getName()));
            EventBus.getDefault().post(new CommondEvent("refresh_work"));
            if (dataBean.getFIsSuccess() == 1) {
                this.finish();
            }
        }
        if (result.getData() instanceof RiskSourcesListMeasureDetBean.DataBean) {
            RiskSourcesListMeasureDetBean.DataBean dataBean = (RiskSourcesListMeasureDetBean.DataBean) result.getData();
            // Only the first row of the table is shown.
            RiskSourcesListMeasureDetBean.DataBean.TableBean tableBean = dataBean.getTable().get(0);
            //赋值
            tvRiskGovernDetailNum.setText("风险编号：" + tableBean.getFNO());
            tvRiskGovernDetailName.setText("风险名称：" + tableBean.getFRName());
            tvRiskGovernDetailLocation.setText("风险位置：" + tableBean.getFPosition());
            tvRiskGovernDetailChargeMan.setText("责任人：" + tableBean.getFPersonLliable());
            tvRiskGovernDetailControlMeasures.setText("管控措施：" + tableBean.getFMeasure());
            String fImgs = tableBean.getFImgs();
            // Image URLs arrive as one string split on "Ψ"; for example "a.jpgΨb.jpg" gives two
            // preview items. An empty string hides the scene-photo list.
            if (fImgs.length() > 0) {
                String[] strArr = fImgs.split("Ψ");
                List<String> strings = Arrays.asList(strArr);
                DangerDetailImgAdapter dangerDetailImgAdapter = new DangerDetailImgAdapter(strings, this);
                dangerDetailImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // A tap on an item opens the full-screen preview at that index over all
                        // the scene photos.
                        showPopupWindow(position, strings);
                    }
                });
                rvRiskGovernDetailScenePic.setAdapter(dangerDetailImgAdapter);
            } else {
                rvRiskGovernDetailScenePic.setVisibility(View.GONE);
            }
            // The grid is built here, after the detail arrives, so adding photos is only possible
            // once the detail has loaded.
            rvRiskGovernDetailGovernPic.setHasFixedSize(true);
            rvRiskGovernDetailGovernPic.setNestedScrollingEnabled(false);
            adapter = new GridImageAdapter(this, selectedImgList);
            adapter.setOnAddPicClickListener(this);
            adapter.setOnItemClickListener(this);
            adapter.setOnDataChangedListener(this);
            // The limit of eight matches the gallery picker's maxSize below.
            adapter.setSelectMax(8);
            rvRiskGovernDetailGovernPic.setAdapter(adapter);
            // Each edit of the description re-checks whether the submit button may be enabled.
            etRiskGovernDetailDesc.addTextChangedListener(new TextWatcher() {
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
            });
        }
    }

    /**
     * Builds a full-screen popup with a black background. It is focusable and outside-touchable,
     * so back or an outside touch closes it. The banner is then filled with the given images,
     * starting at position.
     */
    private void showPopupWindow(int position, List<String> images) {
        FrameLayout popupView = (FrameLayout) LayoutInflater.from(RiskGovernDetailActivity.this).inflate(R.layout.popupwindow_photo_preview, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0xFF000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
        showPhotoAds(images, position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Gives each path one page built from photo_view by ImageHolder. Looping is off, so the first
     * and last photos are the ends of the swipe. The banner opens at firstPos, e.g. index 2 shows
     * the third photo first.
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
        cBannerPhoto.setCurrentItem(firstPos, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * A tap on a chosen photo in the grid previews all chosen photos, starting at the tapped one.
     */
    @Override
    public void onItemClick(int position, View v) {
        showPopupWindow(position, selectedImgList);
    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        //移除数据
        imageResult.remove(position);
        changeBtnState();
    }

    /**
     * Only request code 19001 with RESULT_OK is handled; every other result is just logged. The
     * photo path is taken from RxGalleryFinalApi.fileImagePath when that file exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                // If that file is missing, below API 24 the path comes from a MediaScanner
                // callback that uses the first scanned image. On API 24 and above the stored path
                // is used anyway.
                if (Build.VERSION.SDK_INT < 24) {
                    RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(String[] images) {
                            PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", images[0]));
                            processCameraPhoto(images[0]);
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
     * Adds a camera photo to both lists at the same index. Because the MediaBean has the
     * image/jpeg type, the photo also appears as preselected the next time the gallery picker
     * opens.
     */
    private void processCameraPhoto(String path) {
        //添加到选择图片的集合中
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeBtnState();
    }

    /**
     * Offers two choices. Index 0 is the album and index 1 is the camera, and that index is passed
     * on to selectedImgForMedia.
     */
    @Override
    public void onAddPicClick() {
        //选择图片
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    /**
     * Asks for camera and both storage permissions at once. The chosen source opens only when all
     * of them are granted. A partial grant shows a toast, and a denial shows a toast and opens the
     * app's permission settings.
     */
    private void selectedImgForMedia(final int which) {
        XXPermissions.with(this)
            .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
            .request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        if (which == 0) {
                            // The picker is seeded with imageResult, allows up to eight images and
                            // hides its own camera, so camera photos come only through the second
                            // choice.
                            RxGalleryFinal.with(RiskGovernDetailActivity.this)
                                .selected(imageResult)
                                .image().multiple()
                                .maxSize(8)
                                .hideCamera()
                                .imageLoader(ImageLoaderType.GLIDE)
                                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                        // Replaces both lists with the gallery result, since the
                                        // picker was pre-seeded with imageResult and returns the
                                        // whole selection. If the result is empty, both lists are
                                        // kept as they were.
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
                                }).openGallery();
                        } else {
                            // The captured photo comes back through onActivityResult.
                            RxGalleryFinalApi.openZKCamera(RiskGovernDetailActivity.this);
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
     * Pads the title bar under a transparent status bar with dark icons. The layout resizes for
     * the soft keyboard so the description field stays visible while typing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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

    //压缩图片上传
    void testUpImg() {
        // Stops with a toast when there are no photos, before any dialog is shown.
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }
        // The progress dialog is closed in both the success and the error consumer.
        DialogHelper.getInstance().show(RiskGovernDetailActivity.this, "处理中....");
        // Compression runs on the io scheduler, and the result is handled on the main thread,
        // where the dialog and the upload can touch views.
        Flowable.just(selectedImgList).
            observeOn(Schedulers.io()).
            map(new Function<List<String>, List<String>>() {
                @Override
                public List<String> apply(@NonNull List<String> path) throws Exception {
                    // Luban compresses every selected path. compressImgList is replaced only when
                    // Luban returns at least one file.
                    List<File> files = Luban.with(RiskGovernDetailActivity.this).load(selectedImgList).get();
                    if (files != null && files.size() > 0) {
                        compressImgList.clear();
                        for (File file : files) {
                            compressImgList.add(file.getAbsolutePath());
                        }
                    }
                    return compressImgList;
                }
            }).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(@NonNull List<String> paths) throws Exception {
                    DialogHelper.getInstance().close();
                    // The upload starts only when compression produced at least one path.
                    if (paths != null && paths.size() > 0) {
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
     * Uploads the compressed files. Each returned URL is appended to imgUrls, and once every file
     * is counted the joined string is submitted together with the description.
     */
    private void uploadFiles() {
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        selectedCount = selectedImgList.size();
        // Kept in a one-element array so the consumer below can change the count.
        final int[] imgCount = {0};
        // start with no URLs left over from an earlier submission
        imgUrls = null;
        // bindToLifecycle ties the upload stream to the activity's lifecycle.
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
            .compose(bindToLifecycle())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String fileURL) throws Exception {
                    PrintUtil.printLog(fileURL);
                    // Empty URLs are not counted, so the submission waits only on non-empty
                    // results.
                    if (!TextUtils.isEmpty(fileURL)) {
                        if (imgUrls == null) {
                            imgUrls = new StringBuilder("");
                        }
                        imgUrls.append(fileURL).append("Ψ");
                        imgCount[0] += 1;
                        // Completion is reached when the count equals the number of compressed
                        // files. For three files, "u1Ψu2Ψu3Ψ" is built after the third URL, and
                        // the last separator is then removed.
                        if (imgCount[0] == compressImgList.size()) {
                            //全部上传完毕
                            img_subscribe.dispose();
                            imgUrls.deleteCharAt(imgUrls.length() - 1);
                            // The server's reply to this call reaches setData as a
                            // TaskAddResultBean.DataBean.
                            presenter.riskAdminister(fLID, fRDID, imgUrls.toString(), etRiskGovernDetailDesc.getText().toString());

                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On an upload error the compressed copies are deleted; the chosen original
                    // photos are left in place.
                    ToastUtil.showShort("图片上传失败！");
                    PrintUtil.printLog(throwable.getMessage());
                    //删除压缩文件
                    for (String path : compressImgList) {
                        FileUtil.deleteFile(path);
                    }
                }
            });
    }

    /**
     * Enables submit only when there is at least one photo and a non-empty description. It runs
     * after typing, camera capture, gallery selection and removal.
     */
    private void changeBtnState() {
        boolean isChange = true;
        if (selectedImgList == null || selectedImgList.size() <= 0) {
            isChange = false;
        }
        if (etRiskGovernDetailDesc.getText().toString().length() <= 0) {
            isChange = false;
        }
        sbRiskGovernDetailSubmit.setEnabled(isChange);
    }

    /**
     * The button is enabled only by changeBtnState, so this handler runs only with photos and text
     * present.
     */
    @OnClick(R.id.sb_riskGovernDetail_submit)
    public void onViewClicked() {
        testUpImg();
    }

    /**
     * One preview page that shows a path or URL in a PhotoView fitted to the screen. A tap closes
     * the popup, and a long press shows the banner's current index as a toast without consuming
     * the event.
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
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String path) {
            // The same holder serves both remote scene-photo URLs and local photo paths, and
            // GlideUtils loads whichever string it is given.
            GlideUtils.loadImage(context, path, imageView);
        }
    }

    /**
     * Starts this screen with the two ids that initView reads back from the Intent extras of the
     * same names.
     */
    public static void start(Context context, String fLID, String fRDID) {
        Intent intent = new Intent(context, RiskGovernDetailActivity.class);
        intent.putExtra("fLID", fLID);
        intent.putExtra("fRDID", fRDID);
        context.startActivity(intent);
    }
}
