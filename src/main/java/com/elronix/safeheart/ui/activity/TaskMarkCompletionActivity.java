/*
 * Lets the user finish a task by entering a remark and optionally attaching up to ten images, then
 * sends it through the presenter's TaskFinish. start packs the guide list, task detail and task id
 * into the intent, and initView reads them back. Images from the gallery or camera are held in two
 * lists kept index-aligned: selectedImgList holds the paths the attachment adapter shows, and
 * imageResult holds the MediaBean objects passed back to the gallery as the current selection.
 * Completing sends the remark directly, or first compresses (testUpImg) and uploads (uploadFiles)
 * the images and sends their joined URLs. setData handles the reply.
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
import android.widget.LinearLayout;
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
import com.elronix.safeheart.adapter.AddEnclosureAdapter;
import com.elronix.safeheart.adapter.TaskGuideAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskMarkCompletionContact;
import com.elronix.safeheart.presenter.TaskMarkCompletionPresenter;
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
 * presenter, context, mImmersionBar and bindToLifecycle are not declared here, so they come from
 * BaseActivity; initPresenter returns the presenter this screen calls.
 */
public class TaskMarkCompletionActivity extends BaseActivity<TaskMarkCompletionContact.presenter> implements TaskMarkCompletionContact.view {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_taskMarkCompletion_rv)
    RecyclerView rvTaskMarkCompletionRv;
    @BindView(R.id.tv_taskMarkCompletion_title)
    TextView tvTaskMarkCompletionTitle;
    @BindView(R.id.tv_taskMarkCompletion_title1)
    TextView tvTaskMarkCompletionTitle1;
    @BindView(R.id.tv_taskMarkCompletion_addEnclosure)
    TextView tvTaskMarkCompletionAddEnclosure;
    @BindView(R.id.rv_taskMarkCompletion_enclosure)
    RecyclerView rvTaskMarkCompletionEnclosure;
    @BindView(R.id.et_taskMarkCompletion_remark)
    EditText etTaskMarkCompletionRemark;
    @BindView(R.id.sb_taskMarkCompletion_complete)
    SuperButton sbTaskMarkCompletionComplete;
    /**
     * Guide entries read from the "guide_bean" extra and shown in the horizontal guide list.
     */
    private ArrayList<GetTaskDetBean.DataBean.TableBean> guideBeanList;
    /**
     * Read from the "detail_bean" extra; initView reads its title straight away, so callers of
     * start must pass a bean.
     */
    private GetTaskDetBean.DataBean.Table1Bean detailBean;
    private AddEnclosureAdapter addEnclosureAdapter;
    private AlertDialog addEnclosureDialog;
    /**
     * Absolute paths of the compressed copies; uploadFiles uploads these, not the originals. They
     * are cleared only when compression returns files, so otherwise the previous run's paths
     * remain.
     */
    private List<String> compressImgList = new ArrayList<>();
    //     上一次选中的图片
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * The attachment adapter holds this same list, so changes here show after
     * notifyDataSetChanged; its size, capped at 10 by changeImaLayout, controls the add entry.
     */
    private List<String> selectedImgList = new ArrayList<>();
    private int selectedCount;
    /**
     * Upload URLs joined with a Ψ separator, built in uploadFiles and sent as the image argument
     * of TaskFinish.
     */
    private StringBuilder imgUrls;
    /**
     * Upload subscription, kept so the success callback can dispose it once every file has
     * reported a URL.
     */
    private Disposable img_subscribe;
    /**
     * Task id from the "fTaskId" extra, passed to every TaskFinish call.
     */
    private String fTaskId;
    private ListPopup listPopup;
    /**
     * Created on the first preview and reused afterwards; ImageHolder dismisses it when a photo is
     * tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Banner inside the preview popup; it is assigned only when the popup is first built, so
     * showPhotoAds needs showPopupWindow to have run first.
     */
    private ConvenientBanner cBannerPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public TaskMarkCompletionContact.presenter initPresenter() {
        return new TaskMarkCompletionPresenter(this);
    }

    private void initView() {

        // The extra keys here must match the ones start writes.
        guideBeanList = getIntent().getParcelableArrayListExtra("guide_bean");
        detailBean = getIntent().getParcelableExtra("detail_bean");
        fTaskId = getIntent().getStringExtra("fTaskId");
        // Keeps the complete button enabled only while the remark is non-empty: typing "a" enables
        // it, and deleting back to "" disables it again.
        etTaskMarkCompletionRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    sbTaskMarkCompletionComplete.setEnabled(true);
                } else {
                    sbTaskMarkCompletionComplete.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //任务指引
        TaskGuideAdapter taskGuideAdapter = new TaskGuideAdapter(guideBeanList);
        // Tapping a guide entry opens TaskDetailActivity for that entry's task id, with 1 as the
        // first argument.
        taskGuideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetTaskDetBean.DataBean.TableBean tableBean = (GetTaskDetBean.DataBean.TableBean) adapter.getItem(position);
                TaskDetailActivity.start(1, tableBean.getFTaskID(), context);

            }
        });
        rvTaskMarkCompletionRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTaskMarkCompletionRv.setAdapter(taskGuideAdapter);
        tvTaskMarkCompletionTitle.setText(detailBean.getFTitle());
        // The adapter gets the selectedImgList reference itself, not a copy made here, which is
        // why the pickers only mutate the list and notify.
        addEnclosureAdapter = new AddEnclosureAdapter(context, selectedImgList);
        addEnclosureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped image is previewed: its path is wrapped in a one-item list and
                // shown at page 0.
                String rul = (String) adapter.getItem(position);
                List<String> images = new ArrayList<>();
                images.add(rul);
                showPopupWindow(0, images);

            }
        });
        addEnclosureAdapter.setOnDataChangeListener(new AddEnclosureAdapter.onDataChangeListener() {
            @Override
            public void onChange(int size) {
                // Re-checks whether the add entry should show, for example after an item is
                // deleted and the count drops below 10.
                changeImaLayout();
            }

            @Override
            public void onRemove(int pos, String item) {
                // Removes the MediaBean at the same index as the deleted path. This keeps
                // imageResult aligned with selectedImgList, so the next gallery open does not
                // preselect a deleted image.
                imageResult.remove(pos);
            }
        });
        rvTaskMarkCompletionEnclosure.setAdapter(addEnclosureAdapter);
    }

    /**
     * True when the remark has at least one character; both submit paths check it before calling
     * TaskFinish.
     */
    private boolean checkFileds() {
        return etTaskMarkCompletionRemark.getText().toString().length() > 0;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_task_mark_completion;
    }

    /**
     * Builds the intent with the three extras that initView reads back.
     */
    public static void start(Context context, ArrayList<GetTaskDetBean.DataBean.TableBean> guideBeanList, GetTaskDetBean.DataBean.Table1Bean bean, String fTaskId) {
        Intent intent = new Intent(context, TaskMarkCompletionActivity.class);
        intent.putParcelableArrayListExtra("guide_bean", guideBeanList);
        intent.putExtra("detail_bean", bean);
        intent.putExtra("fTaskId", fTaskId);
        context.startActivity(intent);
    }


    @OnClick({R.id.tv_taskMarkCompletion_addEnclosure, R.id.sb_taskMarkCompletion_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_taskMarkCompletion_addEnclosure:
                showAddEnclosureDialogDialog();
                break;
            case R.id.sb_taskMarkCompletion_complete:
                // With no attachments, the remark is sent at once with an empty image string, and
                // only if it is non-empty. The return keeps this path from reaching the upload.
                if (selectedImgList == null || selectedImgList.size() == 0) {
                    if (checkFileds()) {
                        presenter.TaskFinish(fTaskId, etTaskMarkCompletionRemark.getText().toString(), "");
                    }
                    return;
                }
                // With attachments, submission is deferred: testUpImg compresses, uploadFiles
                // uploads, and TaskFinish is called only after the last URL arrives.
                testUpImg();
                break;
        }
    }

    private void showAddEnclosureDialogDialog() {
        ItemsDialogFragment itemsDialogFragment = new ItemsDialogFragment();
        // The chosen option index i goes to selectedImgForMedia, where 0 opens the gallery and any
        // other value opens the camera.
        itemsDialogFragment.show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedImgForMedia(i);
            }
        }, getSupportFragmentManager());
    }

    private View initGuideFooterView(String title) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_task_guide, null);
        TextView nameTv = inflate.findViewById(R.id.tv_itemTaskGuide_name);
        View arrowIv = inflate.findViewById(R.id.iv_itemTaskGuide_arrow);
        nameTv.setText(title);
        arrowIv.setVisibility(View.GONE);
        return inflate;
    }

    private View initAddEnclosureDialogView() {

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_enclosure, null);
        TextView tvTakePhotoOrPicker = inflate.findViewById(R.id.tv_dialogSelectEnclosure_takePhotoOrPiccker);
        TextView tvSelectNum = inflate.findViewById(R.id.tv_dialogSelectEnclosure_selectNum);
        LinearLayout llSelectNum = inflate.findViewById(R.id.ll_dialogSelectEnclosure_selectNum);
        RecyclerView rvSelectFile = inflate.findViewById(R.id.rv_dialogSelectEnclosure_selectFile);
        llSelectNum.setVisibility(View.GONE);
        rvSelectFile.setVisibility(View.GONE);
        tvTakePhotoOrPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEnclosureDialog.dismiss();
                //弹窗选择相机相册
                ItemsDialogFragment itemsDialogFragment = new ItemsDialogFragment();
                itemsDialogFragment.show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectedImgForMedia(i);
                    }
                }, getSupportFragmentManager());
            }
        });
        return inflate;

    }

    private void selectedImgForMedia(final int which) {
        // Asks for camera and storage permissions together. The picker opens only when all are
        // granted; a partial grant only shows a long toast.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                if (all) {
                    if (which == 0) {
                        // Multi-select gallery with at most 10 images and its own camera hidden,
                        // preloaded with imageResult so the earlier picks appear already selected.
                        RxGalleryFinal.with(context).selected(imageResult).image().multiple().
                                maxSize(10).hideCamera().imageLoader(ImageLoaderType.GLIDE).
                                subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                        // Both lists are replaced only when the result is
                                        // non-empty, so they stay in step.
                                        if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                            imageResult.clear();
                                            imageResult.addAll(imageMultipleResultEvent.getResult());
                                            selectedImgList.clear();
                                            // The lists are cleared before being refilled, so the
                                            // result replaces the old selection instead of adding
                                            // to it: 3 earlier picks plus a result of 5 leaves 5
                                            // entries.
                                            for (int i = 0; i < imageMultipleResultEvent.getResult().size(); ++i) {
                                                selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                            }
                                            addEnclosureAdapter.notifyDataSetChanged();
                                            changeImaLayout();
                                        }
                                    }
                                }).openGallery();
                    } else {
                        // The camera result comes back through onActivityResult, not through a
                        // callback here.
                        RxGalleryFinalApi.openZKCamera(TaskMarkCompletionActivity.this);
                    }
                } else {
                    ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");

                }
            }


            @Override
            public void noPermission(List<String> denied, boolean never) {
                ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                // 跳转到应用权限系统设置页面
                XXPermissions.gotoPermissionSettings(context);
            }
        });
    }

    /**
     * 处理拍照结果
     */
    private void processCameraPhoto(String imgPath) {
        // Appends to both lists in the same order to keep them aligned. A camera photo is added to
        // the current selection rather than replacing it, and the MediaBean is given an image/jpeg
        // mime type.
        selectedImgList.add(imgPath);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(imgPath);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        addEnclosureAdapter.notifyDataSetChanged();
        changeImaLayout();
    }

    private void changeImaLayout() {
        // The add entry is hidden at 10 or more paths and shown below that: 10 hides it, 9 shows
        // it. This is what stops further picks once the cap is reached.
        if (selectedImgList.size() >= 10) {
            tvTaskMarkCompletionAddEnclosure.setVisibility(View.GONE);
        } else {
            tvTaskMarkCompletionAddEnclosure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19001: 拍照返回
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // Uses the file at RxGalleryFinalApi.fileImagePath when it exists. Otherwise, below
            // API 24, the camera is reopened with a scan callback that passes strings[0] on, and
            // on API 24 or later the same path is used without the existence check.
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

    /**
     * 压缩图片并上传图片
     */
    void testUpImg() {
        // Shows a progress dialog, compresses on the io scheduler, and switches back to the main
        // thread for the result; both result callbacks close the dialog.
        DialogHelper.getInstance().show(this, "处理中....");
        Flowable.just(selectedImgList).observeOn(Schedulers.io()).map(new Function<List<String>, List<String>>() {
            @Override
            public List<String> apply(@NonNull List<String> strings) throws Exception {
                //压缩
                List<File> files = Luban.with(context).load(selectedImgList).get();
                if (files != null && files.size() > 0) {
                    compressImgList.clear();
                    for (File file : files) {
                        compressImgList.add(file.getAbsolutePath());
                    }
                }
                return compressImgList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(@NonNull List<String> strings) throws Exception {
                DialogHelper.getInstance().close();
                // An empty list closes the dialog without uploading or showing anything.
                if (strings != null && strings.size() > 0) {
                    PrintUtil.printLog("文件压缩成功");
                    uploadFiles();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                DialogHelper.getInstance().close();
                ToastUtil.showShort("图片处理失败！");
                PrintUtil.printLog(throwable.getMessage());
            }
        });
    }

    /**
     * 上传多张图片
     */
    private void uploadFiles() {
        // Stops with a toast if there is nothing compressed to upload.
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        selectedCount = selectedImgList.size();
        imgUrls = null;
        // A one-element array lets the anonymous consumer change the count while the variable
        // stays final. Only non-empty URLs are counted toward the total.
        final int[] imgCount = {0};
        // compose(bindToLifecycle()) ties the upload to this activity's lifecycle; files go under
        // the "image/safexin-school/" prefix.
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/").compose(bindToLifecycle()).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        if (!TextUtils.isEmpty(s)) {
                            // imgUrls is created lazily; it is reset before each upload run, so a
                            // second run in the same screen starts from an empty string.
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            // Every URL is followed by Ψ, and the trailing one is removed after
                            // the last file. For example, URLs a and b build "aΨbΨ" and then
                            // "aΨb".
                            imgUrls.append(s).append("Ψ");
                            imgCount[0]++;
                            // Completion means the count of non-empty URLs equals the number of
                            // compressed files, for example 3 of 3.
                            if (imgCount[0] == compressImgList.size()) {
                                // The subscription is disposed first, and the task is submitted
                                // only if the remark is still non-empty at this point.
                                img_subscribe.dispose();
                                imgUrls.deleteCharAt(imgUrls.length() - 1);
                                if (checkFileds()) {
                                    presenter.TaskFinish(fTaskId, etTaskMarkCompletionRemark.getText().toString(),
                                            imgUrls.toString());
                                }
                            }


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        // On any upload error the compressed copies are deleted through FileUtil
                        // and nothing is submitted; the originals in selectedImgList stay, so the
                        // user can try again.
                        for (String file : compressImgList) {
                            FileUtil.deleteFile(file);
                        }
                    }
                });
    }

    /**
     * 沉浸式状态栏
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The status bar is transparent over titleBar with light text, and the keyboard resizes
        // the content (SOFT_INPUT_ADJUST_RESIZE). The keyboard listener does nothing.
        mImmersionBar
                .titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(false) // 修改状态栏
                .keyboardEnable(true) // 修改键盘监听
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) // 修改内容覆盖
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                }).init();
    }


    @Override
    public void setData(HttpResponse localHttpResponse) {
        // Reacts only to a TaskAddResultBean.DataBean payload. Its message is always shown, but
        // the screen closes only when FIsSuccess is 1; any other value keeps it open for another
        // try.
        if (localHttpResponse.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean result = (TaskAddResultBean.DataBean) localHttpResponse.getData();
            ToastUtil.showShort(result.getFMessage());
            if (result.getFIsSuccess() == 1) {
                // Posts a CommondEvent carrying the class name of each of three task screens, then
                // finishes this one.
                EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(TaskDetailActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(SubTaskListActivity.class.getName()));
                finish();
            }
        }
    }

    private void showPopupWindow(int position, List<String> urls) {
        // The first call builds a full-screen, focusable popup with a black background that closes
        // on an outside touch, and keeps its banner; later calls reuse both.
        if (popupWindow == null) {
            FrameLayout contentView = (FrameLayout) LayoutInflater.from(context).inflate(
                    R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
            popupWindow.setBackgroundDrawable(colorDrawable);
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = contentView.findViewById(R.id.convenientBanner);
            showPhotoAds(urls, position);
        } else {
            showPhotoAds(urls, position);
        }

    }

    /**
     * One banner page per image. Tapping the photo closes the preview; a long press shows the
     * banner's current index in a toast and returns false, so the event is not consumed.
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
        public void updateUI(String url) {
            // The URL here is a local file path from selectedImgList, loaded into the PhotoView
            // through GlideUtils.
            GlideUtils.loadImage(context, url, imageView);
        }
    }

    private void showPhotoAds(List<String> urls, int position) {
        // The pages are replaced on every call, so a reused banner shows only the latest URLs.
        // Looping is off and a two-drawable dot indicator is centered; the page listener does
        // nothing.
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
                }, urls)
                .setCanLoop(false)
                //设置两个点图片作为翻页指示器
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
                    public void onPageSelected(int index) {
                    }
                });

        // Moves to the requested page, which is 0 for the single-image preview, before the popup
        // is shown centered over the decor view.
        cBannerPhoto.setCurrentItem(position, true);
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
}
