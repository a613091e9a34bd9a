/*
 * Runs the screen where a user completes a task: it reads a task id and title from the launching
 * Intent, lets the user attach images from the gallery or camera, and submits a remark plus
 * optional image links through the presenter. With no images, the confirm click calls workFinish
 * at once; with images, they are compressed with Luban on an io thread, uploaded through OssUtils,
 * and the returned URLs are joined with "Ψ" before workFinish is called. selectedImgList (original
 * paths shown by the grid adapter) and imageResult (MediaBeans handed back to the gallery as its
 * preselection) are updated together by the gallery, camera and removal callbacks. setData handles
 * the presenter's reply, posting refresh events and finishing on success, and tapping a thumbnail
 * opens a full-screen pager over the same path list.
 */
package com.elronix.safeheart.ui.activity;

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
import com.elronix.safeheart.contact.PerformTaskContact;
import com.elronix.safeheart.presenter.PerformTaskPresenter;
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

public class PerformTaskActivity extends BaseActivity<PerformTaskContact.presenter> implements GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener, PerformTaskContact.view {
    /**
     * Task id read from the "fCID" extra in initView and passed to each workFinish call.
     */
    private String fCID;

    @BindView(R.id.tv_myTaskTransfer_titleName)
    TextView tvMyTaskTransferTitleName;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_performTask_title1)
    TextView tvPerformTaskTitle1;
    @BindView(R.id.tv_performTask_title)
    TextView tvPerformTaskTitle;
    @BindView(R.id.sb_performTask_statusw)
    SuperButton sbPerformTaskStatusw;
    @BindView(R.id.et_performTask_remark)
    EditText etPerformTaskRemark;
    @BindView(R.id.tv_performTask_addEnclosure)
    TextView tvPerformTaskAddEnclosure;
    @BindView(R.id.rv_performTask_enclosure)
    RecyclerView rvPerformTaskEnclosure;
    @BindView(R.id.sb_performTask_confirm)
    SuperButton sbPerformTaskConfirm;

    /**
     * Passed to the adapter and to the preview popup, and used as the source list for compression.
     */
    private List<String> selectedImgList=new ArrayList<>();   //选中的图片集合(原始路径)
    private GridImageAdapter adapter;

    private int selectedCount;    //选中的图片数

    /**
     * Filled on the io thread in testUpImg, then read on the main thread by uploadFiles, where its
     * size is the number of URLs to wait for.
     */
    private List<String> compressImgList=new ArrayList<>();   //压缩后的图片数组
    /**
     * Upload subscription, disposed by its own success callback once a URL has come back for every
     * compressed file.
     */
    private Disposable img_subscribe;
    /**
     * Set to null at the start of each upload and created on the first non-empty URL, so a new
     * attempt starts from an empty buffer.
     */
    private StringBuilder imgUrls;   //图片路径集合
    /**
     * Gallery picks handed back to RxGalleryFinal as the preselected set; camera shots are
     * appended here with a hand-built MediaBean.
     */
    private List<MediaBean> imageResult=new ArrayList<>();
    /**
     * Latest preview popup; the tap handler in ImageHolder dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Pager inside the current popup, assigned in showPopupWindow before showPhotoAds uses it.
     */
    private ConvenientBanner cBannerPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public PerformTaskContact.presenter initPresenter() {
        return new PerformTaskPresenter(this);
    }

    /**
     * Reads the two extras written by start and startActivityForResult, shows the title, and wires
     * the image grid with this activity as its add, click and data-change listener, capped at 5
     * images.
     */
    private void initView(){
        Intent intent=getIntent();
        fCID=intent.getStringExtra("fCID");
        String fTitle=intent.getStringExtra("fTitle");

        tvPerformTaskTitle.setText(fTitle);

        rvPerformTaskEnclosure.setHasFixedSize(true);
        // Nested scrolling is off so the grid moves with the surrounding scroll instead of
        // scrolling on its own.
        rvPerformTaskEnclosure.setNestedScrollingEnabled(false);
        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        adapter.setSelectMax(5);
        rvPerformTaskEnclosure.setAdapter(adapter);


        // Each keystroke in the remark re-evaluates the confirm button through changeBtnState.
        etPerformTaskRemark.addTextChangedListener(textWatcher);
    }
    @Override
    public int getViewLayout() {
        return R.layout.activity_perform_task;
    }

    /**
     * With no attachments the remark is sent with an empty image string; otherwise submission
     * waits on compression and upload, which end in the same workFinish call.
     */
    @OnClick(R.id.sb_performTask_confirm)
    public void onViewClicked() {
        if(selectedImgList.size()<=0){
            presenter.workFinish(fCID,etPerformTaskRemark.getText().toString(),"");
        }else {
            //有图片
            testUpImg();

        }
    }
    /**
     * Shows a progress dialog, compresses every selected path off the main thread, then back on
     * the main thread closes the dialog and starts uploadFiles if any compressed path came back. A
     * compression error closes the dialog and shows a toast, and nothing is submitted.
     */
    void testUpImg(){
        if(selectedImgList!=null&&selectedImgList.size()!=0) {
            DialogHelper.getInstance().show(this, "处理中....");
            //压缩图片
            Flowable.just(selectedImgList)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<String>, List<String>>() {
                        @Override
                        public List<String> apply(@NonNull List<String> strings) throws Exception {
                            // Reads the selectedImgList field, the same list Flowable.just
                            // emitted; if Luban returns null or no files, compressImgList is left
                            // as it was and returned unchanged.
                            List<File>  files=Luban.with(PerformTaskActivity.this).load(selectedImgList).get();

                            if (files!=null&&files.size()>0){
                                compressImgList.clear();
                                for(File file:files){
                                    compressImgList.add(file.getAbsolutePath());
                                }
                            }
                            return compressImgList;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(@NonNull List<String> strings) throws Exception {
                                // Closed before the size check so the dialog goes away even when
                                // nothing was compressed.
                                DialogHelper.getInstance().close();
                                if(strings!=null&&strings.size()>0){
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


        }else {
            ToastUtil.showShort("没有文件");
        }

    }
    /**
     * Uploads each compressed file under the "image/safexin-school/" prefix, tied to the activity
     * lifecycle through bindToLifecycle. Each non-empty URL is appended with a trailing "Ψ" and
     * counted; when the count reaches compressImgList.size(), the stream is disposed, the last "Ψ"
     * is removed and the joined string is submitted. Example: URLs a and b build "aΨbΨ", trimmed
     * to "aΨb".
     */
    private void uploadFiles(){
        if(compressImgList!=null&& compressImgList.size()!=0){
            selectedCount=selectedImgList.size();
            // One-element array so the anonymous Consumer can increment a counter declared in this
            // method.
            final int[] imgCount={0};
            imgUrls=null;
            img_subscribe= OssUtils
                    .asyncTaskUploadMultipleFile(this, compressImgList,"image/safexin-school/")
                    .compose(bindToLifecycle()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            PrintUtil.printLog(s);
                            // Empty results are neither appended nor counted, so completion needs
                            // that many non-empty URLs.
                            if(!TextUtils.isEmpty(s)){
                                if(imgUrls==null){
                                    imgUrls=new StringBuilder("");
                                }
                                imgUrls.append(s).append("Ψ");
                                imgCount[0]=(imgCount[0]+1);
                                if(imgCount[0]==compressImgList.size()){
                                    img_subscribe.dispose();
                                    // Removes the separator that follows the final URL.
                                    imgUrls.deleteCharAt(imgUrls.length()-1);
                                    presenter.workFinish(fCID,etPerformTaskRemark.getText().toString(),imgUrls.toString());
                                }
                            }


                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On upload error a toast is shown and the compressed copies are
                            // deleted; the originals in selectedImgList stay, so another confirm
                            // click recompresses from them.
                            ToastUtil.showShort("图片上传失败！");
                            PrintUtil.printLog(throwable.getMessage());
                            //删除压缩的缓存图片
                            for (String path:compressImgList){
                                FileUtil.deleteFile(path);
                            }
                        }
                    });
        }else {
            ToastUtil.showShort("图片未压缩");
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Transparent status bar with dark icons, and the window resizes for the soft keyboard so
        // the remark field stays visible; the keyboard callback does nothing.
        mImmersionBar
                .titleBar(titleBar)  //解决状态栏和布局重叠问题
                .statusBarAlpha(0f) //状态栏透明度，不写默认0.0f
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();

    }

    @Override
    public void setData(HttpResponse result) {
        if(result.getData() instanceof TaskAddResultBean.DataBean){
            TaskAddResultBean.DataBean bean=(TaskAddResultBean.DataBean)result.getData();
            Toast.makeText(context, bean.getFMessage(), Toast.LENGTH_SHORT).show();
            if(bean.getFIsSuccess()==1){
                //提交成功
                //通知各个页面刷新
                EventBus.getDefault().post(new CommondEvent(PeriodicTaskActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(WorkProgressDetailActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(WorkProgressListActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(MyTaskTransferActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent("refresh_home"));
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Only onTextChanged does work, refreshing the confirm button.
     */
    private TextWatcher textWatcher=new TextWatcher() {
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
     * Enables confirm only when the remark has at least one character; attached images alone don't
     * enable it.
     */
    private void changeBtnState(){
        boolean b=etPerformTaskRemark.getText().toString().length()>0;
        sbPerformTaskConfirm.setEnabled(b);

    }

    /**
     * The tapped index goes to selectedImgForMedia, where 0 (the first item) opens the gallery and
     * any other index the camera.
     */
    @Override
    public void onAddPicClick() {
        String[] items=new String[]{"相册","相机"};
        new ItemsDialogFragment().show("图片选择方式", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedImgForMedia(which);
            }
        },getSupportFragmentManager());
    }
    @Override
    public void onItemClick(int position, View v) {
        // The preview opens at the tapped thumbnail.
        showPopupWindow(position,selectedImgList);
    }

    /**
     * Removes the MediaBean at the reported position from imageResult, then re-checks the confirm
     * button.
     */
    @Override
    public void onDataChanged(List<String> datas, int position) {
        imageResult.remove(position);
        changeBtnState();
    }

    /**
     * Inflates a full-screen popup on a black background that takes focus and closes on outside
     * touches, then fills its pager starting at position. A new PopupWindow is created on each tap
     * and kept in popupWindow.
     */
    private void showPopupWindow(int position, List<String> images) {
        //加载布局
        FrameLayout popupView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_photo_preview, null);
        //确定宽高
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //获取布局中的控件
        cBannerPhoto= popupView.findViewById(R.id.convenientBanner);
        showPhotoAds(images,position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Each page is an ImageHolder over the photo_view layout; looping is off, so paging stops at
     * the first and last image, and the indicator dots are centred. The page-change callbacks do
     * nothing.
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
        },images).setFirstItemPos(firstPos)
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
     * Binds one path to a zoomable PhotoView; a tap closes the popup, and a long press toasts the
     * current page index and returns false, so the event is not consumed.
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
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }
        @Override
        public void updateUI(String path) {

            // Loads the path through GlideUtils using the activity's context field.
            GlideUtils.loadImage(context, path, imageView);
        }
    }
    /**
     * Requests camera and storage permissions first, and opens the gallery (which 0) or the camera
     * (any other value) only when all are granted. A partial grant only shows a toast; a denial
     * shows a toast and opens the app's permission settings.
     */
    private void selectedImgForMedia(int which){
        XXPermissions.with(this)
                .permission("android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if(which==0){
                                // imageResult is passed as the preselection, so earlier picks come
                                // back selected, and a non-empty result replaces both lists
                                // instead of adding to them.
                                RxGalleryFinal
                                        .with(PerformTaskActivity.this)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(8)   //最大选择图片数目
                                        .hideCamera()   //隐藏相册内的拍照入口
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // Both lists are rebuilt only when the result is
                                                // non-empty, so they stay in step.
                                                if(imageMultipleResultEvent.getResult()!=null&&imageMultipleResultEvent.getResult().size()>0){
                                                    //有图片
                                                    imageResult.clear();
                                                    imageResult.addAll(imageMultipleResultEvent.getResult());
                                                    selectedImgList.clear();
                                                    for (int i=0;i<imageMultipleResultEvent.getResult().size();i++){
                                                        selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                    // The grid refreshes only after both lists have been
                                                    // rebuilt.
                                                    adapter.notifyDataSetChanged();
                                                    changeBtnState();
                                                }
                                            }
                                        })
                                        .openGallery();
                            }else {
                                // onActivityResult below handles request code 19001 and reads the
                                // photo path from RxGalleryFinalApi.fileImagePath.
                                RxGalleryFinalApi.openZKCamera(PerformTaskActivity.this);
                            }
                        } else {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(PerformTaskActivity.this.context);
                    }
                });

    }
    /**
     * Appends to both lists so that index-based removal in onDataChanged and the gallery
     * preselection stay aligned with the grid; the MIME type is set to image/jpeg by hand.
     */
    private void processCameraPhoto(String path){
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeBtnState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            //先判断下文件是否存在，应该也有详细的路径
            if(!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath())&&RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()){
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            }else {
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

    /**
     * Both launchers write the "fCID" and "fTitle" extras that initView reads; only the second
     * lets the caller receive RESULT_OK after a successful submission.
     */
    public static void start(Context context,String fCID,String fTitle){
        Intent intent=new Intent(context,PerformTaskActivity.class);
        intent.putExtra("fCID",fCID);
        intent.putExtra("fTitle",fTitle);
        context.startActivity(intent);
    }
    public static void startActivityForResult(Activity act,String fCID,String fTitle,int requestCode){
        Intent intent=new Intent(act,PerformTaskActivity.class);
        intent.putExtra("fCID",fCID);
        intent.putExtra("fTitle",fTitle);
        act.startActivityForResult(intent,requestCode);
    }
}
