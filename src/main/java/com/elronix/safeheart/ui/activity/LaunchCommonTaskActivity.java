/*
 * Builds the form for creating a task and submits it through the presenter's taskAdd. The form
 * takes a title, a description, a person in charge, a deadline date and time, a reminder option, a
 * task type for top-level tasks, and optional attachments. Every edit calls changeBtnState, which
 * enables the confirm button only when checkFileds passes. When a parent ID is passed in, the
 * screen works as a sub-task form: the type row is hidden, the parent's type is reused, and
 * attachments can also be chosen from the parent's files returned by getTaskFiles. Picked pictures
 * are compressed and uploaded, and the returned URLs are joined before taskAdd is sent. Server
 * replies arrive in setData, which acts on the payload's class. The add and remove helpers keep
 * three collections in step: selectedImgList, the gallery preselection imageResult, and the
 * parent-file checkboxes.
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
import android.widget.RelativeLayout;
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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.AddEnclosureAdapter;
import com.elronix.safeheart.adapter.SelectEnclosureAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.bean.GetRemendCfgBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.LaunchCommonTaskContact;
import com.elronix.safeheart.presenter.LaunchCommonTaskPresenter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class LaunchCommonTaskActivity extends BaseActivity<LaunchCommonTaskContact.presenter> implements LaunchCommonTaskContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_launchCommonTask_title)
    EditText etLaunchCommonTaskTitle;
    @BindView(R.id.et_launchCommonTask_desc)
    EditText etLaunchCommonTaskDesc;
    @BindView(R.id.ll_launchCommonTask_addEnclosure)
    LinearLayout llLaunchCommonTaskAddEnclosure;
    @BindView(R.id.rv_launchCommon_enclosure)
    RecyclerView rvLaunchCommonEnclosure;
    @BindView(R.id.sb_launchCommon_confirm)
    SuperButton sbLaunchCommonConfirm;
    @BindView(R.id.tv_launchCommonTask_title)
    TextView tvLaunchCommonTaskTitle;
    @BindView(R.id.tv_launchCommonTask_titleLength)
    TextView tvLaunchCommonTaskTitleLength;
    @BindView(R.id.tv_launchCommonTask_desc)
    TextView tvLaunchCommonTaskDesc;
    @BindView(R.id.tv_launchCommonTask_personInCharge)
    TextView tvLaunchCommonTaskPersonInCharge;
    @BindView(R.id.tv_launchCommon_addChargeMan)
    TextView tvLaunchCommonAddChargeMan;
    @BindView(R.id.tv_launchCommonTask_deadline)
    TextView tvLaunchCommonTaskDeadline;
    @BindView(R.id.tv_launchCommon_selectDate)
    TextView tvLaunchCommonSelectDate;
    @BindView(R.id.tv_launchCommon_selectTime)
    TextView tvLaunchCommonSelectTime;
    @BindView(R.id.tv_launchCommon_remindeTime)
    TextView tvLaunchCommonRemindeTime;
    @BindView(R.id.rl_launchCommon_taskType)
    RelativeLayout rlLaunchCommonTaskType;
    @BindView(R.id.tv_launchCommon_taskType)
    TextView tvLaunchCommonTaskType;


        /**
         * Attachment list adapter, built over selectedImgList; new picks are appended to that list
         * and then the adapter is notified so they show up.
         */
        private AddEnclosureAdapter addEnclosureAdapter;
        //图片
        private List<MediaBean> imageResult = new ArrayList<>();
        /**
         * Paths shown as attachments; every insert checks contains first, so the same path is
         * never listed twice.
         */
        private List<String> selectedImgList = new ArrayList<>();
        /**
         * Output paths of the most recent compression run, refilled in testUpImg and read by
         * uploadFiles, so compression must finish before an upload starts.
         */
        private List<String> compressImgList = new ArrayList<>();
        /**
         * Collects uploaded URLs joined by the "Ψ" character; it is null until the first URL
         * arrives and is reset to null on each confirm tap.
         */
        private StringBuilder imgUrls;
        /**
         * Handle to the upload stream, kept so the consumer can dispose it once the last expected
         * URL has arrived.
         */
        private Disposable img_subscribe;

    /**
     * Dialog listing the parent task's files, created lazily on first use and reused on later
     * taps.
     */
    private AlertDialog addEnclosureDialog;
    /**
     * Shows the "checked/total" count for parent files; it is assigned only when the dialog view
     * is inflated.
     */
    private TextView tvSelectNum;
    private RecyclerView rvSelectFile;
    /**
     * Created in setData when the parent's file list arrives and null before that, which
     * unCheckRemoteSelectEnclosureAdapter guards against.
     */
    private SelectEnclosureAdapter selectEnclosureAdapter;

    /**
     * One field shared by the reminder popup and the type popup; each item listener dismisses
     * through it, so it always refers to the popup opened last.
     */
    private ListPopup listPopup;

    /**
     * The day and the clock time come from separate pickers; on submit only the day part of
     * selectDate and the hour and minute of selectTime are formatted and joined.
     */
    private Date selectDate;
    private Date selectTime;
    /**
     * Dictionary key of the chosen reminder, parsed with Integer.valueOf on submit; null means no
     * reminder is chosen, which keeps confirm disabled.
     */
    private String remindTimeType;
    /**
     * First contact returned by the contact picker; its user ID is sent as the person in charge.
     */
    private GetReverUsersBean.DataBean.TableBean chargeManBean;
    /**
     * Parallel to remindTimeBeanList: remindTime[i] is the label of entry i, so a popup position
     * indexes both.
     */
    private String[] remindTime;
    private List<GetRemendCfgBean.DataBean.TableBean> remindTimeBeanList;
    /**
     * The preview popup and its banner are created together on the first image preview and then
     * reused.
     */
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;

    /**
     * Empty when no extra is passed; a non-empty value turns on sub-task mode throughout the
     * class.
     */
    private String fParentID;
    private int selectedCount;
    /**
     * Task type supplied by the caller; in sub-task mode it is sent instead of selectTaskType.
     */
    private int fTaskType;
    /**
     * Labels for the type popup; a label's index is the type code that gets stored in
     * selectTaskType.
     */
    private String[] taskType = new String[]{"普通任务", "应急任务", "安全教育", "教职工培训", "食品安全", "校车安全", "校内隐患", "校园周边"};
    /**
     * -1 means no type is chosen, which blocks confirm for top-level tasks only.
     */
    private int selectTaskType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads the bound views and the presenter, so it stays after super.onCreate.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        // The hasExtra check turns a missing extra into ""; a null can still come through if the
        // extra was stored as null, hence the null check below.
        fParentID = getIntent().hasExtra("fParentID") ? getIntent().getStringExtra("fParentID") : "";
        fTaskType = getIntent().hasExtra("fTaskType") ? getIntent().getIntExtra("fTaskType", -1) : -1;
        // Sub-task mode reuses fTaskType, so the type selector is hidden.
        if (fParentID != null && fParentID.length() > 0) {
            rlLaunchCommonTaskType.setVisibility(View.GONE);
        }

        addEnclosureAdapter = new AddEnclosureAdapter(context, selectedImgList);
        // With nested scrolling off, the attachment list moves with the surrounding page instead
        // of scrolling by itself.
        rvLaunchCommonEnclosure.setNestedScrollingEnabled(false);
        addEnclosureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                String itemPath = (String) adapter.getItem(position);
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(itemPath);
                // jpg, jpeg and png open in the full-screen banner at index 0 of a one-item list;
                // any other extension is handed to FilePreviewActivity.
                if (isImageType(FileUtils.getFileExtension(itemPath))) {
                    showPopupWindow(0, imageUrls);
                } else {
                    FilePreviewBean filePreviewBean = new FilePreviewBean
                            (itemPath, FileUtils.getFileExtension(itemPath), FileUtils.getFileName(itemPath));
                    FilePreviewActivity.start(context, filePreviewBean);
                }
            }
        });
        // Keeps the other state in step with the adapter: onChange refreshes the add row and the
        // button; onRemove also drops the path from the gallery preselection and unticks the
        // matching parent file.
        addEnclosureAdapter.setOnDataChangeListener(new AddEnclosureAdapter.onDataChangeListener() {
            @Override
            public void onChange(int data) {
                changeImaLayout();
                changeBtnState();
            }

            @Override
            public void onRemove(int position, String data) {
                removePickerSelectImgList(data);
                unCheckRemoteSelectEnclosureAdapter(data);
                changeBtnState();
            }
        });
        rvLaunchCommonEnclosure.setAdapter(addEnclosureAdapter);


        etLaunchCommonTaskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter against a limit of 50, e.g. 12 typed characters show "12/50"; any hard
                // cap on input length lives outside this code.
                tvLaunchCommonTaskTitleLength.setText(s.length() + "/50");
                changeBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etLaunchCommonTaskDesc.addTextChangedListener(new TextWatcher() {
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
        // Reminder options are loaded at startup; until setData receives them, remindTime is null
        // and both list popups ignore taps.
        presenter.getRemendCfg();

    }

    /**
     * The match is exact and case-sensitive, so "JPG" or "PNG" goes to the file preview instead.
     */
    private boolean isImageType(String extension) {
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
                return true;
        }
        return false;
    }

    /**
     * Unticks the first parent-file entry whose URL equals the removed path, then refreshes the
     * count; it does nothing when the file list has not loaded or is empty.
     */
    private void unCheckRemoteSelectEnclosureAdapter(String data) {
        if (selectEnclosureAdapter == null || !(selectEnclosureAdapter.getItemCount() > 0)) {
            return;
        }
        List<GetTaskFilesBean.DataBean.TableBean> data1 = selectEnclosureAdapter.getData();
        for (GetTaskFilesBean.DataBean.TableBean tableBean : data1) {
            if (tableBean.getFUrl().equals(data)) {
                tableBean.setCheck(false);
                break;
            }
        }
        selectEnclosureAdapter.notifyDataSetChanged();
        setRemoteEnclosureNum();
    }

    @Override
    public LaunchCommonTaskContact.presenter initPresenter() {
        return new LaunchCommonTaskPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_launch_common_task;
    }

    /**
     * A single handler serves every clickable row and dispatches on the view ID.
     */
    @OnClick({R.id.ll_launchCommonTask_addEnclosure, R.id.tv_launchCommon_addChargeMan, R.id.tv_launchCommon_selectDate,
            R.id.tv_launchCommon_selectTime, R.id.tv_launchCommon_remindeTime, R.id.tv_launchCommon_taskType, R.id.sb_launchCommon_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_launchCommonTask_addEnclosure:
                showAddEnclosureDialogDialog();
                break;
            case R.id.tv_launchCommon_addChargeMan:
                // Request code 100 is matched in onActivityResult to read the chosen contact.
                ContactActivity2.startActivityForResult(this, true, 100);
                break;
            case R.id.tv_launchCommon_selectDate:
                showDatePicker();
                break;
            case R.id.tv_launchCommon_selectTime:
                showTimePicker();
                break;
            case R.id.tv_launchCommon_remindeTime:
                // Nothing can be listed until the reminder config has arrived.
                if (remindTime == null) {
                    break;
                }
                listPopup = new ListPopup(context, Arrays.asList(remindTime), new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The label and the dictionary key are taken from the same position in the
                        // two parallel collections.
                        tvLaunchCommonRemindeTime.setText(remindTime[position]);
                        remindTimeType = remindTimeBeanList.get(position).getFDicKey();
                        listPopup.dismiss();
                        changeBtnState();
                    }
                });
                listPopup.setNoBg();
                listPopup.getHeight();


                final int[] location = new int[2];
                view.getLocationOnScreen(location);

                listPopup.getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Check", "getPopHeight:" + listPopup.getContentView().getHeight());
                    }
                });

                // The popup is anchored to the tapped row with left and top gravity.
                listPopup.setPopupGravity(Gravity.LEFT | Gravity.TOP);
                listPopup.showPopupWindow(view);

                break;
            case R.id.tv_launchCommon_taskType:
                // This popup is also gated on remindTime, so it opens only after the reminder
                // config has loaded.
                if (remindTime == null) {
                    break;
                }
                listPopup = new ListPopup(context, Arrays.asList(taskType), new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Each position stores both the label and the matching code; e.g. the
                        // third entry sets selectTaskType to 2.
                        switch (position) {
                            case 0:
                                tvLaunchCommonTaskType.setText("普通任务");
                                selectTaskType = 0;
                                break;
                            case 1:
                                tvLaunchCommonTaskType.setText("应急任务");
                                selectTaskType = 1;
                                break;
                            case 2:
                                tvLaunchCommonTaskType.setText("安全教育");
                                selectTaskType = 2;
                                break;
                            case 3:
                                tvLaunchCommonTaskType.setText("教职工培训");
                                selectTaskType = 3;
                                break;
                            case 4:
                                tvLaunchCommonTaskType.setText("食品安全");
                                selectTaskType = 4;
                                break;
                            case 5:
                                tvLaunchCommonTaskType.setText("校车安全");
                                selectTaskType = 5;
                                break;
                            case 6:
                                tvLaunchCommonTaskType.setText("校内隐患");
                                selectTaskType = 6;
                                break;
                            case 7:
                                tvLaunchCommonTaskType.setText("校园周边");
                                selectTaskType = 7;
                                break;
                        }


                        listPopup.dismiss();
                        changeBtnState();
                    }
                });
                listPopup.setNoBg();
                int[] location2 = new int[2];
                view.getLocationOnScreen(location2);
                listPopup.setPopupGravity(Gravity.LEFT | Gravity.TOP);
                listPopup.showPopupWindow(view);

                break;
            case R.id.sb_launchCommon_confirm:
                // Cleared so that uploadFiles builds a fresh URL string for this submit.
                imgUrls = null;
                // Deadline in the form "yyyy-MM-dd HH:mm"; e.g. a time picked as 9:05 gives "
                // 09:05" after the date.
                String deadLine = TimeUtils.date2String(selectDate, new SimpleDateFormat("yyyy-MM-dd"))
                        + " " + TimeUtils.date2String(selectTime, new SimpleDateFormat("HH:mm"));
                // With no attachments, the task is sent at once with an empty attachment string.
                if (selectedImgList == null || selectedImgList.size() == 0) {
                    presenter.taskAdd(
                            etLaunchCommonTaskTitle.getText().toString(),
                            etLaunchCommonTaskDesc.getText().toString(),
                            chargeManBean.getFUserId(), "", deadLine,
                            Integer.valueOf(remindTimeType),
                            fParentID,
                            "", 0, 0, fParentID != null && fParentID.length() > 0 ? fTaskType : selectTaskType);
                } else {
                    // When the adapter reports paths to upload, they are compressed and uploaded
                    // first and taskAdd is sent from uploadFiles; otherwise only the adapter's
                    // getUnUploadFilePath2 string is sent, with no upload.
                    List<String> uploadFilePathList = addEnclosureAdapter.getUploadFilePathList();
                    if (uploadFilePathList != null && uploadFilePathList.size() != 0) {
                        testUpImg(uploadFilePathList);

                    } else {
                        presenter.taskAdd(
                                etLaunchCommonTaskTitle.getText().toString(),
                                etLaunchCommonTaskDesc.getText().toString(),
                                chargeManBean.getFUserId(), "", deadLine,
                                Integer.valueOf(remindTimeType),
                                fParentID,
                                addEnclosureAdapter.getUnUploadFilePath2(), 0, 0, fParentID != null && fParentID.length() > 0 ? fTaskType : selectTaskType);
                    }
                }

                break;
        }
    }


    /**
     * Opens the screen for a top-level task; no extras are set, so the type row stays visible.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LaunchCommonTaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in sub-task mode, carrying the parent ID and the type that the new task
     * will reuse.
     */
    public static void start(Context context, String fId, int fTaskType) {
        Intent intent = new Intent(context, LaunchCommonTaskActivity.class);
        intent.putExtra("fParentID", fId);
        intent.putExtra("fTaskType", fTaskType);
        context.startActivity(intent);
    }

    private void showDatePicker() {
        // Picker defaults to the current moment; only the day part of the chosen Date is used
        // later.
        Calendar endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = date;
                tvLaunchCommonSelectDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                changeBtnState();
            }
        })
                .setCancelColor(Color.parseColor("#9B9B9B"))
                .setDate(endDate)//默认当前时间
                .build();
        pvTime.show();
    }

    /**
     * 选择时间
     */
    private void showTimePicker() {
        Calendar selectedDate = Calendar.getInstance();

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the hour and minute of this Date go into the deadline; its date part is
                // ignored.
                selectTime = date;
                tvLaunchCommonSelectTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));
                changeBtnState();
            }
        })
                .setCancelColor(Color.parseColor("#9B9B9B"))
                .setType(new boolean[]{false, false, false, true, true, false})//只显示时分
                .build();
        pvTime.show();
    }

    private void showAddEnclosureDialogDialog() {
        // Sub-task mode first shows the parent-files dialog, which also leads to album or camera;
        // a top-level task goes straight to the album or camera chooser.
        if (fParentID != null && fParentID.length() > 0) {
            if (addEnclosureDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(initAddEnclosureDialogView());
                addEnclosureDialog = builder.create();
            }
            addEnclosureDialog.show();

        } else {
            new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // imageResult is rebuilt from the current attachments so the gallery opens
                    // with them already marked; which is 0 for album and 1 for camera.
                    imageResult.clear();
                    List<String> data = addEnclosureAdapter.getData();
                    for (String path : data) {
                        addPickerSelectImgList(path);

                    }

                    selectedImgForMedia(which);
                }
            }, getSupportFragmentManager());

        }
    }

    private View initAddEnclosureDialogView() {
        if (fParentID != null && fParentID.length() > 0) {
            // The parent's files are requested once, when the dialog view is first built; setData
            // later attaches their adapter to rvSelectFile.
            presenter.getTaskFiles(fParentID);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_enclosure, null);
        TextView tvTakePhotoOrPicker = view.findViewById(R.id.tv_dialogSelectEnclosure_takePhotoOrPiccker);
        tvSelectNum = view.findViewById(R.id.tv_dialogSelectEnclosure_selectNum);
        rvSelectFile = view.findViewById(R.id.rv_dialogSelectEnclosure_selectFile);
        tvTakePhotoOrPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file dialog closes before the same album or camera chooser used for
                // top-level tasks opens.
                addEnclosureDialog.dismiss();
                new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageResult.clear();
                        List<String> data = addEnclosureAdapter.getData();
                        for (String path : data) {
                            addPickerSelectImgList(path);

                        }

                        selectedImgForMedia(which);
                    }
                }, getSupportFragmentManager());


            }
        });

        return view;
    }


    private void selectedImgForMedia(final int which) {

        // Album and camera both require all three permissions. A partial grant shows a toast and
        // opens nothing. A denial shows a toast and jumps to the app's permission settings.
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {

                            if (which == 0) {
                                RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(context);
                                // At most 10 images may be picked, the gallery's camera tile is
                                // hidden, and the current attachments are preselected through
                                // imageResult.
                                rxGalleryFinal.selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(10)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // imageResult is replaced by the gallery result, but
                                                // selectedImgList only gains new paths; images
                                                // unticked in the gallery stay listed until removed
                                                // through the adapter.
                                                imageResult.clear();
                                                imageResult.addAll(imageMultipleResultEvent.getResult());
                                                // An empty result leaves the attachment list
                                                // untouched and skips the refresh.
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
                                        })
                                        .openGallery();
                            } else {
                                // The captured photo comes back through onActivityResult.
                                RxGalleryFinalApi.openZKCamera(LaunchCommonTaskActivity.this);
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
     * Adds the captured photo to the attachments unless it is already there, and records it in
     * imageResult so a later gallery opening shows it as selected.
     */
    private void processCameraPhoto(String imgPaths) {
        if (!selectedImgList.contains(imgPaths)) {
            selectedImgList.add(imgPaths);
        }

        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(imgPaths);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);

        addEnclosureAdapter.notifyDataSetChanged();
        changeImaLayout();
        changeBtnState();
    }

    /**
     * Adds a path to imageResult as a JPEG MediaBean unless a bean with that path already exists,
     * so repeated openings do not stack duplicates.
     */
    private void addPickerSelectImgList(String path) {
        boolean contain = false;
        for (MediaBean mediaBean : imageResult) {
            if (mediaBean.getOriginalPath().equals(path)) {
                contain = true;
                break;
            }
        }

        if (!contain) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setOriginalPath(path);
            mediaBean.setMimeType("image/jpeg");
            imageResult.add(mediaBean);
        }

    }


    private void changeImaLayout() {
        // The add row hides at 10 items, the same as the gallery's maxSize; e.g. 9 items keep it
        // visible and 10 hide it. Checked parent files count toward this total.
        if (addEnclosureAdapter.getItemCount() >= 10) {
            llLaunchCommonTaskAddEnclosure.setVisibility(View.GONE);
        } else {
            llLaunchCommonTaskAddEnclosure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picker result; only the first returned contact is used.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<GetReverUsersBean.DataBean.TableBean> parcelableArrayListExtra = data.getParcelableArrayListExtra("bean");
            chargeManBean = parcelableArrayListExtra.get(0);
            tvLaunchCommonAddChargeMan.setText(chargeManBean.getFUserName());
            changeBtnState();

        }
        // Camera result: the file at fileImagePath is used when it exists. Otherwise, below API 24
        // the path comes from a media scan callback, and from API 24 on the same path is used
        // directly.
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath())) {
                if (RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                    return;
                }
            }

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
        } else {
            // Reached for every other result, including the contact result with code 100, and only
            // logs.
            PrintUtil.printLog("失败");
        }
    }

    /**
     * 根据必填字段判断btn是否可点击
     */

    private void changeBtnState() {
        sbLaunchCommonConfirm.setEnabled(checkFileds());
    }

    /**
     * Requires a non-empty title and description, a person in charge, both a date and a time, and
     * a reminder; a task type is needed only for top-level tasks. Attachments are optional. A
     * whitespace-only title passes, because only the length is checked.
     */
    private boolean checkFileds() {
        if (etLaunchCommonTaskTitle.getText().toString().length() <= 0) {
            return false;
        }
        if (etLaunchCommonTaskDesc.getText().toString().length() <= 0) {
            return false;
        }
        if (chargeManBean == null) {
            return false;
        }
        if (selectDate == null || selectTime == null) {
            return false;
        }


        if (remindTimeType == null) {
            return false;
        }
        if (fParentID != null && fParentID.length() > 0) {
            return true;
        } else if (selectTaskType == -1) {
            return false;
        }

        return true;
    }

    /**
     * Compresses the given paths with Luban off the main thread, then continues on the main
     * thread. The busy dialog is closed on both the success and the error path.
     */
    void testUpImg(final List<String> selectedImgList) {
        DialogHelper.getInstance().show(this, "处理中....");
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // compressImgList is replaced only when Luban returns files; an empty
                        // result returns the list unchanged.
                        List<File> result = Luban.with(context).load(selectedImgList).get();
                        if (result != null && result.size() > 0) {
                            compressImgList.clear();
                            for (File file : result) {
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
                        DialogHelper.getInstance().close();
                        // An empty list closes the dialog without uploading and without a message.
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles(selectedImgList);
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

    private void uploadFiles(List<String> selectedImgList) {
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        // Stores how many local paths are being uploaded.
        selectedCount = selectedImgList.size();
        // A one-element array, so the inner consumer can count the URLs that have arrived.
        final int[] imgCount = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, this.compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        // Only non-empty URLs are appended and counted toward the total.
                        if (!TextUtils.isEmpty(s)) {
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            // E.g. URLs a and b build "aΨbΨ", and deleting the last character then
                            // gives "aΨb".
                            imgUrls.append(s).append("Ψ");

                            imgCount[0]++;
                            if (imgCount[0] == compressImgList.size()) {
                                // Once every compressed file has returned a URL, the stream is
                                // disposed and the task is submitted.
                                img_subscribe.dispose();
                                imgUrls.deleteCharAt(imgUrls.length() - 1);


                                String deadLine = TimeUtils.date2String(selectDate, new SimpleDateFormat("yyyy-MM-dd"))
                                        + " " + TimeUtils.date2String(selectTime, new SimpleDateFormat("HH:mm"));
                                // The fields are checked again before sending; if any required
                                // field is now empty, nothing is submitted.
                                if (checkFileds()) {
                                    // The adapter's string of parent-file URLs is placed in front
                                    // of the newly uploaded URLs.
                                    String s2 = addEnclosureAdapter.getUnUploadFilePath();
                                    presenter.taskAdd(
                                            etLaunchCommonTaskTitle.getText().toString(),
                                            etLaunchCommonTaskDesc.getText().toString(),
                                            chargeManBean.getFUserId(), "", deadLine,
                                            Integer.valueOf(remindTimeType),
                                            fParentID,
                                            s2 + imgUrls.toString(), 0, 0, fParentID != null && fParentID.length() > 0 ? fTaskType : selectTaskType);
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        // When an upload fails, the compressed copies are deleted.
                        for (String compressPath : compressImgList) {
                            FileUtil.deleteFile(compressPath);
                        }
                    }
                });

    }

    @Override
    public void setData(HttpResponse result) {
        // Every presenter reply comes through here; the runtime class of getData decides which of
        // the three independent branches runs.
        if (result.getData() instanceof GetRemendCfgBean.DataBean) {
            GetRemendCfgBean.DataBean dataBean = (GetRemendCfgBean.DataBean) result.getData();
            remindTimeBeanList = dataBean.getTable();
            // Fills the label array in list order so positions line up with remindTimeBeanList.
            remindTime = new String[remindTimeBeanList.size()];
            for (GetRemendCfgBean.DataBean.TableBean bean : remindTimeBeanList) {
                remindTime[remindTimeBeanList.indexOf(bean)] = bean.getFDicValue();
            }
        }


        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean dataBean = (TaskAddResultBean.DataBean) result.getData();
            ToastUtil.showShort(dataBean.getFMessage());
            // On success, refresh events go to three screens and this one closes; on failure only
            // the server message is shown, so the user can tap confirm again.
            if (dataBean.getFIsSuccess() == 1) {
                EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(TaskDetailActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(SubTaskListActivity.class.getName()));
                finish();
            }

        }

        if (result.getData() instanceof GetTaskFilesBean.DataBean) {
            // Parent file list; this branch writes to tvSelectNum, which is assigned only when the
            // dialog view is built.
            GetTaskFilesBean.DataBean dataBean = (GetTaskFilesBean.DataBean) result.getData();

            //初始化选中数和总数
            tvSelectNum.setText("0" + "/" + dataBean.getTable().size());
            selectEnclosureAdapter = new SelectEnclosureAdapter(context, dataBean.getTable());
            selectEnclosureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetTaskFilesBean.DataBean.TableBean item = (GetTaskFilesBean.DataBean.TableBean) adapter.getItem(position);
                    // Ticking a file adds its URL to the attachments as a path that needs no
                    // upload; unticking removes it again.
                    if (item.isCheck()) {
                        item.setCheck(false);
                        removeLocalFileToEnclosureBrowseAdapter(item.getFUrl());
                    } else {
                        item.setCheck(true);
                        //本地已选择附件数组中添加
                        addLocalFileToEnclosureBrowseAdapter(item.getFUrl());
                    }
                    adapter.notifyItemChanged(position);
                    //设置附件选中数
                    setRemoteEnclosureNum();
                    changeImaLayout();
                }
            });
            rvSelectFile.setAdapter(selectEnclosureAdapter);
        }


    }

    /**
     * The loop finds the last bean with this path; only that one entry is removed from the gallery
     * preselection.
     */
    private void removePickerSelectImgList(String data) {
        int removePosition = -1;
        for (MediaBean mediaBean : imageResult) {
            if (mediaBean.getOriginalPath().equals(data)) {
                removePosition = imageResult.indexOf(mediaBean);
                continue;
            }
        }
        if (removePosition != -1) {
            imageResult.remove(removePosition);
        }
    }

    private void setRemoteEnclosureNum() {
        // E.g. 2 checked of 5 files shows "2/5"; selectEnclosureAdapter must already be set.
        tvSelectNum.setText(selectEnclosureAdapter.getCheckedCount() + "/" + selectEnclosureAdapter.getItemCount());
    }

    private void addLocalFileToEnclosureBrowseAdapter(String fileUrl) {
        // The URL is marked as already uploaded before it is displayed, so the upload step leaves
        // it out.
        addEnclosureAdapter.addUnUploadFilePath(fileUrl);
        addEnclosureAdapter.addData(fileUrl);

    }

    /**
     * Finds the last index holding this URL, removes it from the adapter's not-to-upload set and
     * then from the displayed list; does nothing when the URL is absent.
     */
    private void removeLocalFileToEnclosureBrowseAdapter(String fileUrl) {
        int removePosition = -1;
        List<String> dataList = addEnclosureAdapter.getData();
        for (String s : dataList) {
            if (s.equals(fileUrl)) {
                removePosition = dataList.indexOf(s);
                continue;
            }
        }
        if (removePosition != -1) {
            addEnclosureAdapter.removeUnUploadFilePath(addEnclosureAdapter.getItem(removePosition));
            addEnclosureAdapter.remove(removePosition);
        }

    }


    /**
     * The popup is built once, full screen on a black background, and closes on an outside touch;
     * later calls only reload the banner pages.
     */
    private void showPopupWindow(int index, List<String> data) {
        if (popupWindow == null) {
            FrameLayout parentView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = parentView.findViewById(R.id.convenientBanner);
            showPhotoAds(data, index);

        } else {
            showPhotoAds(data, index);
        }
    }

    /**
     * Fills the banner with one zoomable page per path, without looping. It jumps to index and
     * shows the popup centred over the window.
     */
    private void showPhotoAds(List<String> mediaBeens, int index) {
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, mediaBeens).setCanLoop(false)//设置不循环
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})//设置指示器
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                    }
                });
        cBannerPhoto.setCurrentItem(index, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    @Override
    protected void initImmersionBar() {
        // Uses a transparent status bar with light text; the window resizes for the soft keyboard
        // so the form fields stay visible.
        super.initImmersionBar();


        //设置共同沉浸式样式
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)  //单独指定软键盘模式
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调监听
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();

    }

    /**
     * One banner page holding a zoomable PhotoView: a tap closes the preview, and a long press
     * toasts the current page index.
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
        public void updateUI(String umediaBean) {
            // Loads the local path or remote URL into the page through GlideUtils.
            GlideUtils.loadImage(context, umediaBean, imageView);
        }
    }
}
