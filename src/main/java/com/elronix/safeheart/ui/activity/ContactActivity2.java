/*
 * Lets the caller pick users from a letter-grouped list, or in action 2 pick one school, or in
 * action 3 forward a task to a chosen user. initView reads the launch extras to set the mode and
 * asks the presenter for users or schools. The replies come back through setData, which builds the
 * adapter, the side bar and the tag strip. checkedMap is the shared selection: list clicks, the
 * check-all box and tag deletions all change it and then call setTagFlowLayoutData to redraw the
 * tags and the confirm count. Confirm then returns the users, saves the school or sends the
 * forward request, depending on action.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.ContactAdapter2;
import com.elronix.safeheart.adapter.SchoolContactAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetPositionsBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetSchoolListBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.constant.SharedConstant;
import com.elronix.safeheart.contact.ContactContact2;
import com.elronix.safeheart.presenter.ContactPresenter2;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 选择人员（单选/多选，可带默认选中的人）、工程师切换学校（action 2）、任务转发（action 3）
 */
public class ContactActivity2 extends BaseActivity<ContactContact2.presenter> implements ContactContact2.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tfl_contact2_tfl)
    TagFlowLayout tflContact2Tfl;
    @BindView(R.id.rv_contact2_rv)
    RecyclerView rvContact2Rv;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyLayout;
    @BindView(R.id.cb_contact2_checkAll)
    CheckBox cbContact2CheckAll;
    @BindView(R.id.sb_contact2_confirm)
    SuperButton sbContact2Confirm;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;
    @BindView(R.id.stv_contact2_positionFilter)
    SuperTextView stvContact2PositionFilter;
    @BindView(R.id.tv_contact2_title)
    TextView tvContact2Title;
    @BindView(R.id.rl_contact2_bottom)
    RelativeLayout rlContact2Bottom;
    @BindView(R.id.et_contact2_search)
    EditText etContact2Search;

    private boolean isSingle;//是否单选
    private boolean hasCheckButton;//是否显示选择框（不显示时点一下就选定返回）
    private int action;//0 选人 2 切换学校 3 任务转发
    private String fTaskId;//转发的任务id
    private List<String> defaultIds;//默认选中的人员id，首次加载时选中

    /**
     * Null until the first user list arrives; rebuilt on every search or position filter, so
     * listeners must check for null and not hold on to an old instance.
     */
    private ContactAdapter2 contactAdapter;
    /**
     * Only set in action 2, once the school list arrives.
     */
    private SchoolContactAdapter schoolAdapter;
    /**
     * Keyed by user id, so picking the same user twice keeps one entry. The insertion order is the
     * pick order, which the tags, the returned list and the forwarded user all follow. Entries
     * outlive a reload, so users picked under an earlier search stay picked.
     */
    private Map<String, GetReverUsersBean.DataBean.TableBean> checkedMap = new LinkedHashMap<>();//已选人员
    private GetSchoolListBean.DataBean.TableBean checkedSchool;//已选学校
    /**
     * Stays null until the positions are first fetched; the filter click uses that null to decide
     * whether to request them.
     */
    private List<String> positionList;//岗位名
    private ListPopup positionPopup;
    /**
     * An empty string means no filter. getUsers sends it together with fName on every request.
     */
    private String fPosition = "";//岗位筛选
    private String fName = "";//姓名搜索

    /**
     * 选择人员
     *
     * @param isSingle 是否单选
     */
    public static void startActivityForResult(Activity activity, boolean isSingle, int requestCode) {
        // The extra names here must match what initView reads; an extra that is not put falls back
        // there to isSingle true, hasCheckButton true and action 0.
        Intent intent = new Intent(activity, ContactActivity2.class);
        intent.putExtra("isSingle", isSingle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择人员，checkedIds 为默认选中的人员id
     */
    public static void startActivityForResult(Activity activity, boolean isSingle, String[] checkedIds, int requestCode) {
        Intent intent = new Intent(activity, ContactActivity2.class);
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("checkedIds", checkedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择人员，hasCheckButton 为 false 时不显示选择框，点中即返回
     */
    public static void startActivityForResult(Activity activity, boolean isSingle, boolean hasCheckButton, int requestCode) {
        Intent intent = new Intent(activity, ContactActivity2.class);
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("hasCheckButton", hasCheckButton);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param action 2 工程师切换学校
     */
    public static void startActivityForResult(Activity activity, boolean isSingle, int action, int requestCode) {
        // In action 2, isSingle is stored but not used: setSchoolList always builds the school
        // adapter the same way.
        Intent intent = new Intent(activity, ContactActivity2.class);
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("action", action);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param action  3 任务转发
     * @param fTaskId 转发的任务
     */
    public static void startActivityForResult(Activity activity, boolean isSingle, int action, String fTaskId, int requestCode) {
        Intent intent = new Intent(activity, ContactActivity2.class);
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("action", action);
        intent.putExtra("fTaskId", fTaskId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        isSingle = intent.getBooleanExtra("isSingle", true);
        hasCheckButton = intent.getBooleanExtra("hasCheckButton", true);
        action = intent.getIntExtra("action", 0);
        fTaskId = intent.getStringExtra("fTaskId");
        String[] checkedIds = intent.getStringArrayExtra("checkedIds");
        // The ids are copied into an ArrayList because setUserList clears the list after the first
        // load. The list from Arrays.asList is fixed-size and would throw
        // UnsupportedOperationException on clear.
        defaultIds = checkedIds == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(checkedIds));

        stickyLayout.setSticky(true);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // The side bar can be touched before the first response arrives; without an
                // adapter there is nothing to scroll to.
                if (action == 2 ? schoolAdapter == null : contactAdapter == null) {
                    return;
                }
                int groupPos = action == 2 ? schoolAdapter.getGroupPos(index) : contactAdapter.getGroupPos(index);
                // -1 means no group has that letter, and the touch is then ignored. Otherwise the
                // group's header is scrolled to the very top (offset 0).
                if (groupPos != -1) {
                    GroupedRecyclerViewAdapter adapter = action == 2 ? schoolAdapter : contactAdapter;
                    ((LinearLayoutManager) rvContact2Rv.getLayoutManager()).scrollToPositionWithOffset(adapter.getPositionForGroupHeader(groupPos), 0);
                }
            }
        });

        // Returns early, so none of the check-all, search or user-list wiring below is set up for
        // schools.
        if (action == 2) {
            //切换学校：没有搜索、岗位筛选和全选
            titleBar.setTitle("选择学校");
            tvContact2Title.setText("当前选择学校：");
            etContact2Search.setVisibility(View.GONE);
            stvContact2PositionFilter.setVisibility(View.GONE);
            cbContact2CheckAll.setVisibility(View.GONE);
            presenter.getSchoolList();
            return;
        }
        titleBar.setTitle(action == 3 ? "转发任务" : "选择人员");
        tvContact2Title.setText("已选择人员：");
        //单选没有全选；没有选择框时点中即返回，不需要底部按钮
        cbContact2CheckAll.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // With the bottom bar hidden there is no confirm button; the child click in setUserList
        // returns the pick at once instead.
        rlContact2Bottom.setVisibility(hasCheckButton ? View.VISIBLE : View.GONE);
        cbContact2CheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只响应手点，刷新列表时的改动不算
                if (!buttonView.isPressed() || contactAdapter == null) {
                    return;
                }
                // Only users in the currently loaded list are added or removed. Users picked under
                // an earlier search stay in checkedMap whichever way the box is set.
                contactAdapter.checkAll(isChecked);
                contactAdapter.notifyDataSetChanged();
                for (GetReverUsersBean.DataBean.TableBean bean : contactAdapter.getData()) {
                    if (isChecked) {
                        checkedMap.put(bean.getFUserId(), bean);
                    } else {
                        checkedMap.remove(bean.getFUserId());
                    }
                }
                setTagFlowLayoutData();
            }
        });
        etContact2Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点键盘上的搜索才查询
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fName = v.getText().toString().trim();
                    KeyboardUtils.hideSoftInput(ContactActivity2.this);
                    getUsers();
                }
                // Returning false lets the editor go on with its own handling of the action.
                return false;
            }
        });
        getUsers();
    }

    private void getUsers() {
        // Both filters go out on every request, so a name search keeps the chosen position and a
        // new position keeps the typed name.
        presenter.getReverUsers(fPosition, fName, "0");
    }

    @Override
    public ContactContact2.presenter initPresenter() {
        return new ContactPresenter2(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_contact2;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The keyboard is set to resize the window, so the list and the bottom bar stay above it
        // while typing in the search box.
        mImmersionBar
                .titleBar(titleBar)
                .statusBarAlpha(0.0f)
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

    @Override
    public void setData(HttpResponse result) {
        // The reply is routed by the runtime type of its data; each branch handles one request
        // kind. A null table becomes an empty list, so the adapter is still replaced and the old
        // rows cleared.
        if (result.getData() instanceof GetReverUsersBean.DataBean) {
            List<GetReverUsersBean.DataBean.TableBean> table = ((GetReverUsersBean.DataBean) result.getData()).getTable();
            setUserList(table == null ? new ArrayList<GetReverUsersBean.DataBean.TableBean>() : table);
        }
        if (result.getData() instanceof GetSchoolListBean.DataBean) {
            List<GetSchoolListBean.DataBean.TableBean> table = ((GetSchoolListBean.DataBean) result.getData()).getTable();
            setSchoolList(table == null ? new ArrayList<GetSchoolListBean.DataBean.TableBean>() : table);
        }
        if (result.getData() instanceof GetPositionsBean.DataBean) {
            List<GetPositionsBean.DataBean.TableBean> table = ((GetPositionsBean.DataBean) result.getData()).getTable();
            // Rebuilt with "全部" first, so a popup position maps straight to a positionList index,
            // and position 0 means no filter.
            positionList = new ArrayList<>();
            positionList.add("全部");
            if (table != null) {
                for (GetPositionsBean.DataBean.TableBean bean : table) {
                    positionList.add(bean.getFPositionName());
                }
            }
            showPositionPopup();
        }
        //转发结果
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean dataBean = (TaskAddResultBean.DataBean) result.getData();
            ToastUtil.showShort(dataBean.getFMessage());
            // On failure the screen stays open with the server's message, so another user can be
            // chosen.
            if (dataBean.getFIsSuccess() == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 人员列表，已选的人在新列表里保持选中
     */
    private void setUserList(List<GetReverUsersBean.DataBean.TableBean> table) {
        contactAdapter = new ContactAdapter2(context, table, isSingle, hasCheckButton);
        rvContact2Rv.setAdapter(contactAdapter);
        // The old picks and the default ids are passed together, so a reload (new search or
        // filter) shows earlier picks as checked when they appear again.
        List<String> ids = new ArrayList<>(checkedMap.keySet());
        ids.addAll(defaultIds);
        contactAdapter.setDefaultCheck(ids);
        //默认选中的人只在第一次加载时选中
        defaultIds.clear();
        // Users checked in the new list replace their old entries by id. checkedMap then holds the
        // bean objects now on screen, which a tag deletion unchecks directly.
        for (GetReverUsersBean.DataBean.TableBean bean : contactAdapter.getCheckedData()) {
            checkedMap.put(bean.getFUserId(), bean);
        }
        contactAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // setChecked updates the adapter first; the map is then rebuilt from the adapter's
                // check flags.
                contactAdapter.setChecked(groupPosition, childPosition);
                if (isSingle) {
                    // In single mode the old pick is dropped even when it came from an earlier
                    // search and is not in this list.
                    checkedMap.clear();
                }
                //以切换后的选中状态为准
                for (GetReverUsersBean.DataBean.TableBean bean : contactAdapter.getData()) {
                    if (bean.isCheck()) {
                        checkedMap.put(bean.getFUserId(), bean);
                    } else {
                        checkedMap.remove(bean.getFUserId());
                    }
                }
                if (!hasCheckButton) {
                    returnUsers();
                    return;
                }
                setTagFlowLayoutData();
            }
        });
        // The side bar letters come from the list just loaded, so they change with each search.
        setSideBar(contactAdapter.getPinYinList());
        setTagFlowLayoutData();
    }

    private void setSchoolList(List<GetSchoolListBean.DataBean.TableBean> table) {
        schoolAdapter = new SchoolContactAdapter(context, table, true);
        rvContact2Rv.setAdapter(schoolAdapter);
        schoolAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                //单选时再点已选中的学校返回 null，选择不变
                GetSchoolListBean.DataBean.TableBean bean = schoolAdapter.setChecked(groupPosition, childPosition);
                if (bean != null) {
                    checkedSchool = bean;
                    setTagFlowLayoutData();
                }
            }
        });
        setSideBar(schoolAdapter.getPinYinList());
        // Shows a school already picked before this load, or nothing on first load.
        setTagFlowLayoutData();
    }

    private void setSideBar(List<String> pinyinList) {
        String[] pinyinArr = new String[pinyinList.size()];
        pinyinList.toArray(pinyinArr);
        sideBar.setIndexItems(pinyinArr);
    }

    /**
     * 已选的人（或学校）显示在上方，人员可点删除取消选择
     */
    private void setTagFlowLayoutData() {
        final LayoutInflater from = LayoutInflater.from(context);
        // names and ids are parallel by index, so a tag's position gives the id to remove. They
        // are final because the tag views' click handlers read them.
        final List<String> names = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        if (action == 2) {
            if (checkedSchool != null) {
                names.add(checkedSchool.getFEnterpriseName());
            }
        } else {
            for (GetReverUsersBean.DataBean.TableBean bean : checkedMap.values()) {
                names.add(bean.getFUserName());
                ids.add(bean.getFUserId());
            }
        }
        // The whole strip is rebuilt from checkedMap on every change rather than updated in place.
        tflContact2Tfl.setAdapter(new TagAdapter<String>(names) {
            @Override
            public View getView(FlowLayout parent, final int position, String item) {
                View inflate = from.inflate(R.layout.item_take_photo_submit_contact, parent, false);
                TextView tvName = inflate.findViewById(R.id.tv_itemTakePhotoSubmitContact_name);
                View del = inflate.findViewById(R.id.tv_itemTakePhotoSubmitContact_del);
                tvName.setText(item);
                if (action == 2) {
                    del.setVisibility(View.GONE);
                    return inflate;
                }
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the id at this tag's index. bean is null if the entry is
                        // already gone, and then only the strip is redrawn. Clearing the check on
                        // the bean unchecks the row, because setUserList keeps the displayed beans
                        // in the map.
                        GetReverUsersBean.DataBean.TableBean bean = checkedMap.remove(ids.get(position));
                        if (bean != null) {
                            bean.setCheck(false);
                            contactAdapter.notifyDataSetChanged();
                        }
                        // Redrawing rebuilds names and ids, so the other tags' positions match the
                        // map again.
                        setTagFlowLayoutData();
                    }
                });
                return inflate;
            }
        });
        // Called after every redraw so the count on the button always matches the tags.
        changeBtnState();
    }

    private void changeBtnState() {
        if (action == 2) {
            sbContact2Confirm.setText("确定");
            return;
        }
        // For example, three users picked gives "确定(3)"; none gives plain "确定".
        sbContact2Confirm.setText(checkedMap.isEmpty() ? "确定" : "确定(" + checkedMap.size() + ")");
    }

    private void showPositionPopup() {
        // The popup is built anew each time from positionList, so it always lists the last
        // positions fetched.
        positionPopup = new ListPopup(context, positionList, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //第一项为全部岗位
                fPosition = position == 0 ? "" : positionList.get(position);
                // The filter shows the chosen label, "全部" included, while fPosition holds "" for
                // that case.
                stvContact2PositionFilter.setRightString(positionList.get(position));
                positionPopup.dismiss();
                getUsers();
            }
        });
        positionPopup.showPopupWindow(stvContact2PositionFilter);
    }

    private void returnUsers() {
        Intent intent = new Intent();
        // Users are returned under "bean" in the order they were picked.
        intent.putParcelableArrayListExtra("bean", new ArrayList<>(checkedMap.values()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 保存选中的学校，回到首页刷新
     */
    private void saveSchool() {
        // The school is written to preferences and to the application object: the first keeps it
        // across restarts, the second updates the running app at once.
        SPUtils.getInstance().put(SharedConstant.ENGINEER_DEFAULT_SCHOOL_ID, checkedSchool.getFEnterpriseId());
        SPUtils.getInstance().put(SharedConstant.ENGINEER_DEFAULT_SCHOOL_NAME, checkedSchool.getFEnterpriseName());
        MyApplication.getMyApplication().setSchool(checkedSchool.getFEnterpriseId(), checkedSchool.getFEnterpriseName());
        //首页已打开时走它的 onNewIntent，否则新开首页
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("refresh", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.sb_contact2_confirm, R.id.stv_contact2_positionFilter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_contact2_confirm:
                // In action 2 only the school matters; checkedMap is never filled there.
                if (action == 2) {
                    if (checkedSchool == null) {
                        ToastUtil.showShort("请选择学校");
                        return;
                    }
                    saveSchool();
                    return;
                }
                if (checkedMap.isEmpty()) {
                    ToastUtil.showShort("请选择人员");
                    return;
                }
                if (action == 3) {
                    // Only the first key is sent, which is the earliest user picked.
                    presenter.taskRetransmission(fTaskId, checkedMap.keySet().iterator().next());
                    return;
                }
                returnUsers();
                break;
            case R.id.stv_contact2_positionFilter:
                //岗位只取一次
                if (positionList == null) {
                    presenter.getPositions();
                } else {
                    showPositionPopup();
                }
                break;
            default:
                break;
        }
    }
}
