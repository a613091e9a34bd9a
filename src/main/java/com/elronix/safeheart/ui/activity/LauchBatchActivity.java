/*
 * Lets the user write the first step of a batch task: a title with a 50-character counter, a
 * description, and attachments taken from the gallery, the camera, or the files of a parent task
 * that the presenter fetches. Local picks go into selectedImgList, which is handed to
 * addEnclosureAdapter. Checking a remote file adds its URL to the same adapter. Removing an entry
 * on either side unchecks or deletes the matching entry on the other. Every text change, pick or
 * removal re-runs changeBtnState, so confirm is enabled only while both text fields are non-empty.
 * Confirming fills requestBean and opens LaunchBatchStep2Activity; a finish_batch_step1
 * CommondEvent closes this screen.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.AddEnclosureAdapter;
import com.elronix.safeheart.adapter.SelectEnclosureAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.bean.TaskAddRequestBean;
import com.elronix.safeheart.contact.LauchBatchContact;
import com.elronix.safeheart.presenter.LauchBatchPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout comes from getViewLayout and the presenter from initPresenter; presenter results come
 * back through the overridden setData.
 */
public class LauchBatchActivity extends BaseActivity<LauchBatchContact.presenter> implements LauchBatchContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sb_launchBatch_confirm)
    SuperButton sbLaunchBatchConfirm;
    @BindView(R.id.tv_launchBatch_title)
    TextView tvLaunchBatchTitle;
    @BindView(R.id.et_launchBatch_title)
    EditText etLaunchBatchTitle;
    @BindView(R.id.tv_launchBatch_desc)
    TextView tvLaunchBatchDesc;
    @BindView(R.id.et_launchBatch_desc)
    EditText etLaunchBatchDesc;
    @BindView(R.id.ll_launchBatch_addEnclosure)
    LinearLayout llLaunchBatchAddEnclosure;
    @BindView(R.id.rv_launchBatch_enclosure)
    RecyclerView rvLaunchBatchEnclosure;
    @BindView(R.id.tv_launchBatch_titleLength)
    TextView tvLaunchBatchTitleLength;

    @BindView(R.id.tv_workNotice_title)
    TextView tvWorkNoticeTitle;

    /**
     * Lists every attachment on screen, both local paths and checked remote URLs; its item count
     * drives the add row's visibility, and its path lists feed the request on confirm.
     */
    private AddEnclosureAdapter addEnclosureAdapter;
    /**
     * Created only in setData, when the parent task's files arrive, so it is null until the
     * attachment dialog has been opened and answered; unCheckRemoteSelectEnclosureAdapter checks
     * for that.
     */
    private SelectEnclosureAdapter selectEnclosureAdapter;
    /**
     * Built on first open and then reused, so its view, tvSelectNum and rvSelectFile stay the same
     * for the life of the activity.
     */
    private AlertDialog addEnclosureDialog;
    private TextView tvSelectNum;
    private RecyclerView rvSelectFile;
    /**
     * Assigned with the popup in showPopupWindow; showPhotoAds reuses it for every preview.
     */
    private ConvenientBanner cBannerPhoto;
    private PopupWindow popupWindow;

    /**
     * Selection state handed to RxGalleryFinal so that attachments already listed appear
     * preselected; it is rebuilt from the adapter's data before each pick.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * Passed to addEnclosureAdapter at construction; gallery and camera picks append here and then
     * notify the adapter.
     */
    private List<String> selectedImgList = new ArrayList<>();

    /**
     * One instance reused across confirm taps; each tap overwrites all six fields before the bean
     * is passed on.
     */
    private TaskAddRequestBean requestBean = new TaskAddRequestBean();

    /**
     * Empty string, not null, when the caller did not pass one.
     */
    private String fParentID;//带过来的fParentID

    /**
     * -1 when no task type was passed in.
     */
    private int fTaskType; //带过来的fTaskType

    /**
     * Starts the screen without a parent task, so initView falls back to an empty fParentID and a
     * task type of -1.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LauchBatchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a child task; initView reads both extras back.
     */
    public static void start(Context context, String fParentID, int fTaskType) {
        Intent intent = new Intent(context, LauchBatchActivity.class);
        intent.putExtra("fParentID", fParentID);
        intent.putExtra("fTaskType", fTaskType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent can close the screen
        // only while the activity is alive.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_lauch_batch;
    }

    @Override
    public LauchBatchContact.presenter initPresenter() {
        return new LauchBatchPresenter(this);
    }

    private void initView() {
        // Missing extras become an empty ID and -1, never null or 0.
        fParentID = getIntent().hasExtra("fParentID") ? getIntent().getStringExtra("fParentID") : "";
        fTaskType = getIntent().hasExtra("fTaskType") ? getIntent().getIntExtra("fTaskType", -1) : -1;

        // Starts disabled because both text fields begin empty; the watchers enable it later
        // through changeBtnState.
        sbLaunchBatchConfirm.setEnabled(false);
        addEnclosureAdapter = new AddEnclosureAdapter(context, selectedImgList);
        // Tapping an attachment previews it. A jpg, jpeg or png path opens a one-page full-screen
        // popup. Any other file goes to FilePreviewActivity with its path, extension and name.
        addEnclosureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String localPath = (String) adapter.getItem(position);
                List<String> imagesList = new ArrayList<>();
                imagesList.add(localPath);
                if (isImageType(FileUtils.getFileExtension(localPath))) {
                    showPopupWindow(0, imagesList);
                } else {
                    FilePreviewBean filePreviewBean = new FilePreviewBean(localPath, FileUtils.getFileExtension(localPath), FileUtils.getFileName(localPath));
                    FilePreviewActivity.start(context, filePreviewBean);
                }
            }
        });
        // onChange refreshes the add-row limit and the button. onRemove also unchecks the same URL
        // in the remote file list so the two lists agree.
        addEnclosureAdapter.setOnDataChangeListener(new AddEnclosureAdapter.onDataChangeListener() {
            @Override
            public void onChange(int count) {
                changeImaLayout();
                changeBtnState();
            }

            @Override
            public void onRemove(int pos, String key) {
                unCheckRemoteSelectEnclosureAdapter(key);
                changeBtnState();
            }
        });
        etLaunchBatchDesc.addTextChangedListener(descTextWatcher);
        etLaunchBatchTitle.addTextChangedListener(titleTextWatcher);
        rvLaunchBatchEnclosure.setAdapter(addEnclosureAdapter);
    }

    /**
     * 本地图片文件后缀判断
     */
    private boolean isImageType(String fileType) {
        // Matching is exact and case-sensitive, so an extension of JPG or gif returns false and
        // the file is previewed in FilePreviewActivity instead of the popup.
        switch (fileType) {
            case "jpg":
            case "jpeg":
            case "png":
                return true;

            default:
                return false;
        }
    }

    /**
     * Runs when an entry is removed from the attachment list. It clears the check on the first
     * remote entry whose URL equals the key and refreshes the count. It does nothing if no remote
     * files were loaded.
     */
    private void unCheckRemoteSelectEnclosureAdapter(String key) {
        if (selectEnclosureAdapter == null || selectEnclosureAdapter.getItemCount() <= 0)
            return;

        List<GetTaskFilesBean.DataBean.TableBean> dataList = selectEnclosureAdapter.getData();
        for (GetTaskFilesBean.DataBean.TableBean tableBean : dataList) {
            if (tableBean.getFUrl().equals(key)) {
                tableBean.setCheck(false);
                break;
            }
        }
        selectEnclosureAdapter.notifyDataSetChanged();
        //改变已选附件数量
        setRemoteEnclosureNum();
    }

    /**
     * Updates the n/50 counter on every edit (typing a tenth character shows 10/50), then
     * re-evaluates the confirm button.
     */
    private TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tvLaunchBatchTitleLength.setText(charSequence.length() + "/50");
            changeBtnState();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Only the confirm button depends on the description, so this watcher just re-evaluates it.
     */
    private TextWatcher descTextWatcher = new TextWatcher() {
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
     * The add row opens the attachment dialog. Confirm checks the fields again before it fills
     * requestBean.
     */
    @OnClick({R.id.ll_launchBatch_addEnclosure, R.id.sb_launchBatch_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_launchBatch_addEnclosure:
                showAddEnclosureDialogDialog();
                break;
            case R.id.sb_launchBatch_confirm:
                if (checkFileds()) {
                    // Title and description are copied as typed. The file path list and the parent
                    // file URLs are read from addEnclosureAdapter at the moment of the tap, so
                    // later changes need another tap.
                    requestBean.setfTitle(etLaunchBatchTitle.getText().toString());
                    requestBean.setfContent(etLaunchBatchDesc.getText().toString());
                    requestBean.setFilePathList(addEnclosureAdapter.getUploadFilePathList());
                    requestBean.setfParentID(fParentID);
                    requestBean.setParentFileUrl(addEnclosureAdapter.getUnUploadFilePath2());
                    requestBean.setfTaskType(fTaskType);
                    Log.d("Check", "parentFileUrl:" + addEnclosureAdapter.getUnUploadFilePath2());
                    // This screen stays open; it closes only when a finish_batch_step1 event
                    // arrives.
                    LaunchBatchStep2Activity.start(context, requestBean);
                }
                break;
        }
    }

    @Override
    public void setData(HttpResponse datas) {
        // Only the parent task's file list is handled; any other payload is ignored. A new adapter
        // replaces any earlier one, and the counter restarts at zero of the list size, e.g. 0/4
        // for four files.
        if (datas.getData() instanceof GetTaskFilesBean.DataBean) {
            GetTaskFilesBean.DataBean responseData = (GetTaskFilesBean.DataBean) datas.getData();
            tvSelectNum.setText("0/" + responseData.getTable().size());

            selectEnclosureAdapter = new SelectEnclosureAdapter(context, responseData.getTable());
            // Tapping a remote file toggles its check and mirrors it into the attachment list:
            // checking adds its URL, unchecking removes the matching entry. The count and the add
            // row are then refreshed.
            selectEnclosureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetTaskFilesBean.DataBean.TableBean tableBean = (GetTaskFilesBean.DataBean.TableBean) adapter.getItem(position);
                    if (tableBean.isCheck()) {
                        tableBean.setCheck(false);
                        removeLocalFileToEnclosureBrowseAdapter(tableBean.getFUrl());
                    } else {
                        tableBean.setCheck(true);
                        addLocalFileToEnclosureBrowseAdapter(tableBean.getFUrl());
                    }
                    adapter.notifyItemChanged(position);
                    //改变已选附件数量
                    setRemoteEnclosureNum();
                    changeImaLayout();
                }
            });
            rvSelectFile.setAdapter(selectEnclosureAdapter);
        }
    }

    private void setRemoteEnclosureNum() {
        // Shows checked over total, e.g. 2/5 after two of five files are checked; it needs
        // selectEnclosureAdapter to exist already.
        tvSelectNum.setText(selectEnclosureAdapter.getCheckedCount() + "/" + selectEnclosureAdapter.getItemCount());
    }

    /**
     * Registers the URL through addUnUploadFilePath and then appends it as a visible item;
     * removeLocalFileToEnclosureBrowseAdapter undoes both steps.
     */
    private void addLocalFileToEnclosureBrowseAdapter(String key) {
        addEnclosureAdapter.addUnUploadFilePath(key);
        addEnclosureAdapter.addData(key);
    }

    /**
     * indexOf returns the first equal entry, so for data [a, b, a] and key a the index is 0. Only
     * that item and its registered path are removed, and nothing happens when the key is absent.
     */
    private void removeLocalFileToEnclosureBrowseAdapter(String key) {
        List<String> dataList = addEnclosureAdapter.getData();
        int removeKeyIndex = -1;
        for (String url : dataList) {
            if (url.equals(key)) {
                removeKeyIndex = dataList.indexOf(url);
            }
        }
        if (removeKeyIndex != -1) {
            addEnclosureAdapter.removeUnUploadFilePath(addEnclosureAdapter.getItem(removeKeyIndex));
            addEnclosureAdapter.remove(removeKeyIndex);
        }
    }

    private void changeImaLayout() {
        // Hides the add row once ten or more attachments are listed, matching the gallery's
        // maxSize of 10; nine items keep it visible.
        if (addEnclosureAdapter.getItemCount() >= 10) {
            llLaunchBatchAddEnclosure.setVisibility(View.GONE);
        } else {
            llLaunchBatchAddEnclosure.setVisibility(View.VISIBLE);
        }
    }

    private void changeBtnState() {
        sbLaunchBatchConfirm.setEnabled(checkFileds());
    }

    /**
     * Each field only needs a length above zero, so text of spaces passes. Attachments are not
     * required.
     */
    private boolean checkFileds() {
        if (etLaunchBatchTitle.getText().toString().length() <= 0)
            return false;

        if (etLaunchBatchDesc.getText().toString().length() <= 0)
            return false;

        return true;
    }

    private void showAddEnclosureDialogDialog() {
        // Dialog and view are built only on first use, so the remote file request below is sent
        // once per activity.
        if (addEnclosureDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(initAddEnclosureDialogView());
            addEnclosureDialog = builder.create();
        }
        addEnclosureDialog.show();
    }

    private View initAddEnclosureDialogView() {
        // initView always sets fParentID to at least an empty string, so this request is always
        // sent; setData handles the reply.
        if (fParentID != null) {
            presenter.getTaskFiles(fParentID);
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_select_enclosure, null);
        TextView tvTakePhotoOrPicker = dialogView.findViewById(R.id.tv_dialogSelectEnclosure_takePhotoOrPiccker);
        tvSelectNum = dialogView.findViewById(R.id.tv_dialogSelectEnclosure_selectNum);
        rvSelectFile = dialogView.findViewById(R.id.rv_dialogSelectEnclosure_selectFile);

        // Picking a source closes this dialog and offers album (which 0) or camera (which 1).
        // imageResult is then rebuilt from every path now in the attachment list, so the gallery
        // opens with those preselected, before permissions are requested.
        tvTakePhotoOrPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEnclosureDialog.dismiss();
                ItemsDialogFragment dialogFragment = new ItemsDialogFragment();
                dialogFragment.show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageResult.clear();
                        List<String> picturerSections = addEnclosureAdapter.getData();
                        for (String path : picturerSections) {
                            addPickerSelectImgList(path);
                        }
                        selectedImgForMedia(which);
                    }
                }, getSupportFragmentManager());

            }
        });

        return dialogView;
    }

    private void addPickerSelectImgList(String path) {
        // Adds a path only if no MediaBean already holds it, e.g. [a, a] yields one bean. Each
        // bean is tagged image/jpeg whatever the file really is.
        boolean isAdd = false;
        for (MediaBean mediaBean : imageResult) {
            if (mediaBean.getOriginalPath().equals(path)) {
                isAdd = true;
                break;
            }
        }
        if (!isAdd) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setOriginalPath(path);
            mediaBean.setMimeType("image/jpeg");
            imageResult.add(mediaBean);
        }
    }

    /**
     * 索取权限，选择图片
     */
    private void selectedImgForMedia(final int which) {
        // All three permissions must be granted. A full grant opens the gallery for which 0 and
        // the camera otherwise. A partial grant only shows a toast. A denial shows a toast and
        // opens the app's permission settings.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            //选择相机或相册
                            //相册
                            if (which == 0) {
                                RxGalleryFinal
                                        .with(context)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(10)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // The gallery returns its whole selection, so
                                                // imageResult is replaced, while selectedImgList
                                                // only gains paths it lacks and none are removed
                                                // here. An empty result leaves the screen unchanged.
                                                imageResult.clear();
                                                imageResult.addAll(imageMultipleResultEvent.getResult());
                                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        if (!selectedImgList.contains(imageMultipleResultEvent.getResult().get(i).getOriginalPath())) {
                                                            selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                        }
                                                    }
                                                    addEnclosureAdapter.notifyDataSetChanged();
                                                    changeImaLayout();
                                                    changeBtnState();
                                                }
                                            }
                                        }).openGallery();
                            } else {    //相机
                                // The captured photo comes back through onActivityResult.
                                RxGalleryFinalApi.openZKCamera(LauchBatchActivity.this);
                            }
                        } else {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });

    }

    //拍照回调
    private void processCameraPhoto(String iamgePath) {
        // Appends the photo path without a duplicate check and records it in imageResult, so a
        // later gallery pick shows it preselected. It then refreshes the list, the add row and the
        // button.
        selectedImgList.add(iamgePath);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(iamgePath);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        addEnclosureAdapter.notifyDataSetChanged();
        changeImaLayout();
        changeBtnState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 19001 is handled; anything else is just logged.
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // If the file RxGalleryFinalApi points to exists, its path is used. Otherwise, below
            // API 24, openZKCameraForResult is called with a scan callback that passes on the
            // first scanned path. On API 24 and up, the path is passed on as it is.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else if (Build.VERSION.SDK_INT < 24) {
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
            PrintUtil.printLog("失败");
        }
    }

    private void showPopupWindow(final int position, final List<String> images) {
        // Popup and banner are created on the first preview and reused; every call resets the
        // banner pages to the given images. The only caller here passes position 0 and a single
        // image.
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(images, position);
        } else {
            showPhotoAds(images, position);
        }
    }

    private void showPhotoAds(List<String> images, int position) {
        // Pages do not loop. After jumping to the position, the popup is shown centered over the
        // window's decor view.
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
                }, images)
                .setCanLoop(false) //禁止循环
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})//设置指示器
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
        cBannerPhoto.setCurrentItem(position, true);//设置当前位置
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Each banner page loads its path through GlideUtils into a PhotoView. A tap closes the popup.
     * A long press toasts the current page index and returns false, so the press is not consumed.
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
        public void updateUI(String data) {
            GlideUtils.loadImage(context, data, imageView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Closes this first step when a CommondEvent with message finish_batch_step1 is posted;
        // other messages are ignored.
        if (event.getMsg().equals("finish_batch_step1")) {
            finish();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The title bar sits under a transparent status bar with light icons. The window resizes
        // for the soft keyboard so the text fields stay visible. The keyboard listener does
        // nothing.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
            }
        }).init();            //初始化
    }
}
