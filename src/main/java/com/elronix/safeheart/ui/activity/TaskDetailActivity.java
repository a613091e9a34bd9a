/*
 * Loads one task's details through the presenter and shows one of two layouts, chosen by the
 * task's status. Status 1 inflates an editable form with title, description, owner, start and end
 * date and time, attachments and subtasks. Any other status shows a two-tab pager. setData
 * receives each presenter response and branches on the payload type: task details, an operation
 * result (which triggers a fresh detail request), or the parent task's file list for the
 * attachment picker. Attachment rows in enclosureBrowseAdapter are new local uploads, copied
 * parent files or server files, and imageResult and the picker's check marks are kept in step with
 * them. Saving either calls taskUp directly or first compresses and uploads local images with
 * Luban and OSS, then joins the returned URLs into the request.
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.allen.library.SuperTextView;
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
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.EnclosureBrowseAdapter;
import com.elronix.safeheart.adapter.SelectEnclosureAdapter;
import com.elronix.safeheart.adapter.SubTaskAdapter;
import com.elronix.safeheart.adapter.TaskCompleteAdapter;
import com.elronix.safeheart.adapter.TaskGuideAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskDetailContact;
import com.elronix.safeheart.presenter.TaskDetailPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.TimeUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.MyTabLayout;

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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * 描述：任务详情
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailContact.presenter> implements TaskDetailContact.view {

    /**
     * The fields annotated with BindView are injected by ButterKnife from activity_task_detail,
     * the layout returned by getViewLayout.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tl_taskDetail_tab)
    MyTabLayout tlTaskDetailTab;
    @BindView(R.id.vp_taskDetail_vp)
    ViewPager vpTaskDetailVp;
    /**
     * Each of these stubs is inflated at most once: the empty stub by setEmptyLayout, the form
     * stub by initView(2).
     */
    @BindView(R.id.vs_taskDetail_empty)
    ViewStub vsTaskDetailEmpty;
    @BindView(R.id.vs_taskDetail_layout)
    ViewStub vsTaskDetailLayout;
    /**
     * Horizontal list of the task's ancestor chain (bean.getTable()); tapping an entry opens that
     * task in a new TaskDetailActivity.
     */
    @BindView(R.id.rv_taskDetail_rv)
    RecyclerView rvTaskDetailGuide;
    /**
     * Holds the tab pager used when the task's status is not 1; it is hidden in form mode.
     */
    @BindView(R.id.rl_taskDetail_inProgressLayout)
    RelativeLayout rlTaskDetailInProogressLayout;
    /**
     * Reassign button; setLayoutDate decides on each load whether it is visible.
     */
    @BindView(R.id.tv_taskDetail_transmit)
    TextView tvTaskDetailTransmit;


    /**
     * These form views are not bound by ButterKnife. initView(2) looks them up in the inflated
     * form stub, so they stay null until a task with status 1 has loaded, and checkFileds,
     * setLayoutNoEditable and changeAddPicker must not run before that.
     */
    EditText etLayoutTaskDetailTitle;
    EditText etLayoutTaskDetailDesc;
    RecyclerView rvLayoutTaskDetailEnclosure;
    LinearLayout ll_layoutTaskDetail_addEnclosure;
    TextView tvLayoutTaskDetailChargeMan;
    TextView tvLayoutTaskDetailCreateMan;
    TextView tvLayoutTaskDetailStartTime;
    TextView tvLayoutTaskDetailEndTime;
    TextView tvLayoutTaskDetailEndDate;
    TextView tvLayoutTaskDetailStartDate;
    TextView tvLayoutTaskDetailSubTaskNum;
    TextView tvLayoutTaskDetailMore;
    RecyclerView rvLayoutTaskDetailSubTaskList;
    SuperButton sbLayoutTaskDetailSave;
    SuperButton sbLayoutTaskDetailComplete;
    LinearLayout llLayoutTaskDetailAddBottom;

    /**
     * Latest task-detail payload, replaced on every detail response. Table is the ancestor chain,
     * Table1's first row is this task, Table2 holds its attachments and Table4 its subtasks.
     */
    private GetTaskDetBean.DataBean bean;

    /**
     * Read from the launching intent and passed to every presenter call on this screen.
     */
    private String fTaskID;
    /**
     * Starts as the optional intent extra; setData overwrites it with the last ancestor's task ID
     * whenever the chain is non-empty, and it is used to fetch the parent's files.
     */
    private String fParentID;
    private boolean isInitView;

    /**
     * Keeps the inflated form view, because a ViewStub cannot be inflated a second time on a
     * reload.
     */
    private View haveInHandView;

    private SubTaskAdapter subTaskAdapter;
    private EnclosureBrowseAdapter enclosureBrowseAdapter;


    /**
     * Owner ID loaded from the task. checkFileds requires it, and taskUp falls back to it when no
     * new owner has been picked.
     */
    private String fReceiverUser;

    private View subTaskListFooter;
    /**
     * Task type from Table1, forwarded to the subtask creation and subtask list screens.
     */
    private int fTaskType;


    /**
     * A value of 0 makes the form read-only, hides the add-attachment row and creates the
     * attachment adapter with editing off.
     */
    private int fIsUpdate;
    /**
     * A value of 0 hides the add-subtask footer. It is passed to SubTaskListActivity as true only
     * when it equals 1.
     */
    private int fIsAddTask;
    /**
     * Owner picked through ContactActivity2 (request code 100). When present, its user ID takes
     * precedence over fReceiverUser on save.
     */
    private GetReverUsersBean.DataBean.TableBean chargeManBean;
    /**
     * Mutable dates that the date and time pickers edit field by field. They stay null until
     * loaded from the task or first picked.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Shared by both delete confirmations; each call replaces it with the newly built dialog.
     */
    private AlertDialog deleteDialog;
    /**
     * Built lazily on first use and then reused, so the parent-file request in its view builder
     * runs only once per activity.
     */
    private AlertDialog addEnclosureDialog;
    /**
     * rvSelectFile and tvSelectNum belong to the add-attachment dialog view and are null until
     * initAddEnclosureDialogView runs.
     */
    private RecyclerView rvSelectFile;
    private SelectEnclosureAdapter selectEnclosureAdapter;
    private TextView tvSelectNum;
    /**
     * Images passed to the RxGalleryFinal picker as already selected; kept in step with the
     * attachment list by path.
     */
    private List<MediaBean> imageResult = new ArrayList<>();

    /**
     * Paths newly chosen in the last gallery result or camera shot that were not already attached.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Absolute paths of Luban-compressed files produced by testUpImg and uploaded by uploadFiles.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * Subscription of the multi-file upload; disposed once every expected URL has arrived.
     */
    private Disposable img_subscribe;
    /**
     * Uploaded URLs joined with the Ψ separator; reset to null at the start of each upload.
     */
    private StringBuilder imgUrls;
    private int selectedCount;
    /**
     * Full-screen image preview, created on first use and then reused with new pages.
     */
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;
    private AlertDialog deleteDialog2;


    /**
     * The activity registers for CommondEvent before the first detail request, so onMessageEvent
     * can trigger reloads. onDestroy unregisters it; without that the default bus would keep
     * delivering to a finished activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Reads the task ID and optional parent ID from the intent and starts the detail request. The
     * layout is chosen later in setData from the task's status, not from any extra read here.
     */
    private void initView() {
        fTaskID = getIntent().getStringExtra("fTaskID");
        fParentID = getIntent().hasExtra("fParentID") ? getIntent().getStringExtra("fParentID") : null;
        presenter.getTaskDet(fTaskID);

    }


    /**
     * Returns null when the form is complete, otherwise an error message. The checks do not return
     * early, so the message from the last failing check wins: with an empty title and no end date,
     * the end-date message is returned. The title and description fields must already be looked
     * up, so this may only run in form mode.
     */
    private String checkFileds() {
        String msg = null;
        if (fTaskID == null) {
            msg = "任务id为空";
        }

        if (etLayoutTaskDetailTitle.getText().toString().length() <= 0) {
            msg = "请输入标题";
        }

        if (etLayoutTaskDetailDesc.getText().toString().length() <= 0) {
            msg = "请输入描述";
        }
        if (fReceiverUser == null) {
            msg = "请选择负责人";
        }
        if (startDate == null) {
            msg = "请选择开始时间";
        }
        if (endDate == null) {
            msg = "请选择截止时间";
        }

        return msg;
    }

    /**
     * The presenter gets this activity as its view, and its responses come back through setData.
     */
    @Override
    public TaskDetailContact.presenter initPresenter() {
        return new TaskDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_task_detail;
    }

    /**
     * Action 1 builds the tab pager for a non-editable task; action 2 inflates or reuses the form,
     * looks up its views and attaches listeners. Action 2 runs on every reload and each time
     * creates a fresh SubTaskAdapter and footer. It must run before setLayoutDate, which fills the
     * views and adapter created here.
     */
    private void initView(int action) {
        fTaskType = bean.getTable1().get(0).getfTaskType();
        // Hides the form if an earlier load had inflated it, for example when the status changed
        // after an operation.
        if (action == 1) {
            rlTaskDetailInProogressLayout.setVisibility(View.VISIBLE);
            if (haveInHandView != null) {
                haveInHandView.setVisibility(View.GONE);
            }

            // One false flag per tab title, so the list has the same size as the two titles passed
            // below.
            List<Boolean> hasSelect = new ArrayList<>();
            hasSelect.add(false);
            hasSelect.add(false);

            tlTaskDetailTab.addTab(hasSelect, new MyTabLayout.DropdownClickListener() {
                @Override
                public void click(View view, int pos) {
                }
            }, new String[]{"任务详情", "成果详情"});
            // Copies this screen's task ID into the row before handing the bean to the fragment
            // adapter, so the tab pages can read it from the bean.
            bean.getTable1().get(0).setfTaskID(fTaskID);
            vpTaskDetailVp.setAdapter(new TaskCompleteAdapter(getSupportFragmentManager(), bean));
            tlTaskDetailTab.setViewPager(vpTaskDetailVp);


        }
        if (action == 2) {
            rlTaskDetailInProogressLayout.setVisibility(View.GONE);
            // ViewStub.inflate removes the stub from its parent, so a second call would throw;
            // reusing haveInHandView avoids that on reloads.
            if (haveInHandView == null) {
                haveInHandView = vsTaskDetailLayout.inflate();
            }


            etLayoutTaskDetailTitle = haveInHandView.findViewById(R.id.et_layoutTaskDetail_title);
            etLayoutTaskDetailDesc = haveInHandView.findViewById(R.id.et_layoutTaskDetail_desc);
            rvLayoutTaskDetailEnclosure = haveInHandView.findViewById(R.id.rv_layoutTaskDetail_enclosure);
            tvLayoutTaskDetailChargeMan = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_chargeMan);
            tvLayoutTaskDetailCreateMan = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_createMan);
            tvLayoutTaskDetailStartTime = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_startTime);
            tvLayoutTaskDetailEndTime = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_endTime);
            tvLayoutTaskDetailEndDate = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_endDate);
            tvLayoutTaskDetailStartDate = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_startDate);
            tvLayoutTaskDetailSubTaskNum = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_subTaskNum);
            tvLayoutTaskDetailMore = haveInHandView.findViewById(R.id.tv_layoutTaskDetail_more);
            rvLayoutTaskDetailSubTaskList = haveInHandView.findViewById(R.id.rv_layoutTaskDetail_subTaskList);
            sbLayoutTaskDetailSave = haveInHandView.findViewById(R.id.sb_layoutTaskDetail_save);
            sbLayoutTaskDetailComplete = haveInHandView.findViewById(R.id.sb_layoutTaskDetail_complete);
            ll_layoutTaskDetail_addEnclosure = haveInHandView.findViewById(R.id.ll_layoutTaskDetail_addEnclosure);
            llLayoutTaskDetailAddBottom = haveInHandView.findViewById(R.id.ll_layoutTaskDetail_bottom);

            // Turns off nested scrolling on both inner lists so they do not take scroll gestures
            // from the surrounding layout.
            rvLayoutTaskDetailEnclosure.setNestedScrollingEnabled(false);
            rvLayoutTaskDetailSubTaskList.setNestedScrollingEnabled(false);


            // All these views share onClickListener, which branches on the view ID. Because
            // setOnClickListener also makes a view clickable, setLayoutNoEditable has to run after
            // this to turn clicks off again.
            tvLayoutTaskDetailMore.setOnClickListener(onClickListener);
            sbLayoutTaskDetailComplete.setOnClickListener(onClickListener);
            sbLayoutTaskDetailSave.setOnClickListener(onClickListener);
            tvLayoutTaskDetailStartDate.setOnClickListener(onClickListener);
            tvLayoutTaskDetailStartTime.setOnClickListener(onClickListener);
            tvLayoutTaskDetailEndDate.setOnClickListener(onClickListener);
            tvLayoutTaskDetailEndTime.setOnClickListener(onClickListener);
            ll_layoutTaskDetail_addEnclosure.setOnClickListener(onClickListener);
            tvLayoutTaskDetailChargeMan.setOnClickListener(onClickListener);


            // The footer row holds a SuperTextView and also takes clicks itself; the two paths
            // offer different menus (see below).
            subTaskAdapter = new SubTaskAdapter(new ArrayList<>());
            subTaskListFooter = LayoutInflater.from(context).inflate(R.layout.stv_add_sub_task, null);
            SuperTextView stv = subTaskListFooter.findViewById(R.id.stv);
            subTaskAdapter.addFooterView(subTaskListFooter);


            // Opens the tapped subtask in a new TaskDetailActivity with this task as its parent.
            subTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetTaskDetBean.DataBean.Table4Bean table4Bean = (GetTaskDetBean.DataBean.Table4Bean) adapter.getItem(position);
                    TaskDetailActivity.start(1, table4Bean.getFID(), fTaskID, context);
                }
            });

            // This handler does not check which child view was clicked; any child click that
            // SubTaskAdapter registers leads to the delete confirmation for that subtask.
            subTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    GetTaskDetBean.DataBean.Table4Bean table4Bean = (GetTaskDetBean.DataBean.Table4Bean) adapter.getItem(position);
                    showDeleteTaskDialog(table4Bean.getFID());


                }
            });

            // Offers three creation types. Indexes 0, 1 and 2 open the common, batch and template
            // screens, each given this task's ID and type.
            stv.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
                @Override
                public void onClickListener(SuperTextView superTextView) {
                    new ItemsDialogFragment().show("任务类型", new String[]{"普通任务", "批量任务", "根据模板分解任务"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                LaunchCommonTaskActivity.start(context, fTaskID, fTaskType);
                            }
                            if (which == 1) {
                                LauchBatchActivity.start(context, fTaskID, fTaskType);
                            }
                            if (which == 2) {
                                TemplateActivity.start(context, fTaskID, fTaskType);
                            }

                        }
                    }, getSupportFragmentManager());
                }
            });


            // A click on the footer itself offers only the common and batch types, without the
            // template option.
            subTaskListFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ItemsDialogFragment().show("任务类型", new String[]{"普通任务", "批量任务"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                LaunchCommonTaskActivity.start(context, fTaskID, fTaskType);
                            }
                            if (which == 1) {
                                LauchBatchActivity.start(context, fTaskID, fTaskType);
                            }
                        }
                    }, getSupportFragmentManager());
                }
            });

            tvLayoutTaskDetailCreateMan.setText(bean.getTable1().get(0).getfCreateUserName());
            rvLayoutTaskDetailSubTaskList.setAdapter(subTaskAdapter);
        }

    }


    /**
     * Fills in data after initView. For either action it always sets up the ancestor list and the
     * reassign button; for action 2 it also fills the form, the subtasks and the attachments.
     */
    private void setLayoutDate(int action) {
        rvTaskDetailGuide.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TaskGuideAdapter taskGuideAdapter = new TaskGuideAdapter(bean.getTable());


        taskGuideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetTaskDetBean.DataBean.TableBean tableBean = (GetTaskDetBean.DataBean.TableBean) adapter.getItem(position);
                TaskDetailActivity.start(1, tableBean.getFTaskID(), context);
            }
        });

        rvTaskDetailGuide.setAdapter(taskGuideAdapter);


        // The current user's ID and type come from the application's stored user info.
        String fEntUserId = MyApplication.getMyApplication().getUserInfo().getFEntUserId();


        int userType = MyApplication.getMyApplication().getUserInfo().getFUserType();

        // The reassign button shows when the current user is the task's receiver or has user type
        // 1, and only while the status is not 2. A receiver viewing a task with status 2 does not
        // see it.
        if ((TextUtils.equals(fEntUserId, bean.getTable1().get(0).getFReceiverUser()) || userType == 1) && bean.getTable1().get(0).getFstatus() != 2) {
            //有转派按钮

            tvTaskDetailTransmit.setVisibility(View.VISIBLE);

        } else {
            tvTaskDetailTransmit.setVisibility(View.GONE);
            //没有转派按钮
        }

        // Permission flags from the server; 0 disables editing, adding subtasks and the complete
        // button.
        if (action == 2) {
            fIsUpdate = bean.getTable1().get(0).getFIsUpdate();
            fIsAddTask = bean.getTable1().get(0).getFIsAddTask();
            int fIsSubmit = bean.getTable1().get(0).getfIsSubmit();
            if (fIsUpdate == 0) {
                setLayoutNoEditable();
            }
            if (fIsAddTask == 0) {
                subTaskListFooter.setVisibility(View.GONE);
            }
            if (fIsSubmit == 0) {
                sbLayoutTaskDetailComplete.setVisibility(View.GONE);
            }

            etLayoutTaskDetailTitle.setText(bean.getTable1().get(0).getFTitle());
            etLayoutTaskDetailDesc.setText(bean.getTable1().get(0).getfContent());
            fReceiverUser = bean.getTable1().get(0).getFReceiverUser();
            tvLayoutTaskDetailChargeMan.setText(bean.getTable1().get(0).getFEmployeeName());
            // Times are parsed with the pattern yyyy-MM-dd HH:mm and shown as separate date and
            // time labels; when a time is missing, its Date field keeps its previous value.
            if (bean.getTable1().get(0).getFBeginTime() != null) {
                startDate = TimeUtil.strToDate(bean.getTable1().get(0).getFBeginTime(), "yyyy-MM-dd HH:mm");
                tvLayoutTaskDetailStartDate.setText(TimeUtils.date2String(startDate, new SimpleDateFormat("yyyy-MM-dd")));
                tvLayoutTaskDetailStartTime.setText(TimeUtils.date2String(startDate, new SimpleDateFormat("HH:mm")));
            }

            if (bean.getTable1().get(0).getFEndTime() != null) {
                endDate = TimeUtil.strToDate(bean.getTable1().get(0).getFEndTime(), "yyyy-MM-dd HH:mm");
                tvLayoutTaskDetailEndDate.setText(TimeUtils.date2String(endDate, new SimpleDateFormat("yyyy-MM-dd")));
                tvLayoutTaskDetailEndTime.setText(TimeUtils.date2String(endDate, new SimpleDateFormat("HH:mm")));
            }
            // Progress label shows finished over total subtasks, for example 3 of 5 gives "3/5".
            subTaskAdapter.setNewData(bean.getTable4());
            tvLayoutTaskDetailSubTaskNum.setText(bean.getTable1().get(0).getFFinCount() + "/" + bean.getTable1().get(0).getFTotalCount());
            // Keeps rows not yet on the server (new local uploads and copied parent files) from
            // the previous adapter before it is replaced. This lets unsaved selections survive a
            // reload. On the first load the adapter is null and the list is empty.
            ArrayList<GetTaskDetBean.DataBean.Table2Bean> listForRemoveFile = getLocalFileAndPrrentFileBeanList(enclosureBrowseAdapter);

            // The new adapter starts from the server's attachments, appends the rows kept above,
            // and is editable unless fIsUpdate is 0.
            enclosureBrowseAdapter = new EnclosureBrowseAdapter(context, bean.getTable2(), fIsUpdate == 0 ? false : true);
            enclosureBrowseAdapter.addData(listForRemoveFile);
            // Drops picker entries whose path now appears among the attachments.
            updateImageResult();


            // jpg, jpeg and png open the single-image preview popup; any other type opens
            // FilePreviewActivity with the file's URL, type and name.
            enclosureBrowseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetTaskDetBean.DataBean.Table2Bean table2Bean = (GetTaskDetBean.DataBean.Table2Bean) adapter.getItem(position);

                    List<String> arrayList = new ArrayList<>();
                    arrayList.add(table2Bean.getFurl());
                    if (isImageType(table2Bean.getFtype())) {
                        //查看图片
                        showPopupWindow(0, arrayList);
                    } else {
                        //文件页面跳转
                        FilePreviewBean filePreviewBean = new FilePreviewBean(table2Bean.getFurl(), table2Bean.getFtype(), table2Bean.getFfilename());
                        FilePreviewActivity.start(context, filePreviewBean);
                    }


                }
            });

            // After confirmation, the matching parent-file check mark is cleared in every case.
            // Local upload and parent-file rows are removed only from the adapter and the picker
            // list, while a server file is deleted through taskFileDel.
            enclosureBrowseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    if (view.getId() == R.id.iv_itemEnclosure_delete) {
                        showDeleteTaskDialog2(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //true 文件不是远程文件
                                GetTaskDetBean.DataBean.Table2Bean table2Bean = (GetTaskDetBean.DataBean.Table2Bean) adapter.getItem(position);
                                unCheckRemoteSelectEnclosureAdapter(table2Bean);
                                if ((table2Bean.isUploadFile() || table2Bean.isParentFile())) {
                                    removePickerSelectImgList(table2Bean.getFurl());
                                    adapter.remove(position);
                                    changeAddPicker();
                                } else {
                                    //请求删除远程文件
                                    presenter.taskFileDel(fTaskID, table2Bean.getFfileid());
                                }
                            }
                        });
                    }
                }
            });

            rvLayoutTaskDetailEnclosure.setAdapter(enclosureBrowseAdapter);

            // Runs once the adapter is attached, because the add-row visibility depends on its
            // item count.
            changeAddPicker();
        }


    }

    /**
     * The match is case-sensitive, so "JPG" counts as a non-image. A null type makes the String
     * switch throw NullPointerException.
     */
    private boolean isImageType(String type) {
        switch (type) {
            case "jpg":
                return true;
            case "jpeg":
                return true;
            case "png":
                return true;
            default:
                return false;
        }
    }

    /**
     * Hides the pager and ancestor list and inflates the empty-state stub, which can be inflated
     * only once.
     */
    private void setEmptyLayout() {
        rlTaskDetailInProogressLayout.setVisibility(View.GONE);
        rvTaskDetailGuide.setVisibility(View.GONE);
        vsTaskDetailEmpty.inflate();
    }

    /**
     * Handles every presenter response by checking the payload type: task details, an operation
     * result, or the parent task's file list. Other payload types are ignored.
     */
    @Override
    public void setData(HttpResponse result) {

        if (result.getData() instanceof GetTaskDetBean.DataBean) {
            bean = (GetTaskDetBean.DataBean) result.getData();
            // The last entry of the ancestor chain is treated as the parent whose files can be
            // copied as attachments.
            if (bean.getTable() != null && bean.getTable().size() > 0) {
                fParentID = bean.getTable().get(bean.getTable().size() - 1).getFTaskID();
            }
            // A missing or empty Table1, or a null first row, means there is no task to show, so
            // the empty layout is used and nothing else runs.
            if (bean.getTable1() == null) {
                setEmptyLayout();
                return;
            }
            if (bean.getTable1().size() <= 0 || bean.getTable1().get(0) == null) {
                setEmptyLayout();
                return;
            }
            // Status 1 selects the editable form (action 2); every other status selects the tab
            // pager (action 1). initView runs first because setLayoutDate fills views created
            // there.
            if (bean.getTable1().get(0).getFstatus() == 1) {
                initView(2);
            } else {
                initView(1);
            }

            if (bean.getTable1().get(0).getFstatus() == 1) {
                setLayoutDate(2);
            } else {
                setLayoutDate(1);

            }


        }

        // Handles an operation result. Only a success flag of 1 has an effect: its message is
        // toasted, extra codes "1" and "3" post a CommondEvent that MyTaskActivity listens for,
        // and the details are then requested again.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            //操作后网络请求任务明细
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) result.getData();
            if (bean.getFIsSuccess() == 1) {
                ToastUtil.showShort(bean.getFMessage());
                if (bean.getExtraMsg().equals("1")) {
                    //保存执行界面
                    EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
                }
                if (bean.getExtraMsg().equals("2")) {
                    //保存计划界面

                }
                if (bean.getExtraMsg().equals("3")) {
                    //完成进入成果页面
                    EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
                    // Clearing the backing list means the reload carries no local or parent-file
                    // rows over into the new adapter.
                    enclosureBrowseAdapter.getData().clear();
                }
                presenter.getTaskDet(fTaskID);
            }
        }

        // Builds the picker of the parent's files. The count label starts at 0 over the total, and
        // setRemoteEnclosureNum recomputes it after each toggle.
        if (result.getData() instanceof GetTaskFilesBean.DataBean) {
            GetTaskFilesBean.DataBean bean = (GetTaskFilesBean.DataBean) result.getData();
            tvSelectNum.setText("0/" + bean.getTable().size());
            selectEnclosureAdapter = new SelectEnclosureAdapter(context, bean.getTable());
            // Marks as checked each parent file whose URL is already among the attachments.
            setSameIdIsCheck();
            selectEnclosureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetTaskFilesBean.DataBean.TableBean tableBean = (GetTaskFilesBean.DataBean.TableBean) adapter.getItem(position);

                    // Toggling a file adds or removes a matching parent-file row in the attachment
                    // list, then refreshes the row, the count and the add-row visibility.
                    if (tableBean.isCheck()) {
                        tableBean.setCheck(false);
                        removeLocalFileToEnclosureBrowseAdapter(tableBean);

                    } else {
                        tableBean.setCheck(true);
                        addLocalFileToEnclosureBrowseAdapter(tableBean);

                    }


                    adapter.notifyItemChanged(position);
                    setRemoteEnclosureNum();
                    changeAddPicker();

                }
            });
            rvSelectFile.setAdapter(selectEnclosureAdapter);
        }

    }

    /**
     * Attachment delete confirmation; the caller's listener runs only on the positive button, and
     * cancel does nothing.
     */
    private void showDeleteTaskDialog2(DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除附件吗？");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("删除", clickListener);
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * Subtask delete confirmation; on the positive button it sends taskDel for the given subtask
     * ID and closes the dialog.
     */
    private void showDeleteTaskDialog(final String fID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除任务吗？");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    presenter.taskDel(fID);
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * Compares every parent file with every attachment by URL. It only sets check marks and never
     * clears them. It needs enclosureBrowseAdapter to exist, which is true only in form mode.
     */
    private void setSameIdIsCheck() {
        List<GetTaskDetBean.DataBean.Table2Bean> data = enclosureBrowseAdapter.getData();
        List<GetTaskFilesBean.DataBean.TableBean> data1 = selectEnclosureAdapter.getData();
        for (GetTaskFilesBean.DataBean.TableBean tableBean : data1) {
            for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
                if (tableBean.getFUrl().equals(table2Bean.getFurl())) {
                    tableBean.setCheck(true);
                }
            }
        }
    }

    /**
     * Inflates a guide row with the given title and its arrow hidden.
     */
    private View initGuideFooterView(String title) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_task_guide, null);
        TextView name = inflate.findViewById(R.id.tv_itemTaskGuide_name);
        View arrow = inflate.findViewById(R.id.iv_itemTaskGuide_arrow);
        name.setText(title);
        arrow.setVisibility(View.GONE);
        return inflate;

    }

    //获取本地或父任务的附件信息
    private ArrayList<GetTaskDetBean.DataBean.Table2Bean> getLocalFileAndPrrentFileBeanList(EnclosureBrowseAdapter mAdapter) {
        // Keeps only rows that are new local uploads or copied parent files, in their original
        // order; a null adapter yields an empty list.
        ArrayList<GetTaskDetBean.DataBean.Table2Bean> table2Beans = new ArrayList<>();

        if (mAdapter != null) {
            List<GetTaskDetBean.DataBean.Table2Bean> data = mAdapter.getData();
            for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
                if (table2Bean.isUploadFile() || table2Bean.isParentFile()) {
                    table2Beans.add(table2Bean);
                }
            }
        }
        return table2Beans;
    }


    /**
     * Disables the text fields, removes the indicator drawables, makes the date, time and owner
     * labels unclickable and hides the add-attachment and save controls. It runs after initView(2)
     * has attached listeners, so the unclickable state holds.
     */
    private void setLayoutNoEditable() {
        etLayoutTaskDetailTitle.setEnabled(false);
        etLayoutTaskDetailDesc.setEnabled(false);
        tvLayoutTaskDetailChargeMan.setCompoundDrawables(null, null, null, null);
        tvLayoutTaskDetailStartDate.setCompoundDrawables(null, null, null, null);
        tvLayoutTaskDetailStartTime.setCompoundDrawables(null, null, null, null);
        tvLayoutTaskDetailEndDate.setCompoundDrawables(null, null, null, null);
        tvLayoutTaskDetailEndTime.setCompoundDrawables(null, null, null, null);
        tvLayoutTaskDetailChargeMan.setClickable(false);
        tvLayoutTaskDetailStartDate.setClickable(false);
        tvLayoutTaskDetailStartTime.setClickable(false);
        tvLayoutTaskDetailEndDate.setClickable(false);
        tvLayoutTaskDetailEndTime.setClickable(false);
        ll_layoutTaskDetail_addEnclosure.setVisibility(View.GONE);
        sbLayoutTaskDetailSave.setVisibility(View.GONE);

    }

    /**
     * Puts the action code and task ID in the intent; this screen reads only the task ID.
     */
    public static void start(int action, String fTaskID, Context context) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("fTaskID", fTaskID);
        context.startActivity(intent);
    }


    /**
     * Also passes the parent task ID, which initView reads when present.
     */
    public static void start(int action, String fTaskID, String fParentID, Context context) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("fTaskID", fTaskID);
        intent.putExtra("fParentID", fParentID);
        context.startActivity(intent);
    }


    /**
     * Single click handler for the form views, branching on view ID; IDs without a case are
     * ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_layoutTaskDetail_startDate:
                    showDatePicker(1);
                    break;
                case R.id.tv_layoutTaskDetail_startTime:
                    showTimePicker(1);
                    break;
                case R.id.tv_layoutTaskDetail_endDate:
                    showDatePicker(2);
                    break;
                case R.id.tv_layoutTaskDetail_endTime:
                    showTimePicker(2);
                    break;
                case R.id.tv_layoutTaskDetail_chargeMan:
                    // Owner picker; its result comes back in onActivityResult under request code
                    // 100.
                    ContactActivity2.startActivityForResult(TaskDetailActivity.this, true, 100);
                    break;
                case R.id.tv_layoutTaskDetail_more:
                    SubTaskListActivity.start(context, fTaskID, fIsAddTask == 1 ? true : false, fTaskType);
                    break;
                case R.id.sb_layoutTaskDetail_save:
                    // With no pending local uploads, the form is validated and sent at once.
                    // Otherwise testUpImg compresses and uploads the images first, and validation
                    // happens after the upload finishes.
                    if (enclosureBrowseAdapter.getUploadFilePath() == null || enclosureBrowseAdapter.getUploadFilePath().size() == 0) {
                        String msg = checkFileds();
                        if (msg == null) {
                            // Removes the last character of the not-yet-uploaded paths string, a
                            // trailing separator, or uses an empty string when there are none.
                            String ffFileUrls = enclosureBrowseAdapter.getUnUploadFilePath().length() > 0 ? enclosureBrowseAdapter.getUnUploadFilePath().substring(0, enclosureBrowseAdapter.getUnUploadFilePath().length() - 1) : "";
                            // Date and time are formatted separately and joined with a space,
                            // which gives the same yyyy-MM-dd HH:mm form used when parsing. Both
                            // dates must be non-null, which checkFileds has just confirmed.
                            String startTime = TimeUtils.date2String(startDate, new SimpleDateFormat("yyyy-MM-dd")) + " " + TimeUtils.date2String(startDate, new SimpleDateFormat("HH:mm"));
                            String endTime = TimeUtils.date2String(endDate, new SimpleDateFormat("yyyy-MM-dd")) + " " + TimeUtils.date2String(endDate, new SimpleDateFormat("HH:mm"));
                            presenter.taskUp(fTaskID, etLayoutTaskDetailTitle.getText().toString(), etLayoutTaskDetailDesc.getText().toString(), chargeManBean != null ? chargeManBean.getFUserId() : fReceiverUser, startTime, endTime, ffFileUrls);
                        } else {
                            ToastUtil.showShort(msg);
                        }
                    } else {
                        testUpImg(enclosureBrowseAdapter.getUploadFilePath());
                    }

                    break;
                case R.id.sb_layoutTaskDetail_complete:
                    // The cast requires bean.getTable() to be an ArrayList, or the cast throws
                    // ClassCastException.
                    TaskMarkCompletionActivity.start(context, (ArrayList<GetTaskDetBean.DataBean.TableBean>) bean.getTable(), bean.getTable1().get(0), fTaskID);
                    break;
                case R.id.ll_layoutTaskDetail_addEnclosure:
                    showAddEnclosureDialogDialog();
                    break;
            }
        }
    };

    /**
     * 选择日期
     *
     * @param action 1：开始时间 2：结束时间
     */
    private void showDatePicker(int action) {
        // The picker opens at today's date. Only year, month and day are copied into the existing
        // start or end Date, so its time is kept: an end at 18:00 moved to another day still ends
        // at 18:00. If the Date was null, it is created from the picked value first.
        Calendar selectedDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (action == 1) {
                    tvLayoutTaskDetailStartDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                    if (startDate == null) {
                        startDate = new Date(date.getTime());
                    }
                    startDate.setYear(date.getYear());
                    startDate.setMonth(date.getMonth());
                    startDate.setDate(date.getDate());
                }
                if (action == 2) {
                    tvLayoutTaskDetailEndDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                    if (endDate == null) {
                        endDate = new Date(date.getTime());
                    }
                    endDate.setYear(date.getYear());
                    endDate.setMonth(date.getMonth());
                    endDate.setDate(date.getDate());
                }
            }
        }).setCancelColor(Color.parseColor("#9B9B9B")).setDate(selectedDate).build();
        pvTime.show();
    }

    /**
     * 选择时间
     *
     * @param action 1：开始时间 2：结束时间
     */

    private void showTimePicker(int action) {
        // The type flags show only the hour and minute columns. Only hours and minutes are copied
        // into the existing Date, so the date part is kept; a null Date is first created from the
        // picked value, including its date.
        Calendar selectedTime = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (action == 1) {
                    tvLayoutTaskDetailStartTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));
                    if (startDate == null) {
                        startDate = new Date(date.getTime());
                    }
                    startDate.setHours(date.getHours());
                    startDate.setMinutes(date.getMinutes());
                }
                if (action == 2) {
                    tvLayoutTaskDetailEndTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));
                    if (endDate == null) {
                        endDate = new Date(date.getTime());
                    }
                    endDate.setHours(date.getHours());
                    endDate.setMinutes(date.getMinutes());
                }
            }
        }).setCancelColor(Color.parseColor("#9B9B9B")).setType(new boolean[]{false, false, false, true, true, false}).build();
        pvTime.show();
    }


    /**
     * The dialog and its view are created once; later calls only show it again.
     */
    private void showAddEnclosureDialogDialog() {
        if (addEnclosureDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(initAddEnclosureDialogView());
            addEnclosureDialog = builder.create();
        }
        addEnclosureDialog.show();
    }

    //难点:1.选择必须和远程和本地选择的文件关联起来
    private View initAddEnclosureDialogView() {
        // The parent's files are requested only when an ancestor chain exists and fParentID is
        // known. The reply arrives in setData and fills rvSelectFile and tvSelectNum, which are
        // assigned just below.
        if (bean.getTable() != null && bean.getTable().size() > 0 && fParentID != null) {
            presenter.getTaskFiles(fParentID);
        }

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_enclosure, null);
        TextView tvTakePhotoOrPicker = inflate.findViewById(R.id.tv_dialogSelectEnclosure_takePhotoOrPiccker);
        tvSelectNum = inflate.findViewById(R.id.tv_dialogSelectEnclosure_selectNum);
        rvSelectFile = inflate.findViewById(R.id.rv_dialogSelectEnclosure_selectFile);
        tvTakePhotoOrPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the file dialog before asking whether to use the album or the camera;
                // index 0 means album, anything else means camera.
                addEnclosureDialog.dismiss();
                new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the picker's preselection from every attachment URL, server
                        // files included, with each added as a JPEG MediaBean when not already
                        // present.
                        imageResult.clear();
                        List<GetTaskDetBean.DataBean.Table2Bean> data = enclosureBrowseAdapter.getData();
                        for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
                            addPickerSelectImgList(table2Bean.getFurl());
                        }

                        selectedImgForMedia(which);
                    }
                }, getSupportFragmentManager());
            }
        });
        return inflate;
    }


    //达到10个 隐藏
    private void changeAddPicker() {
        // Read-only tasks always hide the add row. Otherwise the row is hidden once the attachment
        // adapter has 10 or more items of any kind: 9 keeps it visible and 10 hides it.
        if (fIsUpdate == 0) {
            ll_layoutTaskDetail_addEnclosure.setVisibility(View.GONE);
            return;

        }
        if (enclosureBrowseAdapter.getItemCount() >= 10) {
            ll_layoutTaskDetail_addEnclosure.setVisibility(View.GONE);
        } else {
            ll_layoutTaskDetail_addEnclosure.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Removes from imageResult every entry whose original path equals an attachment URL. The
     * removals are collected first, so the list is not changed while it is being iterated.
     */
    private void updateImageResult() {
        List<GetTaskDetBean.DataBean.Table2Bean> data = enclosureBrowseAdapter.getData();
        List<MediaBean> removeBeanList = new ArrayList<>();
        for (MediaBean mediaBean : imageResult) {
            String path = mediaBean.getOriginalPath();
            for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
                if (path.equals(table2Bean.getFurl())) {
                    removeBeanList.add(mediaBean);
                }
            }
        }

        if (removeBeanList.size() > 0) {
            imageResult.removeAll(removeBeanList);
        }
    }


    /**
     * 图片选择
     *
     * @param which
     */
    private void selectedImgForMedia(int which) {
        // Camera and both storage permissions must all be granted. With only some granted, a toast
        // explains what is missing; with any permanently denied, noPermission shows a toast and
        // opens the app's settings.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    if (which == 0) {
                        // Multi-select gallery of up to 10 images, opened with imageResult already
                        // selected and its own camera entry hidden.
                        RxGalleryFinal.with(context).selected(imageResult).image().multiple().maxSize(10).hideCamera().imageLoader(ImageLoaderType.GLIDE).subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                // The picker's result replaces imageResult. selectedImgList
                                // collects only the paths not already attached, and those are
                                // added as upload rows.
                                imageResult.clear();
                                imageResult.addAll(imageMultipleResultEvent.getResult());
                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                    selectedImgList.clear();
                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                        List<GetTaskDetBean.DataBean.Table2Bean> data = enclosureBrowseAdapter.getData();
                                        boolean contain = false;
                                        for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
                                            if (table2Bean.getFurl().equals(imageMultipleResultEvent.getResult().get(i).getOriginalPath())) {
                                                contain = true;
                                            }
                                        }
                                        if (!contain) {
                                            selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                        }
                                    }

                                    //路径存在于adapter 不添加
                                    addLocalFileToEnclosureBrowseAdapter(selectedImgList);
                                    changeAddPicker();
                                }
                            }
                        }).openGallery();
                    } else {
                        // The camera result returns through onActivityResult, which checks for
                        // request code 19001.
                        RxGalleryFinalApi.openZKCamera(TaskDetailActivity.this);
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
     * Copies a parent task's file into the attachment list, flagged as a parent file and not an
     * upload, so it survives reloads and is deleted only locally.
     */
    private void addLocalFileToEnclosureBrowseAdapter(GetTaskFilesBean.DataBean.TableBean bean) {
        GetTaskDetBean.DataBean.Table2Bean table2Bean = new GetTaskDetBean.DataBean.Table2Bean();
        table2Bean.setFfileid(bean.getFFileID());
        table2Bean.setFfilename(bean.getFFileName());
        table2Bean.setFtype(bean.getFType());
        table2Bean.setFurl(bean.getFUrl());
        //true 文件不是远程文件
        table2Bean.setUploadFile(false);
        table2Bean.setParentFile(true);
        enclosureBrowseAdapter.addData(table2Bean);
    }

    //如果远程id相同,取消选择
    private void unCheckRemoteSelectEnclosureAdapter(GetTaskDetBean.DataBean.Table2Bean bean) {
        // Clears the check mark of the first parent file whose file ID matches, then refreshes the
        // picker and its count; it does nothing before the file list has loaded.
        if (selectEnclosureAdapter != null && selectEnclosureAdapter.getItemCount() > 0) {
            List<GetTaskFilesBean.DataBean.TableBean> data = selectEnclosureAdapter.getData();
            for (GetTaskFilesBean.DataBean.TableBean tableBean : data) {
                if (tableBean.getFFileID().equals(bean.getFfileid())) {
                    tableBean.setCheck(false);
                    break;
                }
            }
            selectEnclosureAdapter.notifyDataSetChanged();
            setRemoteEnclosureNum();
        }
    }


    //移出远程与本地同步
    private void removeLocalFileToEnclosureBrowseAdapter(GetTaskFilesBean.DataBean.TableBean bean) {

        // Finds the attachment row whose URL matches the unchecked parent file; if several match,
        // the last one is removed.
        List<GetTaskDetBean.DataBean.Table2Bean> data = enclosureBrowseAdapter.getData();
        int index = -1;
        for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
            if (table2Bean.getFurl().equals(bean.getFUrl())) {
                index = data.indexOf(table2Bean);
            }
        }

        if (index != -1) {
            enclosureBrowseAdapter.remove(index);
        }

    }


    //选择列表 删除
    private void removePickerSelectImgList(String path) {
        // Removes one picker entry with the given path; if several match, the last one is removed.
        int index = -1;
        for (MediaBean mediaBean : imageResult) {
            if (mediaBean.getOriginalPath().equals(path)) {
                index = imageResult.indexOf(mediaBean);
            }
        }
        if (index != -1) {
            imageResult.remove(index);
        }

    }


    //选择列表 添加（已存在则不添加）
    private void addPickerSelectImgList(String path) {

        // Adds the path as a JPEG MediaBean only when no entry with the same original path already
        // exists.
        boolean contain = false;
        for (MediaBean bean : imageResult) {
            if (bean.getOriginalPath().equals(path)) {
                //存在集合里面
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


    //添加删除时 同步本地
    private void addLocalFileToEnclosureBrowseAdapter(String path) {
        // Creates a single upload row for a local file, taking its name and extension from the
        // path.
        GetTaskDetBean.DataBean.Table2Bean table2Bean = new GetTaskDetBean.DataBean.Table2Bean();
        File file = new File(path);
        table2Bean.setFfilename(file.getName());
        table2Bean.setFtype(FileUtils.getFileExtension(file));
        table2Bean.setFurl(path);
        table2Bean.setUploadFile(true);
        enclosureBrowseAdapter.addData(table2Bean);
    }

    //添加删除时 同步本地
    private void addLocalFileToEnclosureBrowseAdapter(List<String> filePaths) {
        // Builds all rows first and adds them with one addData call.
        List<GetTaskDetBean.DataBean.Table2Bean> beanList = new ArrayList<>();

        for (String path : filePaths) {
            GetTaskDetBean.DataBean.Table2Bean table2Bean = new GetTaskDetBean.DataBean.Table2Bean();
            File file = new File(path);
            table2Bean.setFfileid(table2Bean.getFfileid());
            table2Bean.setFfilename(file.getName());
            table2Bean.setFtype(FileUtils.getFileExtension(file));
            table2Bean.setUploadFile(true);
            table2Bean.setFurl(path);
            beanList.add(table2Bean);
        }
        enclosureBrowseAdapter.addData(beanList);
    }


    /**
     * Records a camera shot in the new-path list, the picker selection and the attachment list; it
     * does not check for an existing entry with the same path.
     */
    private void processCameraPhoto(String path) {
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        addLocalFileToEnclosureBrowseAdapter(path);
    }


    /**
     * Handles three request codes: 100 for the owner picker, 19001 for the camera and 200 for
     * reassignment. Any result other than a successful 19001 also reaches the failure log in the
     * else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //重置负责人
            chargeManBean = (GetReverUsersBean.DataBean.TableBean) data.getParcelableArrayListExtra("bean").get(0);
            tvLayoutTaskDetailChargeMan.setText(chargeManBean.getFUserName());
        }


        if (requestCode == 19001 && resultCode == RESULT_OK) {
            //拍照OK
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());

            // When the photo file exists it is processed and the method returns at once, so
            // changeAddPicker below runs only on the fallback paths.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                //选择图片
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                return;
            }
            // Below Android N, the photo is processed with the path reported by the MediaScanner
            // callback; otherwise the known file path is used directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                    @Override
                    public void onScanCompleted(final String[] strings) {
                        PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                        //选择图片
                        processCameraPhoto(strings[0]);
                    }
                });
            } else {
                //选择图片
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            }

            changeAddPicker();
        } else {
            PrintUtil.printLog("失败");
        }

        // After a successful reassignment, task lists listening for MyTaskActivity's event are
        // told to refresh and this screen closes.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            //发送广播修改其他界面的页面
            EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
            finish();
        }
    }


    /**
     * Shows a progress dialog, compresses the given images on the IO scheduler, then continues on
     * the main thread. A non-empty result moves on to uploadFiles; an empty result only closes the
     * dialog, and an error closes it and shows a toast.
     */
    void testUpImg(final List<String> selectedImgList) {

        DialogHelper.getInstance().show(this, "处理中....");
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Luban's get compresses synchronously on the IO thread. compressImgList
                        // is cleared and refilled only when files come back; otherwise it is
                        // returned unchanged.
                        List<File> files = Luban.with(context).load(selectedImgList).get();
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
                        DialogHelper.getInstance().close();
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

    //提交 发布 结束
    private void uploadFiles(final List<String> selectedImgList) {
        // Does nothing but show a toast when no compressed files exist. The counter lives in a
        // one-element array because the inner consumer can only capture effectively final locals.
        if (compressImgList != null && compressImgList.size() != 0) {
            selectedCount = selectedImgList.size();
            imgUrls = null;
            final int[] imgCount = {0};
            // Each emitted string is one uploaded file's URL. bindToLifecycle ties the
            // subscription to this activity's lifecycle.
            img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            PrintUtil.printLog(s);
                            // Only non-empty URLs are appended and counted, so completion needs as
                            // many non-empty results as there are compressed files.
                            if (!TextUtils.isEmpty(s)) {
                                if (imgUrls == null) {
                                    imgUrls = new StringBuilder("");
                                }
                                imgUrls.append(s).append("Ψ");
                                imgCount[0]++;
                                // With three files, the third URL makes the count 3. The
                                // subscription is disposed, and the trailing Ψ is removed to give
                                // "u1Ψu2Ψu3". The form is then validated and sent.
                                if (imgCount[0] == compressImgList.size()) {
                                    img_subscribe.dispose();
                                    //删除末尾Ψ
                                    imgUrls.deleteCharAt(imgUrls.length() - 1);


                                    String msg = checkFileds();
                                    if (msg == null) {

                                        String startTime = TimeUtils.date2String(startDate, new SimpleDateFormat("yyyy-MM-dd")) + " " + TimeUtils.date2String(startDate, new SimpleDateFormat("HH:mm"));
                                        String endTime = TimeUtils.date2String(endDate, new SimpleDateFormat("yyyy-MM-dd")) + " " + TimeUtils.date2String(endDate, new SimpleDateFormat("HH:mm"));
                                        // Here the paths string keeps its trailing separator, so
                                        // it joins directly onto the newly uploaded URLs.
                                        presenter.taskUp(fTaskID, etLayoutTaskDetailTitle.getText().toString(), etLayoutTaskDetailDesc.getText().toString(), chargeManBean != null ? chargeManBean.getFUserId() : fReceiverUser, startTime, endTime, enclosureBrowseAdapter.getUnUploadFilePath() + imgUrls.toString());
                                    } else {
                                        ToastUtil.showShort(msg);
                                    }


                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.showShort("图片上传失败！");
                            PrintUtil.printLog(throwable.getMessage());
                            // On failure the compressed copies are deleted, so a later save
                            // compresses again from the original paths.
                            for (String path : compressImgList) {
                                FileUtil.deleteFile(path);
                            }
                        }
                    });

        } else {
            ToastUtil.showShort("图片未压缩");
        }
    }


    /**
     * Shows checked over total parent files, for example 2 of 6 gives "2/6". It needs both the
     * picker adapter and the dialog label to exist.
     */
    private void setRemoteEnclosureNum() {
        tvSelectNum.setText(selectEnclosureAdapter.getCheckedCount() + "/" + selectEnclosureAdapter.getItemCount());

    }

    /**
     * Keeps the title bar clear of the status bar and resizes the window when the soft keyboard
     * opens; the keyboard callback is empty.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar) //解决状态栏和布局重叠问题，任选其一
                .statusBarAlpha(0.0f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                }).init();
    }


    /**
     * The popup is created once as a focusable, full-screen black window; each call reloads the
     * banner pages with the given images and starts at the given index.
     */
    private void showPopupWindow(int position, List<String> images) {
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            //添加轮播图片
            showPhotoAds(images, position);
        } else {
            showPhotoAds(images, position);
        }
    }

    //设置底部按钮操作
    @OnClick(R.id.tv_taskDetail_transmit)
    public void onViewClicked() {
        //转派
        //转发本页
        ContactActivity2.startActivityForResult(this, true, 3, fTaskID, 200);
    }

    /**
     * The banner shows one page per image without looping, with centred indicators, moves to the
     * requested page and shows the popup over the activity's decor view.
     */
    private void showPhotoAds(List<String> images, int position) {
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, images).setCanLoop(false).setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new OnPageChangeListener() {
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
        cBannerPhoto.setCurrentItem(position, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Banner page that shows one image URL in a PhotoView. Tapping closes the preview, and a long
     * press shows the current page index as a toast.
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
        public void updateUI(String data) {
            GlideUtils.loadImage(context, data, imageView);
        }
    }

    /**
     * Delivered on the main thread; reloads the task only when the event names this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals(TaskDetailActivity.class.getName())) {
            presenter.getTaskDet(fTaskID);
        }
    }
}
