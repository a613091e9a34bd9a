/*
 * Records the control measures for one risk item. It loads the item's measure list, lets the user
 * fill it in and attach photos, then compresses and uploads those photos and submits the record.
 * initView reads fRID and fLID and asks the presenter for the detail. setData receives both that
 * detail and the submission result through one callback and tells them apart by the data's type.
 * Submit runs testUpImg1, which compresses each measure's selected images on an IO thread, then
 * uploadFiles1, which uploads them and writes each returned path back to its measure before
 * calling aDDRiskSourcesInspectionRecord with fLID and the adapter's fill data.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.allen.library.SuperButton;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.ControlMeasuresAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetTRiskSourcesDataDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskDetailContact;
import com.elronix.safeheart.presenter.RiskDetailPresenter;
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
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class AddControlMeasuresRecordActivity extends BaseActivity<RiskDetailContact.presenter> implements RiskDetailContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_riskIdentification_titleName)
    TextView tvRiskIdentificationTitleName;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_addControlMeasuresRecord_controlMeasuresBar)
    RelativeLayout rlAddControlMeasuresRecordControlMeasuresBar;
    @BindView(R.id.tv_addControlMeasuresRecord_expand)
    TextView tvAddControlMeasuresRecordExpand;
    @BindView(R.id.rv_addControlMeasuresRecord_rv)
    RecyclerView rvAddControlMeasuresRecordRv;
    @BindView(R.id.sb_addControlMeasuresRecord_submit)
    SuperButton sbAddControlMeasuresRecordSubmit;
    private String fLID;//安全排查主表id
    private String fRID;//隐患项目id
    /**
     * Measure detail from the server; null until setData receives it. Its table list is the data
     * that gets compressed and uploaded.
     */
    private GetTRiskSourcesDataDetBean.DataBean dataBean;
    private ControlMeasuresAdapter mControlMeasuresAdapter;
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;
    /**
     * Adapter row waiting for a camera photo; -1 means no row, and processCameraPhoto ignores
     * results while it holds that value.
     */
    public int notifyChangedPosition = -1;
    /**
     * Upload subscription, kept so the success handler can dispose it once every image has been
     * counted.
     */
    private Disposable img_subscribe1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        fRID = getIntent().getStringExtra("fRID");
        fLID = getIntent().getStringExtra("fLID");
        // The result arrives asynchronously in setData as a GetTRiskSourcesDataDetBean.DataBean.
        presenter.getTRiskSourcesDataDet(fRID);
    }

    @Override
    public RiskDetailContact.presenter initPresenter() {
        return new RiskDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_add_control_measures_record;
    }

    @OnClick(R.id.sb_addControlMeasuresRecord_submit)
    public void onViewClicked() {
        // Starts the chain: compress each row's images, upload them, then submit the record.
        testUpImg1(dataBean.getTable());
    }

    @Override
    public void setData(HttpResponse result) {
        // One view callback serves several requests, so the branch is chosen by the runtime type
        // of getData().
        if (result.getData() instanceof GetTRiskSourcesDataDetBean.DataBean) {//获取措施列表
            dataBean = (GetTRiskSourcesDataDetBean.DataBean) result.getData();
            mControlMeasuresAdapter = new ControlMeasuresAdapter(this, dataBean.getTable());
            rvAddControlMeasuresRecordRv.setAdapter(mControlMeasuresAdapter);
            // Re-evaluates the submit button each time a row's pass state changes.
            mControlMeasuresAdapter.setOnPassChangedListener(new ControlMeasuresAdapter.OnPassChangeListener() {
                @Override
                public void passChange() {
                    changeBtnState();
                }
            });
        }
        // A submission result always refreshes the risk detail screen through EventBus and shows
        // the server message. The screen closes only when getFIsSuccess() is 1, so the user can
        // retry on any other value.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {//添加措施结果
            TaskAddResultBean.DataBean fTaskAddResultBean = (TaskAddResultBean.DataBean) result.getData();
            //刷新主页面
            EventBus.getDefault().post(new CommondEvent(RiskDetailActivity.class.getName()));
            Toast.makeText(context, fTaskAddResultBean.getFMessage(), Toast.LENGTH_SHORT).show();
            if (fTaskAddResultBean.getFIsSuccess() == 1) {
                finish();
            }
        }
    }

    //改变按钮状态
    public void changeBtnState() {
        // Submit stays disabled until the adapter exists and reports every row as filled.
        boolean commitEnable = mControlMeasuresAdapter != null && mControlMeasuresAdapter.isFill();
        sbAddControlMeasuresRecordSubmit.setEnabled(commitEnable);
    }

    /**
     * Note the argument order: fRID comes first, then fLID, both carried as intent extras.
     */
    public static void start(Context context, String fRID, String fLID) {
        Intent intent = new Intent(context, AddControlMeasuresRecordActivity.class);
        intent.putExtra("fRID", fRID);//隐患项目id
        intent.putExtra("fLID", fLID);
        context.startActivity(intent);
    }

    /***图片预览*/
    public void showPopupWindow(int selectPos, List<String> images) {
        // 一个自定义的布局，作为显示的内容
        FrameLayout contentView = (FrameLayout) LayoutInflater.from(this)
                .inflate(R.layout.popupwindow_photo_preview, null);
        // Full-screen popup on a black background; being focusable and outside-touchable lets it
        // be dismissed without the activity handling it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF000000));
        //点击空白处弹出框消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The banner belongs to the popup's own content, so it must be looked up there before
        // pages are set.
        cBannerPhoto = contentView.findViewById(R.id.convenientBanner);
        showPhotoAds(images, selectPos);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /***
     * 显示图片
     ***/
    private void showPhotoAds(List<String> images, int pos) {
        //设置图片集合
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            // Each preview page is an ImageHolder over the photo_view layout. Paging starts at the
            // tapped index pos and does not wrap past the first or last image.
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, images).setFirstItemPos(pos)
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

    private void processCameraPhoto(String filePath) {
        // Routes the photo to the picture adapter of the waiting row; with no row waiting, the
        // photo is dropped.
        if (notifyChangedPosition != -1)
            mControlMeasuresAdapter.getPicAdapter(notifyChangedPosition).processCameraPhoto(filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 19001 with RESULT_OK is handled; anything else is just logged.
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // If the expected output file exists, it is used directly and the method returns
            // early.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath())) {
                if (RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                    return;
                }
            }
            // When the file is missing, below API 24 the camera is reopened and the first scanned
            // path is used; on API 24 and later the expected path is passed on as it is.
            if (Build.VERSION.SDK_INT < 24) {
                RxGalleryFinalApi.openZKCameraForResult(AddControlMeasuresRecordActivity.this, new MediaScanner.ScanCallback() {
                    @Override
                    public void onScanCompleted(String[] paths) {
                        PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", paths[0]));
                        processCameraPhoto(paths[0]);
                    }
                });
            } else {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }

    /**
     * Preview page: a tap dismisses the popup, and a long press toasts the current page index
     * without consuming the event.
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
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String url) {
            //通过Glide加载图片
            GlideUtils.loadImage(context, url, imageView);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Same status bar and keyboard setup as the other screens: transparent bar, dark icons,
        // resize for the soft keyboard.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)//单独指定软键盘模式
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

    //压缩图片
    void testUpImg1(List<GetTRiskSourcesDataDetBean.DataBean.TableBean> beans) {
        // An empty or null list stops here, before the progress dialog is shown.
        if (beans == null || beans.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }
        // The progress dialog is closed in both the success handler and the error handler.
        DialogHelper.getInstance().show(this, "处理中....");
        // The first observeOn moves the map to an IO thread, where Luban's blocking get() can run;
        // the second moves the results back to the main thread for UI work.
        Flowable.just(beans)
                .observeOn(Schedulers.io())
                .map(new Function<List<GetTRiskSourcesDataDetBean.DataBean.TableBean>, List<GetTRiskSourcesDataDetBean.DataBean.TableBean>>() {
                    @Override
                    public List<GetTRiskSourcesDataDetBean.DataBean.TableBean> apply(@NonNull List<GetTRiskSourcesDataDetBean.DataBean.TableBean> tableBeans) throws Exception {
                        for (GetTRiskSourcesDataDetBean.DataBean.TableBean tableBean : tableBeans) {
                            // Compresses this row's selected images synchronously; any exception
                            // thrown here goes to the error handler.
                            List<File> files = Luban.with(AddControlMeasuresRecordActivity.this)
                                    .load(tableBean.getPic().getSelectedImgList())
                                    .get();
                            // A row's compress list is replaced only when Luban returns files; for
                            // example, 3 selected images give 3 new paths, while an empty result
                            // leaves the previous list as it was.
                            if (files != null && files.size() > 0) {
                                tableBean.getPic().getCompressImgList().clear();
                                for (File fileItem : files) {
                                    tableBean.getPic().getCompressImgList().add(fileItem.getAbsolutePath());
                                }
                            }
                        }
                        // The same row objects, now holding their compressed paths, are passed on
                        // to uploadFiles1.
                        return tableBeans;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GetTRiskSourcesDataDetBean.DataBean.TableBean>>() {
                    @Override
                    public void accept(@NonNull List<GetTRiskSourcesDataDetBean.DataBean.TableBean> tableBeans) throws Exception {
                        // The progress dialog is closed on success here and on error in the error
                        // handler.
                        DialogHelper.getInstance().close();
                        PrintUtil.printLog("文件压缩成功");
                        uploadFiles1(tableBeans);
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

    private void uploadFiles1(List<GetTRiskSourcesDataDetBean.DataBean.TableBean> beans) {
        if (beans == null || beans.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        //已上传图片数量
        int[] imageCount = new int[1];
        //上传媒资文件所需要的数据
        List<RiskDetailActivity.WrapUploadBean> compressImgList = new ArrayList<>();
        HashMap<String, GetTRiskSourcesDataDetBean.DataBean.TableBean> ridMap = new HashMap<>();
        for (GetTRiskSourcesDataDetBean.DataBean.TableBean bean : beans) {
            // Clearing each row's upload list first keeps a repeated submit from appending the
            // same paths twice.
            bean.getPic().getUploadImgList().clear();
            for (String compressPath : bean.getPic().getCompressImgList()) {
                ridMap.put(compressPath, bean);
                // Each compressed path is paired with its owning row, so each uploaded path can be
                // written back to the right measure.
                compressImgList.add(new RiskDetailActivity.WrapUploadBean(compressPath, bean));
            }
        }
        // With no images in any row, the record is submitted at once without uploading.
        if (compressImgList.size() <= 0) {
            //直接进行提交
            presenter.aDDRiskSourcesInspectionRecord(fLID, mControlMeasuresAdapter.getFillData());
        } else {
            // Uploads under the "image/safexin-school/" prefix; bindToLifecycle ties the stream to
            // this activity's lifecycle.
            img_subscribe1 = OssUtils.asyncTaskUploadMultipleFile1(this, compressImgList, "image/safexin-school/")
                    .compose(this.<RiskDetailActivity.WrapUploadBean>bindToLifecycle())
                    .subscribe(new Consumer<RiskDetailActivity.WrapUploadBean>() {
                        @Override
                        public void accept(RiskDetailActivity.WrapUploadBean wrapUploadBean) throws Exception {
                            PrintUtil.printLog(wrapUploadBean.getUploadPath());
                            // Empty upload paths are not counted, so submission happens only after
                            // every image returns a non-empty path.
                            if (!TextUtils.isEmpty(wrapUploadBean.getUploadPath())) {
                                //将其记录到请求参数中
                                wrapUploadBean.getTableBean().getPic().getUploadImgList().add(wrapUploadBean.getUploadPath());
                                imageCount[0]++;
                                // Submission fires once the count reaches the number of images;
                                // for example, with 4 images the fourth success makes the count 4,
                                // which is at least 4, so the stream is disposed and the record is
                                // submitted.
                                if (imageCount[0] >= compressImgList.size()) {
                                    //上传图片完成，进行提交
                                    img_subscribe1.dispose();
                                    presenter.aDDRiskSourcesInspectionRecord(fLID, mControlMeasuresAdapter.getFillData());
                                }
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On any upload error nothing is submitted; the toast is shown and
                            // every local compressed file is deleted.
                            ToastUtil.showShort("图片上传失败！");
                            PrintUtil.printLog(throwable.getMessage());
                            //删除本地的已经压缩过的文件
                            for (RiskDetailActivity.WrapUploadBean bean : compressImgList) {
                                FileUtil.deleteFile(bean.compressPath);
                            }
                        }
                    });
        }
    }
}
