/*
 * Third step of batch task creation: it takes the TaskAddRequestBean passed in the intent, lets
 * the user pick start and end dates and times plus a reminder option, and sends everything through
 * presenter.taskAdd. When the request carries local file paths, the images are first compressed
 * with Luban on the io scheduler, then uploaded through OssUtils, and the returned URLs are joined
 * with "Ψ" before the task is submitted. Both presenter calls report back through setData: one
 * fills the reminder options, the other closes the flow on success. Every picker and the reminder
 * popup calls changeBtnState, so the confirm button follows checkFileds.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.allen.library.SuperButton;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetRemendCfgBean;
import com.elronix.safeheart.bean.TaskAddRequestBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.LaunchCommonTaskContact;
import com.elronix.safeheart.presenter.LaunchCommonTaskPresenter;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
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

/**
 * 设置页面
 */
public class LaunchBatchStep3Activity extends BaseActivity<LaunchCommonTaskContact.presenter>
        implements LaunchCommonTaskContact.view  {

    /**
     * ButterKnife fills these view fields from the matching layout ids.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sb_launchBatchStep3_confirm)
    SuperButton sbLaunchBatchStep3Confirm;
    @BindView(R.id.rl_launchCommonTask_end)
    RelativeLayout rlLaunchCommonTaskEnd;
    @BindView(R.id.rl_launchCommonTask_remindTime)
    RelativeLayout rlLaunchCommonTaskRemindTime;
    @BindView(R.id.tv_launchBatchStep3_selectStartDate)
    TextView tvLaunchBatchStep3SelectStartDate;
    @BindView(R.id.tv_launchBatchStep3_selectEndDate)
    TextView tvLaunchBatchStep3SelectEndDate;
    @BindView(R.id.tv_launchBatchStep3_reminderTime)
    TextView tvLaunchBatchStep3ReminderTime;
    @BindView(R.id.tv_launchBatchStep3_selectEndTime)
    TextView tvLaunchBatchStep3SelectEndTime;

    /**
     * End-time label used only when the repeat type is 0; repeating tasks hide it and use
     * tvLaunchBatchStep3SelectEndTime instead.
     */
    @BindView(R.id.tv_launchBatchStep3_selectEndTime2)
    TextView tvLaunchBatchStep3SelectEndTime2;

    /**
     * Start-date row, hidden for repeat type 0 because one-off tasks need no start.
     */
    @BindView(R.id.rl_launchCommonTask_start)
    RelativeLayout rlLaunchCommonTaskStart;
    /**
     * Start/end time-slot row, also hidden for repeat type 0.
     */
    @BindView(R.id.rl_launchCommonTask_timeSlot)
    RelativeLayout rlLaunchCommonTaskTimeSlot;

    @BindView(R.id.tv_launchBatchStep3_selectStartTime)
    TextView tvLaunchBatchStep3SelectStartTime;


    private List<MediaBean> imageResult;
    private ListPopup listPopup;

    /**
     * Reminder labels, kept parallel to remindTimeBeanList so that index i of one matches index i
     * of the other; null until setData receives the reminder config.
     */
    private String[] remindTime;
    private List<GetRemendCfgBean.DataBean.TableBean> remindTimeBeanList;
    /**
     * FDicKey of the chosen reminder, parsed with Integer.valueOf on submit; while null,
     * checkFileds fails and confirm stays disabled.
     */
    private String selectRemindTime;

    /**
     * Uploaded URLs joined by "Ψ"; each confirm click sets it back to null so one upload round
     * never carries URLs from an earlier one.
     */
    private StringBuilder imgUrls;

    /**
     * Local image paths from the request bean, replaced in initView; an empty or null list means
     * the task is submitted without an upload.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Absolute paths of the Luban output; these files are what get uploaded, and they are deleted
     * when an upload fails.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * Upload subscription, disposed once a URL has arrived for every compressed file.
     */
    private Disposable img_subscribe;
    private int selectedCount;
    private TaskAddRequestBean requestBean;

    /**
     * Only the date part of endDate and the hour/minute of endTime are used; they are combined as
     * "yyyy-MM-dd HH:mm".
     */
    private Date endDate,endTime;
    /**
     * Same pairing for the start; required only when the task repeats.
     */
    private Date startDate,startTime;

    public LaunchBatchStep3Activity() {
        imageResult = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because it reads the bound views and uses the presenter.
        initView();
    }

    @Override
    public LaunchCommonTaskContact.presenter initPresenter() {
        // Presenter used by initView for the reminder config and by the confirm paths for taskAdd;
        // results come back through setData.
        return new LaunchCommonTaskPresenter(this);
    }
    private void initView() {
        sbLaunchBatchStep3Confirm.setEnabled(false);
        // requestBean must be read before the defaults are set, because setDefaultTimeSlot and the
        // visibility branch both read its repeat type.
        requestBean = getIntent().getParcelableExtra("bean");
        selectedImgList=requestBean.getFilePathList();
        setDefaultEndDate();
        setDefaultTimeSlot();
        //0 不重复
        if (requestBean.getfRepeatType() == 0) {
            // For one-off tasks only the end date, the second end time and the reminder are shown,
            // which matches what checkFileds requires when the repeat type is 0.
            rlLaunchCommonTaskStart.setVisibility(View.GONE);
            rlLaunchCommonTaskTimeSlot.setVisibility(View.GONE);
        } else {
            tvLaunchBatchStep3SelectEndTime2.setVisibility(View.GONE);
        }

        // Reminder options arrive asynchronously in setData; until they do, tapping the reminder
        // field does nothing.
        presenter.getRemendCfg();
    }

    /**
     * 设置默认结束日期
     */
    private void setDefaultEndDate() {
        // Prefills today as the end date in yyyy-MM-dd form, so endDate is never null at first.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        endDate = new Date();
        String start = TimeUtils.date2String(endDate, formatDate);
        tvLaunchBatchStep3SelectEndDate.setText(start);

    }

    /**
     * 设置默认时间段
     */
    private void setDefaultTimeSlot() {
        // Only repeating tasks get a preset 08:00–18:00 slot on today's date; for one-off tasks
        // endTime stays null until action 3 of the time picker sets it.
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        //0 不重复
        if (requestBean.getfRepeatType() != 0) {
            endTime = new Date();
            endTime.setHours(18);
            endTime.setMinutes(0);

            startTime = new Date();
            startTime.setHours(8);
            startTime.setMinutes(0);

            tvLaunchBatchStep3SelectStartTime.setText(TimeUtils.date2String(startTime, formatTime));
            tvLaunchBatchStep3SelectEndTime.setText(TimeUtils.date2String(endTime, formatTime));
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_launch_batch_step3;
    }

    /**
     * Passes the request under the "bean" key that initView reads; the bean must be present,
     * because initView dereferences it.
     */
    public static void start(Context context, TaskAddRequestBean requestBean) {
        Intent intent = new Intent(context, LaunchBatchStep3Activity.class);
        intent.putExtra("bean", requestBean);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_launchBatchStep3_selectStartDate, R.id.tv_launchBatchStep3_selectEndDate,
            R.id.tv_launchBatchStep3_reminderTime, R.id.tv_launchBatchStep3_selectStartTime,
            R.id.sb_launchBatchStep3_confirm, R.id.tv_launchBatchStep3_selectEndTime,
            R.id.tv_launchBatchStep3_selectEndTime2,})
    public void onViewClicked(View view) {
        // Action codes: date 1 = start and 2 = end; time 1 = start, 2 = end for repeating tasks, 3
        // = end for one-off tasks.
        switch (view.getId()) {
            case R.id.tv_launchBatchStep3_selectStartDate:
                showDatePicker(1);
                break;
            case R.id.tv_launchBatchStep3_selectEndDate:
                showDatePicker(2);
                break;
            case R.id.tv_launchBatchStep3_selectStartTime:
                showTimePicker(1);
                break;
            case R.id.tv_launchBatchStep3_selectEndTime:
                showTimePicker(2);
                break;
            case R.id.tv_launchBatchStep3_selectEndTime2:
                showTimePicker(3);
                break;
            case R.id.tv_launchBatchStep3_reminderTime:
                // The popup opens only after setData has filled the reminder labels.
                if (remindTime != null && remindTime.length > 0) {
                    listPopup = new ListPopup(context, Arrays.asList(remindTime),
                            new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    tvLaunchBatchStep3ReminderTime.setText(remindTime[position]);
                                    // position indexes both parallel arrays, so the label shown
                                    // and the key stored refer to the same option.
                                    selectRemindTime = remindTimeBeanList.get(position).getFDicKey();
                                    changeBtnState();
                                    listPopup.dismiss();
                                }
                            });
                    listPopup.setNoBg();
                    listPopup.showPopupWindow(view);
                }
                break;
            case R.id.sb_launchBatchStep3_confirm:
                // Without images the task is submitted at once; otherwise submission happens later
                // in uploadFiles, after compression and upload.
                imgUrls = null;
                if (selectedImgList == null || selectedImgList.size() == 0) {
                    // The start string stays "" unless both start parts are picked, as for one-off
                    // tasks; with a start time of 8:00 it becomes "yyyy-MM-dd 08:00".
                    String taskStartTime = "";
                    if (startDate != null && startTime != null) {
                        taskStartTime = TimeUtils.date2String(startDate, new SimpleDateFormat("yyyy-MM-dd")) + " "
                                + TimeUtils.date2String(startTime, new SimpleDateFormat("HH:mm"));
                    }
                    String taskEndTime = TimeUtils.date2String(endDate, new SimpleDateFormat("yyyy-MM-dd")) + " "
                            + TimeUtils.date2String(endTime, new SimpleDateFormat("HH:mm"));
                    // Rechecked here because the string building above runs before validation.
                    if (checkFileds()) {
                        // The reminder key is sent as an int; an existing parent file URL is
                        // passed through unchanged, and an absent one is sent as "".
                        presenter.taskAdd(requestBean.getfTitle(),
                                requestBean.getfContent(),
                                requestBean.getfReceiverUser(),
                                taskStartTime,
                                taskEndTime,
                                Integer.valueOf(selectRemindTime),
                                requestBean.getfParentID(),
                                (requestBean.getParentFileUrl() != null && requestBean.getParentFileUrl().length() > 0) ? requestBean.getParentFileUrl() : "",
                                requestBean.getfRepeatType(),
                                requestBean.getfRepeatConfig(),
                                requestBean.getfTaskType()
                        );
                    }
                } else {
                    // Compression, then upload, then the same taskAdd call, all driven from
                    // testUpImg.
                    testUpImg(selectedImgList);
                }
                break;
        }
    }

    /**
     * 日期选择器
     *
     * @param action 1为开始日期 2结束日期
     */
    private void showDatePicker(final int action) {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker opens on the current date, and only the date part of the selection is
                // shown.
                if (action == 1) {
                    startDate = date;
                    tvLaunchBatchStep3SelectStartDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                }
                if (action == 2) {
                    endDate = date;
                    tvLaunchBatchStep3SelectEndDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                }
                // Re-evaluates the confirm button after every pick.
                changeBtnState();

            }
        }).setCancelColor(Color.parseColor("#9B9B9B"))
                .setDate(calendar)
                .build();
        pvTime.show();
    }

    /**
     * 时间选择器
     *
     * @param action 1为开始时间 2结束时间 3结束时间(不重复)
     */
    private void showTimePicker(final int action) {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        // The setType flags follow the pickerview order year, month, day, hour, minute, second, so
        // this picker shows only hours and minutes.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (action == 1) {
                    startTime = date;
                    tvLaunchBatchStep3SelectStartTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));
                }
                if (action == 2) {
                    endTime = date;
                    tvLaunchBatchStep3SelectEndTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));
                }
                // Writes the same endTime field as action 2, but to the label that is visible for
                // one-off tasks.
                if (action == 3) {
                    endTime = date;
                    tvLaunchBatchStep3SelectEndTime2.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));
                }
                changeBtnState();
            }
        }).setCancelColor(Color.parseColor("#9B9B9B"))
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();
        pvTime.show();
    }

    @Override
    public void setData(HttpResponse result) {
        // Both presenter results share this callback, so the payload type decides which branch
        // runs.
        if (result.getData() instanceof GetRemendCfgBean.DataBean) {
            GetRemendCfgBean.DataBean data = (GetRemendCfgBean.DataBean) result.getData();
            remindTimeBeanList = data.getTable();
            remindTime = new String[remindTimeBeanList.size()];
            for (GetRemendCfgBean.DataBean.TableBean tableBean : remindTimeBeanList) {
                // Each label is stored at its entry's list position, so remindTime[i] describes
                // remindTimeBeanList.get(i).
                remindTime[remindTimeBeanList.indexOf(tableBean)] = tableBean.getFDicValue();
            }
        }

        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean data = (TaskAddResultBean.DataBean) result.getData();
            // The server message is shown whether or not the add succeeded.
            ToastUtil.showShort(data.getFMessage());
            // A value of 1 means success: the events ask the task list screens to refresh and the
            // two earlier batch steps to finish, then this screen closes.
            if (data.getFIsSuccess() == 1) {
                EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(TaskDetailActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(SubTaskListActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent("finish_batch_step1"));
                EventBus.getDefault().post(new CommondEvent("finish_batch_step2"));
                finish();
            }
        }

    }

    private void changeBtnState() {
        sbLaunchBatchStep3Confirm.setEnabled(checkFileds());
    }

    private boolean checkFileds() {
        // Repeating tasks also need a start date and start time; one-off tasks skip that check.
        if (requestBean.getfRepeatType() != 0) {
            if (startDate == null)
                return false;
            if (startTime == null)
                return false;
        }

        if (endDate == null)
            return false;
        if (endTime == null)
            return false;
        if (selectRemindTime == null)
            return false;
        return true;

    }

    /**
     * Runs while the progress dialog is open; it returns the shared compressImgList, which
     * uploadFiles reads afterward instead of the emitted list.
     */
    void testUpImg(List<String> selectedImgList) {
        DialogHelper.getInstance().show(this, "处理中....");
        // Compression runs on the io scheduler and the result is delivered on the main thread, so
        // the dialog and uploadFiles touch views only from the UI thread. When Luban throws, the
        // error consumer closes the progress dialog opened above.
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Luban's get() compresses every path synchronously on the io thread and
                        // returns the output files.
                        List<File> fileIOList = Luban.with(context).load(selectedImgList).get();
                        if (fileIOList != null && fileIOList.size() > 0) {
                            // Cleared only when the output is non-empty, so files from an earlier
                            // round are not uploaded again.
                            compressImgList.clear();
                            for (File file : fileIOList) {
                                String CompressImagePath = file.getAbsolutePath();
                                compressImgList.add(CompressImagePath);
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
                        // The upload starts only if compression produced at least one path.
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
        // Guards against being called before compression has filled the list.
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        selectedCount = selectedImgList.size();
        // A one-element array so the anonymous consumer can change the count.
        final int[] count = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(LaunchBatchStep3Activity.this, compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        PrintUtil.printLog(url);
                        // Empty URLs are ignored and not counted, so submission waits until each
                        // compressed file has produced a non-empty URL.
                        if (!TextUtils.isEmpty(url)) {
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            // Every URL is followed by "Ψ"; the last one is trimmed below, so URLs
                            // a and b become "aΨbΨ" and then "aΨb".
                            imgUrls.append(url).append("Ψ");
                            count[0] = count[0] + 1;
                            if (count[0] == compressImgList.size()) {
                                // Disposed as soon as all URLs have arrived, so no later emission
                                // can append more.
                                img_subscribe.dispose();
                                imgUrls.deleteCharAt(imgUrls.length() - 1);
                                String taskStartTime = "";
                                if (startDate != null && startTime != null) {
                                    taskStartTime = TimeUtils.date2String(startDate, new SimpleDateFormat("yyyy-MM-dd")) + " "
                                            + TimeUtils.date2String(startTime, new SimpleDateFormat("HH:mm"));
                                }
                                String taskEndTime = TimeUtils.date2String(endDate, new SimpleDateFormat("yyyy-MM-dd")) + " "
                                        + TimeUtils.date2String(endTime, new SimpleDateFormat("HH:mm"));
                                // With a parent file URL p, the files sent are "pΨaΨb"; otherwise
                                // only the uploaded URLs are sent.
                                if (checkFileds()) {
                                    presenter.taskAdd(requestBean.getfTitle(),
                                            requestBean.getfContent(),
                                            requestBean.getfReceiverUser(),
                                            taskStartTime,
                                            taskEndTime,
                                            Integer.valueOf(selectRemindTime),
                                            requestBean.getfParentID(),
                                            (requestBean.getParentFileUrl() != null && requestBean.getParentFileUrl().length() > 0) ? requestBean.getParentFileUrl() + "Ψ" + imgUrls.toString() : imgUrls.toString(),
                                            requestBean.getfRepeatType(),
                                            requestBean.getfRepeatConfig(),
                                            requestBean.getfTaskType()
                                    );
                                }

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the compressed copies are removed from local storage; imgUrls
                        // is left as it is until the next confirm click resets it.
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        /**
                         * 上传失败后删除本地的压缩文件
                         */
                        for (String path : compressImgList) {
                            FileUtil.deleteFile(path);
                        }
                    }
                });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Lays the transparent status bar over the title bar with light status-bar text and
        // resizes the window for the soft keyboard; the keyboard listener does nothing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)//锁定解决键盘遮挡问题
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

}
