/*
 * Drives a home screen that shows an arc progress figure, a grid of feature modules, three
 * pending-work counters with badges, a news list and a picker for choosing the current school. The
 * role type read from the user info decides which modules appear and which counters are visible.
 * Only role type 2 can open the picker. The presenter is asked for the school list, the undo
 * counts and the news when the view is created and again each time the fragment is shown. All
 * three results come back through setData, which branches on the runtime type of the payload. The
 * chosen school id is kept in currentSchoolId and copied into the application's UserInfo each time
 * it changes.
 */
package com.elronix.safeheart.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.ModuleListAdapter;
import com.elronix.safeheart.adapter.TaskListAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.ModuleItemBean;
import com.elronix.safeheart.bean.NewsDataBean;
import com.elronix.safeheart.bean.SchoolListDataBean;
import com.elronix.safeheart.bean.UserInfo;
import com.elronix.safeheart.contact.HomeContact;
import com.elronix.safeheart.presenter.HomePresenter;
import com.elronix.safeheart.ui.activity.CheckTotalHiddenDangerActivity;
import com.elronix.safeheart.ui.activity.CheckTotalInspectionActivity;
import com.elronix.safeheart.ui.activity.InspectionTodayActivity;
import com.elronix.safeheart.ui.activity.MainActivity;
import com.elronix.safeheart.ui.activity.UndoInfoBean;
import com.elronix.safeheart.ui.activity.WaitModifyHiddenTroubleActivity;
import com.elronix.safeheart.ui.activity.WebActivity;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.util.TypeToStringUtil;
import com.elronix.safeheart.util.UIUtils;
import com.elronix.safeheart.widget.MyNumberPicker;
import com.elronix.safeheart.widget.ProgressWheel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the view side of the home contract, so the presenter's results all arrive through
 * setData and its loading calls reach showLoadingDialog and dismissLoadingDialog.
 */
public class HomeFragment extends BaseFragment<HomeContact.presenter> implements HomeContact.view {
    Unbinder unbinder1;
    @BindView(R.id.pw_current_value)
    ProgressWheel pwCurrentValue;
    @BindView(R.id.rcv_news)
    RecyclerView rcvNews;
    @BindView(R.id.tv_unread_msg)
    TextView tvUnreadMsg;
    @BindView(R.id.ll_unread_msg)
    LinearLayout llUnreadMsg;
    @BindView(R.id.tv_waiting_check)
    TextView tvWaitingCheck;
    @BindView(R.id.ll_waiting_check)
    LinearLayout llWaitingCheck;
    @BindView(R.id.tv_waiting_modify_hidden_trouble)
    TextView tvWaitingModifyHiddenTrouble;
    @BindView(R.id.ll_waiting_modify_hidden_trouble)
    LinearLayout llWaitingModifyHiddenTrouble;
    /**
     * Icons and names for role type 1 are parallel arrays: entry i of each builds grid cell i, and
     * actionGo reads the clicked position against the same order.
     */
    private static final int[] moduleResId_school = {R.mipmap.hp_cheak_danger_icon, R.mipmap.hp_periodically_icon,
            R.mipmap.hp_study_oline_icon, R.mipmap.hp_statistic_analysis_icon, R.mipmap.hp_alert_icon,
            R.mipmap.hp_video_monitoring_icon, R.mipmap.hp_emergent_broadcast_icon};
    private static final String[] moduleNames_school = {"隐患排查", "定期巡检", "在线学习",
            "统计分析", "应急管理", "视频监控", "应急广播"};
    /**
     * Icons and names for role type 2 are parallel arrays in the same way, four entries each.
     */
    private static final int[] moduleResId_expert = {R.mipmap.hp_periodically_icon,
            R.mipmap.hp_school_profile_icon, R.mipmap.hp_study_oline_icon, R.mipmap.hp_note_icon};
    private static final String[] moduleNames_expert = {"巡检任务", "学校概况", "在线学习",
            "便签"};
    @BindView(R.id.rcv_module)
    RecyclerView rcvModule;
    @BindView(R.id.iv_select_arrow)
    ImageView ivSelectArrow;
    @BindView(R.id.tv_station_name)
    TextView tvStationName;
    @BindView(R.id.myscrollview)
    NestedScrollView myScrollview;
    @BindView(R.id.tv_fgHomePage_positionAndName)
    TextView tvFgHomePagePositionAndName;
    @BindView(R.id.tv_fgHomePage_unit)
    TextView tvFgHomePageUnit;
    @BindView(R.id.btn_inspection_num)
    TextView btnInspectionNum;
    @BindView(R.id.btn_wait_modify_num)
    TextView btnWaitModifyNum;
    @BindView(R.id.btn_unread_msg_num)
    TextView btnUnreadMsgNum;

    /**
     * Set from each school-list result; its indexes match ownStationsArr and the picker values, so
     * the picker value can index it directly.
     */
    private List<SchoolListDataBean.TableBean> schoolList;
    Unbinder unbinder;
    private String[] ownStationsArr;
    private MyNumberPicker npOwnStations;
    private Dialog ownStationsDialog;
    /**
     * Stays -1 until a non-empty school list arrives, is reset to 0 on every such load, and is
     * updated when the picker is confirmed.
     */
    private int schoolIndex = -1;
    /**
     * Each time it changes it is also written to UserInfo.setCurrentEnterpriseId, and the
     * modify-hidden-trouble click refuses to continue while it is empty.
     */
    public String currentSchoolId;
    private TaskListAdapter newsListAdapter;
    /**
     * Badge views are created lazily on the first undo result that needs them and reused
     * afterwards, so later refreshes rebind the same badge.
     */
    private QBadgeView qbvWaitModify;
    private QBadgeView qbvInspection;
    private QBadgeView qbvUnreadMsg;
    /**
     * Read once in onViewCreated; it decides the module set, the news shown, and whether the
     * school picker may open.
     */
    private int fRoleType;

    private ModuleListAdapter moduleListAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_homepage_layout;
    }

    @Override
    public HomeContact.presenter initPresenter() {
        return new HomePresenter(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before initRcvModule below, which branches on it.
        fRoleType = MyApplication.getMyApplication().getUserInfo().getFRoleType();

        //模拟进度条

        int random = new Random().nextInt(100);
        // The random value 0–99 is scaled to degrees for the arc, e.g. 25 gives 25 / 100 * 360 =
        // 90, while the text shows 25.
        pwCurrentValue.setPercentage((int) (random / 100f * 360));
        pwCurrentValue.setStepCountText(String.valueOf(random));

        /****条目列表****/

        rcvModule.setHasFixedSize(true);
        // Nested scrolling is turned off on both lists so they scroll together with the
        // surrounding NestedScrollView instead of on their own.
        rcvModule.setNestedScrollingEnabled(false);
        rcvNews.setHasFixedSize(true);
        rcvNews.setNestedScrollingEnabled(false);

        initRcvModule();


        // The parent is passed only so layout params resolve; attachToRoot is false because the
        // adapter places the empty view itself.
        View emptyView = this.getLayoutInflater().inflate(R.layout.news_empty_view, (ViewGroup) rcvNews.getParent(), false);
        // Starts with no data so the empty view shows until a news result calls setNewData.
        newsListAdapter = new TaskListAdapter(getContext(), null);
        newsListAdapter.setEmptyView(emptyView);

        // newsListAdapter must exist before the requests below can answer, because setData uses it
        // without a null check.
        rcvNews.setAdapter(newsListAdapter);

        /****条目列表****/

        presenter.getSchoolList();
        ((HomePresenter) presenter).getUndoInfo();
        ((HomePresenter) presenter).getNews();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back from hidden reloads the same three data sets as onViewCreated, so counts and
        // news stay current after other screens change them.
        if (!hidden) {
            presenter.getSchoolList();
        }
        if (!hidden) {
            ((HomePresenter) presenter).getUndoInfo();
        }
        if (!hidden) {
            ((HomePresenter) presenter).getNews();
        }
    }

    /**
     * Builds the module grid for the current role and sets role-specific visibility; any role
     * other than 1 or 2 gets an empty grid.
     */
    private void initRcvModule() {
        List<ModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (fRoleType == 1) {
            //学校用户
            currentSchoolId = MyApplication.getMyApplication().getUserInfo().getFEnterpriseId();
            // For role type 1 the school comes from the user's own enterprise id, and the select
            // arrow is hidden so the picker cannot be reached through it.
            MyApplication.getMyApplication().getUserInfo().setCurrentEnterpriseId(currentSchoolId);

            llWaitingModifyHiddenTrouble.setVisibility(View.VISIBLE);
            ivSelectArrow.setVisibility(View.GONE);

            // The loop runs to the icon array's length and indexes the name array with the same i,
            // so both arrays must keep equal lengths.
            for (int i = 0; i < moduleResId_school.length; i++) {
                moduleItemBeans.add(new ModuleItemBean.Builder().name(moduleNames_school[i]).resId(moduleResId_school[i]).build());
            }
        } else if (fRoleType == 2) {
            //专家用户
            llWaitingModifyHiddenTrouble.setVisibility(View.GONE);
            ivSelectArrow.setVisibility(View.VISIBLE);

            // The cast assumes llWaitingCheck sits in a LinearLayout; the dp values go through
            // UIUtils.dp2px before being applied as margins.
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llWaitingCheck.getLayoutParams();
            llParams.leftMargin = UIUtils.dp2px(30);
            llParams.rightMargin = UIUtils.dp2px(40);
            llWaitingCheck.setLayoutParams(llParams);

            for (int i = 0; i < moduleResId_expert.length; i++) {
                moduleItemBeans.add(new ModuleItemBean.Builder().name(moduleNames_expert[i]).resId(moduleResId_expert[i]).build());
            }
        }


        // Four columns: role type 1's seven modules fill two rows (4 + 3), role type 2's four fill
        // one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rcvModule.setLayoutManager(layoutManager);

        moduleListAdapter = new ModuleListAdapter(moduleItemBeans);
        rcvModule.setAdapter(moduleListAdapter);

        // Called last because initEvent sets a listener on moduleListAdapter, which is assigned
        // just above.
        initEvent();
    }

    private void initEvent() {
        moduleListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                actionGo(position);
            }
        });
    }

    /**
     * Maps a grid position to a screen by index into the role's name array, so reordering those
     * arrays changes which screen each cell opens.
     */
    private void actionGo(int position) {

        if (fRoleType == 1) {
            //学校用户
            switch (position) {
                case 0:
                    //隐患排查
                    startActivity(new Intent(getActivity(), CheckTotalHiddenDangerActivity.class));
                    break;
                case 1:
                    //定期巡检
                    startActivity(new Intent(getActivity(), CheckTotalInspectionActivity.class));
                    break;
                case 2:
                    //在线学习
                    UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                    if (userInfo != null) {
                        // Opens the web page with the user's mobile number appended as a query
                        // parameter; nothing opens when no user info is held.
                        WebActivity.start(getContext(), "http://203.0.113.10:7899/app/Question/Indexapp?fMobile=" + userInfo.getFMobile(), "在线学习");
                    }
                    break;
                case 3:
                    //统计分析
                    break;
                case 4:
                    //应急管理
                    break;
                case 5:
                    //视频监控
                    break;
                case 6:
                    //应急广播
                    break;
            }
        }

        if (fRoleType == 2) {
            //专家用户
            switch (position) {
                case 0:
                    //巡检任务

                    break;
                case 1:
                    //学校概况

                    break;
                case 2:
                    //在线学习

                    break;
                case 3:
                    //便签

                    break;
            }
        }
    }

    /**
     * Tells the three presenter results apart by payload type: a school list, a List of undo
     * counts, or news data.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof SchoolListDataBean) {

            final SchoolListDataBean schoolListDataBean = (SchoolListDataBean) result.getData();

            schoolList = schoolListDataBean.getTable();

            // An empty or null list leaves currentSchoolId, the station name and any earlier
            // picker dialog as they were.
            if (schoolList == null || schoolList.size() <= 0) {
                //没有数据
            } else {
                PrintUtil.printLog("数据获取成功！" + schoolListDataBean.getTable().get(0).toString());

                // Each school-list load selects the first school again, replacing any earlier
                // picker choice.
                schoolIndex = 0;
                currentSchoolId = schoolList.get(schoolIndex).getFEnterpriseId();
                MyApplication.getMyApplication().getUserInfo().setCurrentEnterpriseId(currentSchoolId);

                // School names are copied in list order, so picker value i labels schoolList entry
                // i.
                ownStationsArr = new String[schoolList.size()];
                for (int i = 0; i < schoolList.size(); i++) {
                    ownStationsArr[i] = schoolList.get(i).getFEnterpriseName();
                }
                tvStationName.setText(ownStationsArr[0]);

                // The dialog is rebuilt on every non-empty load so the picker's labels and range
                // match the latest list.
                initOwnStationsDialog();
            }
        } else if (result.getData() instanceof List) {
            // Any List payload is treated as undo info.
            List<UndoInfoBean> undoInfoBean = (List<UndoInfoBean>) result.getData();

            // Header text for role and unit is refreshed together with the counts.
            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
            tvFgHomePagePositionAndName.setText(TypeToStringUtil.getUserType(userInfo.getFUserType()) + " " + userInfo.getFEmployeeName());
            tvFgHomePageUnit.setText(userInfo.getFEnterpriseName());

            if (undoInfoBean != null && undoInfoBean.size() > 0) {
                for (UndoInfoBean bean : undoInfoBean) {
                    //1-隐患待修改，2-排查任务待处理，3-未读消息
                    if (bean.getFStatus() == 1) {
                        // fStatus picks the counter; other status values are ignored, and a
                        // counter with no matching entry keeps its previous text and badge.
                        btnWaitModifyNum.setText(bean.getFCount() + "");
                        if (qbvWaitModify == null) {
                            qbvWaitModify = new QBadgeView(llWaitingModifyHiddenTrouble.getContext());
                        }
                        Badge badge = qbvWaitModify.bindTarget(tvWaitingModifyHiddenTrouble);
                        // In QBadgeView a negative number shows a plain dot and 0 hides the badge,
                        // so an fCount of 5 sets the text "5" and shows a dot, while 0 shows "0"
                        // with no dot.
                        badge.setBadgeNumber(bean.getFCount() > 0 ? -1 : 0)
                                .setBadgePadding(2, true)
                                .setBadgeGravity(Gravity.END | Gravity.TOP)//显示到右上角
                                .setGravityOffset(0, 2, true);//相对边的偏移 角标到右上方的距离
                    } else if (bean.getFStatus() == 2) {
                        btnInspectionNum.setText(bean.getFCount() + "");
                        if (qbvInspection == null) {
                            qbvInspection = new QBadgeView(llWaitingCheck.getContext());
                        }
                        Badge badge = qbvInspection.bindTarget(tvWaitingCheck);
                        badge.setBadgeNumber(bean.getFCount() > 0 ? -1 : 0)
                                .setBadgePadding(2, true)
                                .setBadgeGravity(Gravity.END | Gravity.TOP)//显示到右上角
                                .setGravityOffset(0, 3, true);//相对边的偏移 角标到右上方的距离
                    } else if (bean.getFStatus() == 3) {
                        btnUnreadMsgNum.setText(bean.getFCount() + "");
                        if (qbvUnreadMsg == null) {
                            qbvUnreadMsg = new QBadgeView(llUnreadMsg.getContext());
                        }
                        Badge badge = qbvUnreadMsg.bindTarget(tvUnreadMsg);
                        badge.setBadgeNumber(bean.getFCount() > 0 ? -1 : 0)
                                .setBadgePadding(2, true)
                                .setBadgeGravity(Gravity.END | Gravity.TOP)//显示到右上角
                                .setGravityOffset(0, 3, true);//相对边的偏移 角标到右上方的距离
                    }
                }

            }
        } else if (result.getData() instanceof NewsDataBean) {
            NewsDataBean newsDataBean = (NewsDataBean) result.getData();
            List<NewsDataBean.TableBean> table = newsDataBean.getTable();
            // An empty or null table leaves the current list as it is; otherwise role type 1 shows
            // the table and role type 2 clears the list so the empty view appears.
            if (table != null && table.size() > 0) {
                switch (fRoleType) {
                    case 1:
                        newsListAdapter.setNewData(table);
                        break;
                    case 2:
                        newsListAdapter.setNewData(null);
                        break;
                }
            }
            // The click listener is set again on every news result; each item opens its own fUrl
            // in WebActivity.
            newsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewsDataBean.TableBean item = (NewsDataBean.TableBean) adapter.getItem(position);
                    WebActivity.start(getContext(), item.getFUrl(), "公告");
                }
            });

        }
    }


    /**
     * Runs the base behaviour and also shows the shared DialogHelper dialog.
     */
    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        DialogHelper.getInstance().show(getActivity(), msg);
    }

    /**
     * Closes the shared DialogHelper dialog after the base behaviour.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        DialogHelper.getInstance().close();
    }

    /**
     * Builds the bottom school picker; it is only called after ownStationsArr has been filled from
     * a non-empty list.
     */
    private void initOwnStationsDialog() {
        // Padding is cleared and the width set to MATCH_PARENT so the dialog spans the screen edge
        // to edge at the bottom.
        ownStationsDialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        Window win = ownStationsDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        // The picker comes from dialog_reasons_view and is used here to list school names.
        View reasonsView = View.inflate(getActivity(), R.layout.dialog_reasons_view, null);
        npOwnStations = reasonsView.findViewById(R.id.np_reasons);
        reasonsView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownStationsDialog.dismiss();
            }
        });
        reasonsView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownStationsDialog.dismiss();
                // The picker range limits the value to 0..size-1, so it is a valid index into
                // schoolList as long as the list has not been replaced since the dialog was built.
                String name = schoolList.get(npOwnStations.getValue()).getFEnterpriseName();
                currentSchoolId = schoolList.get(npOwnStations.getValue()).getFEnterpriseId();
                MyApplication.getMyApplication().getUserInfo().setCurrentEnterpriseId(currentSchoolId);
                tvStationName.setText(name);
                schoolIndex = npOwnStations.getValue();

            }
        });
        // Blocking descendant focus stops the picker's text field from taking focus and opening
        // the keyboard, so a value can only be chosen by scrolling.
        npOwnStations.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//不允许选择
        npOwnStations.setDisplayedValues(ownStationsArr);//设置数组
        npOwnStations.setMinValue(0);
        // With one school the range is 0..0; an empty array never reaches here because setData
        // returns earlier.
        npOwnStations.setMaxValue(ownStationsArr.length - 1);
        npOwnStations.setValue(0);
        // Recolours the divider after the values are set and before the view is put into the
        // dialog.
        setNumberPickerDividerColor(npOwnStations);
        ownStationsDialog.setContentView(reasonsView);
    }

    /**
     * 设置滚轮选择器分割线颜色：NumberPicker 没有公开的设置方法，改写它的 mSelectionDivider
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        try {
            // Depends on the private field name; if it is missing or cannot be accessed, the
            // exception is printed and the default divider stays.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(numberPicker, new ColorDrawable(Color.parseColor("#1E88E5")));
            numberPicker.invalidate();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has created the view, so every @BindView field is
        // null until this point.
        unbinder1 = ButterKnife.bind(HomeFragment.this, view);
        // Registration is paired with the unregister in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * One handler for the header controls, chosen by view id.
     */
    @OnClick({R.id.ll_waiting_check, R.id.ll_waiting_modify_hidden_trouble, R.id.ll_unread_msg, R.id.iv_select_arrow, R.id.tv_station_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_waiting_check:
                //  待查看(待检查)排查 今日
                ActivityUtils.startActivity(InspectionTodayActivity.class);
                break;
            case R.id.ll_waiting_modify_hidden_trouble:
                //  待修改隐患
                if (TextUtils.isEmpty(currentSchoolId)) {
                    // Without a school id the target screen would get an empty extra, so a toast
                    // is shown instead.
                    ToastUtil.showShort("当前没有站点");
                    return;
                }
                startActivity(new Intent(getActivity(), WaitModifyHiddenTroubleActivity.class)
                        .putExtra("currentSchoolId", currentSchoolId));
                break;
            case R.id.ll_unread_msg:
                //  未读消息
                FragmentActivity activity = getActivity();
                // The tab switch only happens when the host is MainActivity; under any other host
                // the click does nothing.
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.changeTab(R.id.rl_message);
                }
                break;
            // The station name and the arrow both open the picker, and only for role type 2.
            case R.id.tv_station_name:
            case R.id.iv_select_arrow:
                // the dialog only exists once a non-empty school list has arrived
                if (fRoleType == 2 && ownStationsDialog != null) {
                    ownStationsDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onCreateView, so events stop reaching the
        // fragment once its views are gone.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Delivered on the main thread, so the presenter call below and the view updates it leads to
     * run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent commondEvent) {
        // Only the "refresh_undo_info" message triggers a reload, and it reloads just the undo
        // counts, not the school list or the news.
        if (commondEvent.getMsg().equals("refresh_undo_info")) {
            ((HomePresenter) presenter).getUndoInfo();
        }
    }
}
