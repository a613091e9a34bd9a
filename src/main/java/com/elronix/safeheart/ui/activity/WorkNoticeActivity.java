/*
 * Runs every list screen of the work centre from one layout, picking the title, tabs, filter and
 * list from the mode extra. onCreate sets the mode up through initMode and asks for page 1 through
 * load. The presenter answers through the set… callbacks, and each one either builds a new adapter
 * with showList or adds a page with addPage. Tabs, filters and load-more reset or advance fIndex
 * and call load again, and refresh repeats whatever level is on screen. The level field moves
 * FixSearch and MaterialManagement between their list and a drill-down, and onBackPressed undoes
 * the drill-down.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DealDangerAdapter;
import com.elronix.safeheart.adapter.DefectTreatmentAdapter;
import com.elronix.safeheart.adapter.ExpiredWorkAdapter;
import com.elronix.safeheart.adapter.GeneralInspctionAdapter;
import com.elronix.safeheart.adapter.MaterialBaseInfoAdapter;
import com.elronix.safeheart.adapter.MaterialManagementAdapter;
import com.elronix.safeheart.adapter.MaterialPatrolRecordAdapter;
import com.elronix.safeheart.adapter.RegularInspectionAdapter;
import com.elronix.safeheart.adapter.RegularInspectionAdapter2;
import com.elronix.safeheart.adapter.RiskManagerAdapter;
import com.elronix.safeheart.adapter.StudyMsgAdapter;
import com.elronix.safeheart.adapter.TodayWorkAdapter;
import com.elronix.safeheart.adapter.WorkNoticeAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.EquipmentCheckDataBean;
import com.elronix.safeheart.bean.EquipmentDetBean;
import com.elronix.safeheart.bean.EquipmentTypeDataBean;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.bean.GetExpiredJobBean;
import com.elronix.safeheart.bean.GetHidhandleListBean;
import com.elronix.safeheart.bean.GetLeaListBean;
import com.elronix.safeheart.bean.GetMsgBean;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.bean.GetTCheckCarrytPositionBean;
import com.elronix.safeheart.bean.GetTaskBean;
import com.elronix.safeheart.bean.GetTaskItemBean;
import com.elronix.safeheart.bean.GetTodayJobBean;
import com.elronix.safeheart.bean.HidByUserBean;
import com.elronix.safeheart.bean.MsgFilterBean;
import com.elronix.safeheart.bean.RiskSourcesListMeasureBySchoolIDBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.WorkNoticeContact;
import com.elronix.safeheart.presenter.WorkNoticePresenter;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.ui.dialog.RiskFilterPopup;
import com.elronix.safeheart.ui.fragment.MaterialFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作中心: one list screen in several modes, named by the "mode" extra:
 * Notice 系统消息, Study 教育学习, TodayWork 今日工作, ExceedWork 逾期工作, FixSearch 定期巡检 (plan list, then
 * the items of one plan), Risk 风险管理, Govern 隐患治理 and MaterialManagement 物资管理 (list, then one
 * material's detail). The screens opened from the rows post "refresh_work" when they change something,
 * which reloads what is shown.
 */
public class WorkNoticeActivity extends BaseActivity<WorkNoticeContact.presenter> implements WorkNoticeContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fbl_workNotice_tab)
    FlexboxLayout fblWorkNoticeTab;
    @BindView(R.id.tv_workNotice_filter)
    TextView tvWorkNoticeFilter;
    @BindView(R.id.tv_workNotice_name)
    TextView tvWorkNoticeName;
    @BindView(R.id.rv_workNotice_rv)
    RecyclerView rvWorkNoticeRv;
    @BindView(R.id.sv_workNotice_detail)
    View svWorkNoticeDetail;
    @BindView(R.id.rv_workNotice_baseInfo)
    RecyclerView rvWorkNoticeBaseInfo;
    @BindView(R.id.rv_workNotice_patrol)
    RecyclerView rvWorkNoticePatrol;
    @BindView(R.id.sb_workNotice_batch)
    SuperButton sbWorkNoticeBatch;

    /**
     * Set once in onCreate. It becomes "" when the extra is missing, so the switch statements on
     * it never get null, which would throw.
     */
    private String mode;
    // TodayWork / ExceedWork: the kind of job listed, "" every kind
    private String fFunType;
    /**
     * 0 the mode's list; 1 one plan's items (FixSearch) or one material's detail (MaterialManagement).
     */
    private int level = 0;
    /**
     * Page number of the paged lists, starting at 1. Load-more raises it before it asks, and every
     * fresh load sets it back to 1.
     */
    private int fIndex = 1;
    /**
     * The adapter of the main list now on screen. showList replaces it, and addPage and setMsgRead
     * change it.
     */
    private BaseQuickAdapter adapter;
    /**
     * The tab views now inside fblWorkNoticeTab, kept so that a tap can uncheck all the others;
     * clearTabs empties this list and the layout together.
     */
    private List<CheckedTextView> tabList = new ArrayList<>();
    /**
     * The last message or type popup shown, kept so that its row click can dismiss it.
     */
    private ListPopup listPopup;

    // Notice: fStatus "0" 未读 / "2" 已读; fFilter "-1" every message type
    private String fStatus = "0";
    private String fFilter = "-1";
    /**
     * Message filter choices from setMsgFilter, in the same order as the popup rows.
     */
    private List<MsgFilterBean.DataBean.TableBean> filters = new ArrayList<>();
    // Study: 0 未学习 / 1 已学习
    private int fReadType = 0;
    // FixSearch: -1 定时巡检 / 0 固定检查; the open plan and, for a 设备设施 plan, its position
    private int fixKind = -1;
    /**
     * Set by openPlan. While level is 1, loadPlan, the position tabs and the batch button read it.
     */
    private GetTaskBean.DataBean.TaskListBean plan;
    /**
     * Kept across refreshes, so the same position stays selected when the plan reloads.
     */
    private String fPosition = "";
    // Risk
    private RiskFilterPopup riskFilterPopup;
    /**
     * The risk filter now in use. initMode starts every field at "0", and the popup's confirm
     * replaces it.
     */
    private RiskFilterPopup.Result riskResult;
    // Govern: the user kind decides the list; hidStatus is the selected hazard status
    private int userType;
    /**
     * Starts on the first officer tab, status 1. For other users, setHidByUser moves it to a
     * status that came back.
     */
    private int hidStatus = 1;
    /**
     * The last answer of getHidByUser. A tab tap filters it again without sending a new request.
     */
    private HidByUserBean.DataBean hidByUser;
    // MaterialManagement: fTID "" every type; the open material
    private List<EquipmentTypeDataBean.DataBean.TableBean> types = new ArrayList<>();
    private String fTID = "";
    /**
     * FID of the material whose detail is open; loadMaterial asks for its data with it.
     */
    private String materialId;

    /**
     * Starts the screen in a mode and returns the Intent it started, so a caller may start it again
     * behind another screen.
     */
    public static Intent start(Context context, String mode) {
        Intent intent = new Intent(context, WorkNoticeActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
        return intent;
    }

    /**
     * 风险管理 for safety specialists; riskType 1 is the school's risk sources, the one list there is.
     */
    public static void startRisk(Context context, int riskType) {
        // Only the mode goes into the Intent, so the Risk list always loads with the filter that
        // initMode sets.
        start(context, "Risk");
    }

    /**
     * 隐患治理: a safety officer (userType 1) governs the school's hazards by status; anyone else sees the
     * hazards waiting for them.
     */
    public static void startGovern(Context context, int userType) {
        // Unlike start, this returns nothing. initMode reads userType back and uses -1 when the
        // extra is missing, and -1 selects the non-officer list.
        Intent intent = new Intent(context, WorkNoticeActivity.class);
        intent.putExtra("mode", "Govern");
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole life of the screen, so the "refresh_work" events posted
        // by the screens it opens reach onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Goes through onBackPressed, so an open plan or material returns to its list
                // instead of closing the screen.
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        // An unknown or missing mode leaves an empty screen.
        mode = getIntent().getStringExtra("mode");
        if (mode == null) {
            mode = "";
        }
        // Defaulted to "" so the presenter never gets null when the extra is missing.
        fFunType = getIntent().getStringExtra("fFunType");
        if (fFunType == null) {
            fFunType = "";
        }
        // Must run before load: it creates riskResult and reads userType, both of which load uses
        // in the Risk and Govern modes.
        initMode();
        load(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public WorkNoticeContact.presenter initPresenter() {
        return new WorkNoticePresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_work_notice;
    }

    private void initMode() {
        switch (mode) {
            case "Notice":
                titleBar.setTitle("系统消息");
                // Tab tags are the filter values tabClickListener copies. They are Strings for
                // Notice and ints for Study, Govern and the plan kinds, so the casts there must
                // match.
                addTab("未读", true, "0");
                addTab("已读", false, "2");
                tvWorkNoticeFilter.setVisibility(View.VISIBLE);
                // The filter names arrive later through setMsgFilter; until they do, the filter
                // popup has no rows.
                presenter.getMsgFilter("Notice");
                break;
            case "Study":
                titleBar.setTitle("教育学习");
                addTab("未学习", true, 0);
                addTab("已学习", false, 1);
                break;
            case "TodayWork":
                titleBar.setTitle("今日工作");
                // No tabs and no filter here: these two lists are narrowed only by fFunType.
                break;
            case "ExceedWork":
                titleBar.setTitle("逾期工作");
                break;
            case "FixSearch":
                titleBar.setTitle("定期巡检");
                addPlanTabs();
                break;
            case "Risk":
                titleBar.setTitle("风险管理");
                // The same values are what the popup shows the first time, through setResult.
                riskResult = new RiskFilterPopup.Result();
                riskResult.fStatus = "0";
                riskResult.fRClassify = "0";
                riskResult.fRRank = "0";
                tvWorkNoticeFilter.setVisibility(View.VISIBLE);
                break;
            case "Govern":
                titleBar.setTitle("隐患治理");
                userType = getIntent().getIntExtra("userType", -1);
                // Other users get no tabs here; setHidByUser builds one tab for each status group
                // in its answer.
                if (userType == 1) {
                    addTab("识别", true, 1);
                    addTab("待处理", false, 2);
                    addTab("待验收", false, 3);
                }
                break;
            case "MaterialManagement":
                titleBar.setTitle("物资管理");
                tvWorkNoticeFilter.setText("全部类型");
                tvWorkNoticeFilter.setVisibility(View.VISIBLE);
                // The types come back through setData and fill the type popup.
                presenter.equipmentTypeData();
                break;
        }
    }

    /**
     * Asks for the mode's list: isAdd true the next page (fIndex already moved on), false page 1.
     */
    private void load(boolean isAdd) {
        // Read on every call, although only MaterialManagement sends it.
        String schoolId = MyApplication.getMyApplication().getUserInfo().getFEnterpriseId();
        switch (mode) {
            case "Notice":
                presenter.getMsg(isAdd, fIndex, fFilter, fStatus);
                break;
            case "Study":
                presenter.getLeaList(isAdd, fReadType, fIndex);
                break;
            case "TodayWork":
                presenter.getTodayJob(isAdd, fIndex, fFunType);
                break;
            case "ExceedWork":
                presenter.getExpiredJob(isAdd, fIndex, fFunType);
                break;
            case "FixSearch":
                // Only fixKind changes from one call to the next; the other arguments are fixed.
                presenter.getTaskList(isAdd, fIndex, 0, fixKind, 0);
                break;
            case "Risk":
                // The Risk list is not paged: fIndex and isAdd are not sent, and
                // setRiskIdentificationData always builds a new list.
                presenter.getRiskSourcesList(riskResult.fStatus, riskResult.fRClassify, riskResult.fRRank);
                break;
            case "Govern":
                if (userType == 1) {
                    presenter.getHidhandleList(isAdd, hidStatus, String.valueOf(fIndex));
                } else {
                    // Not paged either: a single answer holds every status group, and setHidByUser
                    // turns those groups into tabs.
                    presenter.getHidByUser();
                }
                break;
            case "MaterialManagement":
                presenter.getMaterialList(isAdd, schoolId, fTID, fIndex);
                break;
        }
    }

    /**
     * Shows what the screen shows now again from the top: the mode's list, or the open plan's items
     * or material's detail.
     */
    private void refresh() {
        // For example, with a FixSearch plan open, a "refresh_work" event from a check screen
        // reloads that plan's positions and items, not the plan list.
        if (level == 1 && "FixSearch".equals(mode)) {
            loadPlan();
        } else if (level == 1 && "MaterialManagement".equals(mode)) {
            loadMaterial();
        } else {
            fIndex = 1;
            load(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Runs on the main thread, as the annotation asks, so it can change views; any other event
        // message is ignored.
        if ("refresh_work".equals(event.getMsg())) {
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // The items of a plan and the detail of a material go back to their list.
        if (level == 1) {
            // Hides everything the drill-down showed: the plan name and batch button, or the
            // material detail panel.
            level = 0;
            tvWorkNoticeName.setVisibility(View.GONE);
            sbWorkNoticeBatch.setVisibility(View.GONE);
            svWorkNoticeDetail.setVisibility(View.GONE);
            rvWorkNoticeRv.setVisibility(View.VISIBLE);
            if ("FixSearch".equals(mode)) {
                // openPlan replaced the kind tabs with position tabs, so the kind tabs are built
                // again with the last chosen kind checked.
                addPlanTabs();
            }
            fIndex = 1;
            // Asks for the list again from page 1, because the drill-down replaced the main
            // adapter or the list's contents.
            load(false);
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------- tabs

    private void addTab(String text, boolean isCheck, Object tag) {
        // Inflated without a parent, so the FlexboxLayout gives the tab its layout params when the
        // tab is added.
        CheckedTextView ctv = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.ctv_tab, null);
        ctv.setText(text);
        ctv.setChecked(isCheck);
        ctv.setTag(tag);
        ctv.setOnClickListener(tabClickListener);
        tabList.add(ctv);
        fblWorkNoticeTab.addView(ctv);
    }

    private void clearTabs() {
        // Both must be emptied together, or a tap would check views that are no longer shown.
        tabList.clear();
        fblWorkNoticeTab.removeAllViews();
    }

    private void addPlanTabs() {
        clearTabs();
        // Tags -1 and 0 are the fixKind values that go to getTaskList and getTaskItem.
        addTab("定时巡检", fixKind == -1, -1);
        addTab("固定检查", fixKind == 0, 0);
    }

    /**
     * The tapped tab alone is checked; its tag is the mode's filter value, and the list starts again
     * from page 1.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (CheckedTextView ctv : tabList) {
                // Compares by identity, so only the tapped view ends up checked.
                ctv.setChecked(v == ctv);
            }
            Object tag = v.getTag();
            switch (mode) {
                case "Notice":
                    fStatus = (String) tag;
                    break;
                case "Study":
                    fReadType = (int) tag;
                    break;
                case "FixSearch":
                    if (level == 1) {
                        // Inside a plan the tabs are positions, so only that position's items are
                        // requested; fIndex and the plan list stay as they are.
                        fPosition = (String) tag;
                        presenter.getTaskItem(plan.getFCarrytID(), fixKind, fPosition);
                        return;
                    }
                    fixKind = (int) tag;
                    break;
                case "Govern":
                    hidStatus = (int) tag;
                    // Non-officers already hold every status group in hidByUser, so switching tabs
                    // only redraws the list.
                    if (userType != 1) {
                        showHidByUser();
                        return;
                    }
                    break;
            }
            // Officer tabs, Notice, Study and plan kinds all restart their paged list from page 1.
            fIndex = 1;
            load(false);
        }
    };

    @OnClick({R.id.tv_workNotice_filter, R.id.sb_workNotice_batch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_workNotice_filter:
                // The filter text is made visible only in Risk, Notice and MaterialManagement, so
                // only those modes get here.
                if ("Risk".equals(mode)) {
                    showRiskFilter();
                } else if ("Notice".equals(mode)) {
                    showMsgFilter();
                } else if ("MaterialManagement".equals(mode)) {
                    showTypeFilter();
                }
                break;
            case R.id.sb_workNotice_batch:
                // The batch button is visible only while a plan is open, so plan is set whenever
                // it is tapped.
                showConfirmDialog("确定将未检查的项目全部设为合格吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.batchCheckCarrytDet(plan.getFCarrytID());
                    }
                });
                break;
        }
    }

    private void showConfirmDialog(String msg, DialogInterface.OnClickListener dialogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", dialogClick);
        // Cancel only closes the dialog; only the positive button runs the action.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // ---------------------------------------------------------------- lists

    /**
     * A first page: the new adapter takes the list, with its clicks, an empty view and, when paged,
     * load-more asking for the next page.
     */
    private void showList(BaseQuickAdapter newAdapter, boolean paged) {
        // Kept so that addPage and setMsgRead act on the list now shown.
        adapter = newAdapter;
        if (paged) {
            // For example, page 1 shows with fIndex 1; scrolling to the end raises fIndex to 2 and
            // calls load(true), whose answer goes to addPage.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    fIndex++;
                    load(true);
                }
            }, rvWorkNoticeRv);
        }
        // Every mode shares these two listeners, which tell rows apart by bean type or view id.
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        rvWorkNoticeRv.setAdapter(adapter);
        // Shows the empty layout instead of rows when the list has no data.
        adapter.setEmptyView(R.layout.empty_layout, rvWorkNoticeRv);
    }

    /**
     * A next page: appended, or the end of the list when it comes back empty.
     */
    @SuppressWarnings("unchecked")
    private void addPage(List rows) {
        // A null or empty page ends load-more, so no further page is requested for this list.
        if (rows == null || rows.size() <= 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(rows);
            // Lets load-more fire again when the user next reaches the end.
            adapter.loadMoreComplete();
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The bean class of the row picks the action, so one listener serves every mode; rows
            // of any other type do nothing on a plain tap.
            Object item = adapter.getItem(position);
            if (item instanceof GetLeaListBean.DataBean.PageListBean) {
                GetLeaListBean.DataBean.PageListBean bean = (GetLeaListBean.DataBean.PageListBean) item;
                // an article (fType 1) is read, anything else is a test
                if (bean.getFType() == 1) {
                    StudyMsgActivity.start(context, bean.getFID(), true);
                } else {
                    StudyActivity.start(context, bean.getFID(), true);
                }
            } else if (item instanceof GetTodayJobBean.DataBean.TableBean) {
                GetTodayJobBean.DataBean.TableBean bean = (GetTodayJobBean.DataBean.TableBean) item;
                openJob(bean.getFFunType(), bean.getFJobId());
            } else if (item instanceof GetTaskBean.DataBean.TaskListBean) {
                openPlan((GetTaskBean.DataBean.TaskListBean) item);
            } else if (item instanceof GetRiskSourcesListBean.DataBean.TableBean) {
                RiskDetailActivity.startForDetail(context, ((GetRiskSourcesListBean.DataBean.TableBean) item).getFLID());
            } else if (item instanceof HidByUserBean.DataBean.FTypeListBean.FDetailListBean) {
                DealDangerActivity.start(context, ((HidByUserBean.DataBean.FTypeListBean.FDetailListBean) item).getFHiddenDangerId());
            } else if (item instanceof GetEquipmentDetailBean.DataBean.EquipmentListBean) {
                // A material row opens its detail on this same screen: level becomes 1, the list
                // is hidden and the detail panel is shown until back is pressed.
                materialId = ((GetEquipmentDetailBean.DataBean.EquipmentListBean) item).getFID();
                level = 1;
                rvWorkNoticeRv.setVisibility(View.GONE);
                svWorkNoticeDetail.setVisibility(View.VISIBLE);
                loadMaterial();
            }
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object item = adapter.getItem(position);
            // Each cast follows the view id, so every id must appear only in item layouts whose
            // rows have that bean type.
            switch (view.getId()) {
                // 系统消息: read marks it read (so does tapping an unread row); detail opens what it is about
                case R.id.tv_itemWorkNotice_read:
                case R.id.ll_itemWorkNotice_root:
                    GetMsgBean.DataBean.TableBean msg = (GetMsgBean.DataBean.TableBean) item;
                    if (!msg.isFRead()) {
                        // position goes along with the request so that setMsgRead can find the row
                        // when the answer comes back.
                        presenter.msgRead(position, msg.getFmsgtype(), msg.getFMsgId());
                    }
                    break;
                case R.id.tv_itemWorkNotice_detail:
                    openMsg((GetMsgBean.DataBean.TableBean) item);
                    break;
                // 今日/逾期工作 rows
                case R.id.ll_itemDefectTreatment_root:
                case R.id.ll_itemInspectionDetail_root:
                    // Rows of 今日工作 and 逾期工作 use the same ids; the bean type tells them apart.
                    if (item instanceof GetTodayJobBean.DataBean.TableBean) {
                        GetTodayJobBean.DataBean.TableBean job = (GetTodayJobBean.DataBean.TableBean) item;
                        openJob(job.getFFunType(), job.getFJobId());
                    } else {
                        GetExpiredJobBean.DataBean.TableBean job = (GetExpiredJobBean.DataBean.TableBean) item;
                        openJob(job.getFFunType(), job.getFJobId());
                    }
                    break;
                // 定期巡检 items
                case R.id.tv_itemInspectionDetail_normal:
                    checkNormal((GetTaskItemBean.DataBean) item);
                    break;
                case R.id.tv_itemInspectionDetail_exception:
                    // 不合格: the abnormality is reported with photos and a description
                    TakePhotoActivity.startTaskExec(context, ((GetTaskItemBean.DataBean) item).getFCarrytDetID());
                    break;
                case R.id.tv_itemNormalPatrol2_detail:
                    // an unqualified item raised a hazard: its detail
                    DealDangerActivity.startForOnlyRead(context, ((GetTaskItemBean.DataBean) item).getFhidID());
                    break;
                // 隐患治理 rows of a safety officer
                case R.id.tv_itemDangerGovern_left:
                    DealDangerActivity.start(context, ((GetHidhandleListBean.DataBean.HidhandleListBean) item).getFHiddenDangerId());
                    break;
                case R.id.tv_itemDangerGovern_right:
                    final GetHidhandleListBean.DataBean.HidhandleListBean hid = (GetHidhandleListBean.DataBean.HidhandleListBean) item;
                    // only a hazard still to be identified can be declared invalid
                    if (hid.getfStatus() == 1) {
                        showConfirmDialog("确定此隐患为无效隐患吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.hidhandleSubmit(String.valueOf(5), hid.getFHiddenDangerId(), null, null, null, null, null, null, null, null, String.valueOf(-99));
                            }
                        });
                    }
                    break;
            }
        }
    };

    // ---------------------------------------------------------------- Notice

    private void showMsgFilter() {
        // Names follow the order of filters, so a popup row position picks the matching filter.
        final List<String> names = new ArrayList<>();
        for (MsgFilterBean.DataBean.TableBean filter : filters) {
            names.add(filter.getFName());
        }
        listPopup = new ListPopup(context, names, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                fFilter = filters.get(position).getFFilter();
                tvWorkNoticeFilter.setText(names.get(position));
                fIndex = 1;
                load(false);
                listPopup.dismiss();
            }
        });
        listPopup.showPopupWindow(tvWorkNoticeFilter);
    }

    /**
     * The screen a message is about, by its type: a hazard (fParams its id; as the message list opens
     * it), study, work, or a system message's page.
     */
    private void openMsg(GetMsgBean.DataBean.TableBean msg) {
        // Any other type, and a type-0 message without a URL, opens nothing.
        switch (msg.getFmsgtype()) {
            case 0:
                if (!TextUtils.isEmpty(msg.getFUrl())) {
                    WebActivity.start(context, msg.getFUrl(), msg.getFMsgTypeName());
                }
                break;
            case 1:
                HiddenDangerProgressDetailActivity.start(context, msg.getFParams());
                break;
            case 3:
                // Opens a new copy of this screen in Study mode, on top of this one.
                start(context, "Study");
                break;
            case 7:
                WorkProgressListActivity.start(context);
                break;
        }
    }

    @Override
    public void setMsgList(boolean isAdd, int pageIndex, GetMsgBean.DataBean data) {
        // isAdd is the flag that load passed, so a load-more answer is added to the end and any
        // other answer replaces the list.
        if (isAdd) {
            addPage(data.getTable());
        } else {
            showList(new WorkNoticeAdapter(data.getTable()), true);
        }
    }

    @Override
    public void setMsgFilter(MsgFilterBean.DataBean data) {
        // Replaces the choices; a popup already built keeps its old names until it is opened
        // again.
        filters = data.getTable();
    }

    /**
     * pageIndex is the row that was read: it leaves the 未读 list, and shows as read in the other.
     */
    @Override
    public void setMsgRead(int pageIndex, int msgType, UploadHidDangerResultBean.DataBean data) {
        // Ignores a failed answer and a position that is no longer in the list.
        if (data == null || data.getFIsSuccess() != 1 || pageIndex >= adapter.getData().size()) {
            return;
        }
        ((GetMsgBean.DataBean.TableBean) adapter.getItem(pageIndex)).setFRead(true);
        // For example, on the 未读 tab (fStatus "0"), reading row 3 removes it and row 4 moves up;
        // on 已读 the row stays and is drawn again.
        if ("0".equals(fStatus)) {
            adapter.remove(pageIndex);
        } else {
            adapter.notifyItemChanged(pageIndex);
        }
    }

    // ---------------------------------------------------------------- Study

    @Override
    public void setLeaList(boolean isAdd, int pageIndex, GetLeaListBean.DataBean data) {
        if (isAdd) {
            addPage(data.getPageList());
        } else {
            // Studies are paged; a tap opens an article or a test, depending on fType.
            showList(new StudyMsgAdapter(data.getPageList()), true);
        }
    }

    // ---------------------------------------------------------------- TodayWork / ExceedWork

    @Override
    public void setTodayJob(boolean isAdd, GetTodayJobBean.DataBean data) {
        if (isAdd) {
            addPage(data.getTable());
        } else {
            // Both job lists are paged and use the shared item and child listeners through
            // showList.
            showList(new TodayWorkAdapter(context, data.getTable()), true);
        }
    }

    @Override
    public void setExpiredJob(boolean isAdd, GetExpiredJobBean.DataBean data) {
        if (isAdd) {
            addPage(data.getTable());
        } else {
            showList(new ExpiredWorkAdapter(context, data.getTable()), true);
        }
    }

    /**
     * The screen a job row's fFunType names, as the home grid opens it; a hazard or a task opens on
     * itself.
     */
    private void openJob(String fFunType, String fJobId) {
        // Any other kind opens nothing.
        switch (fFunType) {
            case "HidSearch":
                DealDangerActivity.start(context, fJobId);
                break;
            case "FixSearch":
                // FixSearch and Study open a new copy of this screen in that mode, on top of this
                // one.
                start(context, "FixSearch");
                break;
            case "Study":
                start(context, "Study");
                break;
            // a task given to the user (an emergency drill is one too)
            case "MyTodayWork":
            case "MyExpiredWork":
            case "UrgentDrill":
                TaskDetailActivity.start(1, fJobId, context);
                break;
        }
    }

    // ---------------------------------------------------------------- FixSearch

    /**
     * 定时巡检 plans show their period, 固定检查 ones their state.
     */
    @Override
    public void setFixSearchData(boolean isAdd, int pageIndex, GetTaskBean.DataBean data) {
        if (isAdd) {
            addPage(data.getPageList());
        } else if (pageIndex == 2) {
            showList(new RegularInspectionAdapter(data.getPageList()), true);
        } else {
            showList(new RegularInspectionAdapter2(data.getPageList()), true);
        }
    }

    private void openPlan(GetTaskBean.DataBean.TaskListBean bean) {
        plan = bean;
        level = 1;
        // Cleared so that a new plan starts on its first position, not on one left over from the
        // last plan.
        fPosition = "";
        // The kind tabs are removed; setFacilityPositionData adds position tabs if the plan has
        // any.
        clearTabs();
        tvWorkNoticeName.setText(plan.getFCarrytName());
        tvWorkNoticeName.setVisibility(View.VISIBLE);
        sbWorkNoticeBatch.setVisibility(View.VISIBLE);
        loadPlan();
    }

    /**
     * A 设备设施 plan (fCheckType 3) is checked position by position: its positions come first, as tabs.
     */
    private void loadPlan() {
        if (plan.getFCheckType() == 3) {
            presenter.getTCheckCarrytPosition(plan.getFCarrytID());
        } else {
            // Other plans have no positions, so their items are requested with an empty position.
            presenter.getTaskItem(plan.getFCarrytID(), fixKind, "");
        }
    }

    @Override
    public void setFacilityPositionData(List<GetTCheckCarrytPositionBean.DataBean> data) {
        clearTabs();
        if (data == null || data.size() == 0) {
            // With no positions, an empty item list replaces whatever the plan list showed.
            showList(new GeneralInspctionAdapter(new ArrayList<GetTaskItemBean.DataBean>()), false);
            return;
        }
        // the position shown before stays selected
        boolean found = false;
        for (GetTCheckCarrytPositionBean.DataBean position : data) {
            // For example, with positions A and B and fPosition B, B stays selected; if fPosition
            // is "" or no longer listed, the first position, A, is used.
            found |= position.getFPosition().equals(fPosition);
        }
        if (!found) {
            fPosition = data.get(0).getFPosition();
        }
        for (GetTCheckCarrytPositionBean.DataBean position : data) {
            // Each label reads name(fCarrytNum/fCount), and the tag is the plain position that a
            // tap sends.
            addTab(position.getFPosition() + "(" + position.getFCarrytNum() + "/" + position.getFCount() + ")",
                    position.getFPosition().equals(fPosition), position.getFPosition());
        }
        presenter.getTaskItem(plan.getFCarrytID(), fixKind, fPosition);
    }

    @Override
    public void setGeneralInspectionAndFacilityData(int pageIndex, List<GetTaskItemBean.DataBean> data) {
        // Items come as one unpaged list, and pageIndex is not used.
        showList(new GeneralInspctionAdapter(data), false);
    }

    /**
     * 合格: an item that asks for photos (fIsImg "1") is confirmed on its own screen; any other after a
     * question.
     */
    private void checkNormal(final GetTaskItemBean.DataBean item) {
        if ("1".equals(item.getfIsImg())) {
            PatroNormalConfirmActivity.start(context, item.getFCarrytDetID());
            return;
        }
        showConfirmDialog("确定此项检查合格吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The answer comes back through setData, which shows the open plan again when it
                // succeeds.
                presenter.finishHidden(item.getFCarrytDetID(), "1", "");
            }
        });
    }

    // ---------------------------------------------------------------- Risk

    private void showRiskFilter() {
        // Built once and reused. setResult loads the filter now in use each time the popup opens.
        if (riskFilterPopup == null) {
            riskFilterPopup = new RiskFilterPopup(context, new RiskFilterPopup.ConfirmClickListener() {
                @Override
                public void confirmClick(RiskFilterPopup.Result result) {
                    riskResult = result;
                    riskFilterPopup.dismiss();
                    // fIndex is left alone because the Risk list is not paged.
                    load(false);
                }
            });
        }
        riskFilterPopup.setResult(riskResult);
        riskFilterPopup.showPopupWindow();
    }

    @Override
    public void setRiskIdentificationData(GetRiskSourcesListBean.DataBean data) {
        // Always a whole new list, because Risk is requested without pages.
        showList(new RiskManagerAdapter(context, data.getTable()), false);
    }

    /**
     * No mode of this screen asks for the governance list (RiskGovernActivity shows it).
     */
    @Override
    public void setRiskGovernData(RiskSourcesListMeasureBySchoolIDBean.DataBean data) {
    }

    // ---------------------------------------------------------------- Govern

    @Override
    public void setDealDangerList(boolean isAdd, GetHidhandleListBean.DataBean data) {
        if (isAdd) {
            addPage(data.getHidhandleList());
        } else {
            // The officer list is paged by fIndex within the selected status.
            showList(new DealDangerAdapter(context, data.getHidhandleList()), true);
        }
    }

    /**
     * The hazards waiting for the user, a tab per status with its count.
     */
    @Override
    public void setHidByUser(HidByUserBean.DataBean data) {
        hidByUser = data;
        clearTabs();
        List<HidByUserBean.DataBean.FTypeListBean> groups = data.getFTypeList();
        boolean found = false;
        for (HidByUserBean.DataBean.FTypeListBean group : groups) {
            // For example, with hidStatus 1 and groups only for statuses 2 and 3, there is no
            // match, so hidStatus moves to 2 and that tab is checked.
            found |= group.getFStatus() == hidStatus;
        }
        // With no groups, hidStatus keeps its value and the list shows empty.
        if (!found && groups.size() > 0) {
            hidStatus = groups.get(0).getFStatus();
        }
        for (HidByUserBean.DataBean.FTypeListBean group : groups) {
            addTab(group.getFStatusName() + "(" + group.getFCount() + ")", group.getFStatus() == hidStatus, group.getFStatus());
        }
        showHidByUser();
    }

    private void showHidByUser() {
        // Starts empty, so a status without a group shows the empty view.
        List<HidByUserBean.DataBean.FTypeListBean.FDetailListBean> rows = new ArrayList<>();
        for (HidByUserBean.DataBean.FTypeListBean group : hidByUser.getFTypeList()) {
            if (group.getFStatus() == hidStatus) {
                rows = group.getFDetailList();
            }
        }
        showList(new DefectTreatmentAdapter(context, rows), false);
    }

    // ---------------------------------------------------------------- MaterialManagement

    private void showTypeFilter() {
        final List<String> names = new ArrayList<>();
        names.add("全部类型");
        for (EquipmentTypeDataBean.DataBean.TableBean type : types) {
            names.add(type.getFTName());
        }
        listPopup = new ListPopup(context, names, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For example, row 0 clears the filter to "", and row 2 picks types.get(1).
                fTID = position == 0 ? "" : types.get(position - 1).getFTID();
                tvWorkNoticeFilter.setText(names.get(position));
                fIndex = 1;
                load(false);
                listPopup.dismiss();
            }
        });
        listPopup.showPopupWindow(tvWorkNoticeFilter);
    }

    @Override
    public void setsetMaterialManagementList(boolean isAdd, GetEquipmentDetailBean.DataBean data) {
        if (isAdd) {
            addPage(data.getEquipmentList());
        } else {
            // Materials are paged by fIndex within the chosen type fTID.
            showList(new MaterialManagementAdapter(context, data.getEquipmentList()), true);
        }
    }

    private void loadMaterial() {
        // Clears both panels first, so the last material's data does not stay on screen while the
        // new answers arrive; each answer fills only its own panel.
        rvWorkNoticeBaseInfo.setAdapter(null);
        rvWorkNoticePatrol.setAdapter(null);
        presenter.getMaterialDetail(materialId);
        presenter.getEquipmentCheckData(materialId);
    }

    @Override
    public void setMaterialDetail(EquipmentDetBean.DataBean data) {
        // MaterialFragment.getBaseInfo builds the rows from the detail.
        rvWorkNoticeBaseInfo.setAdapter(new MaterialBaseInfoAdapter(this, MaterialFragment.getBaseInfo(data)));
    }

    @Override
    public void setEquipmentCheckDataList(List<EquipmentCheckDataBean.DataBean> data) {
        MaterialPatrolRecordAdapter patrolRecordAdapter = new MaterialPatrolRecordAdapter(data);
        rvWorkNoticePatrol.setAdapter(patrolRecordAdapter);
        // Shows the empty layout when a material has no check records.
        patrolRecordAdapter.setEmptyView(R.layout.empty_layout, rvWorkNoticePatrol);
        MaterialFragment.openHazardOnDetail(patrolRecordAdapter);
    }

    /**
     * No request of this screen answers through it (the types come through setData).
     */
    @Override
    public void setMaterialManagementType(List<GetTCheckCarrytPositionBean.DataBean> data) {
    }

    // ---------------------------------------------------------------- writes

    /**
     * The material types; or the answer of a check (finishHidden, batchCheckCarrytDet) or of an
     * invalid hazard (hidhandleSubmit): its message, and on success what is shown again.
     */
    @Override
    public void setData(HttpResponse response) {
        // Both branches test the runtime type of the data, so one callback handles the type list
        // and the write answers; other data types are ignored.
        if (response.getData() instanceof EquipmentTypeDataBean.DataBean) {
            types = ((EquipmentTypeDataBean.DataBean) response.getData()).getTable();
        }
        if (response.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) response.getData();
            // The server's message is shown whether the write succeeded or not.
            ToastUtil.showShort(bean.getFMessage());
            if (bean.getFIsSuccess() == 1) {
                // refresh decides what to show again: with a plan open, its items, so a checked
                // item shows its new state.
                refresh();
            }
        }
    }
}
