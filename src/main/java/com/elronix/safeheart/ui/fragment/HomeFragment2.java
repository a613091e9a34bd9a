/*
 * Shows the home screen's user header and a grid of function tiles, and sends each tile tap to a
 * screen chosen by the tile's function type. onCreateView binds the views. onViewCreated wires the
 * more-menu and calls initView, which asks the presenter for the task list and for the
 * position-confirmation data. Every presenter reply arrives in setData, which branches on the
 * runtime type of the payload. The task list is requested again on pull-to-refresh, on a
 * "refresh_home" EventBus message, and through refresh and refreshSchoolNameAndList. Pinning state
 * is stored in SharedPreferences under "home_stick", written through the presenter and read by
 * isStick.
 */
package com.elronix.safeheart.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.HomeTaskAdapter;
import com.elronix.safeheart.adapter.ResponsibilitiesAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetHomeDataBean;
import com.elronix.safeheart.bean.GetPostIsAffirmBean;
import com.elronix.safeheart.bean.GetUserHistHidBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.bean.UserInfo;
import com.elronix.safeheart.contact.HomeContact2;
import com.elronix.safeheart.presenter.HomePresenter2;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.DataStatisticsActivity;
import com.elronix.safeheart.ui.activity.LaunchCommonTaskActivity;
import com.elronix.safeheart.ui.activity.MyTaskActivity;
import com.elronix.safeheart.ui.activity.MyTaskTransferActivity;
import com.elronix.safeheart.ui.activity.NoFunctionActivity;
import com.elronix.safeheart.ui.activity.NoticeListActivity;
import com.elronix.safeheart.ui.activity.ResponsibilitiesActivity;
import com.elronix.safeheart.ui.activity.RiskManagerActivity;
import com.elronix.safeheart.ui.activity.SpecialInspectActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.ui.dialog.MorePopup;
import com.elronix.safeheart.ui.dialog.StickPopup;
import com.elronix.safeheart.ui.event.CommondEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class HomeFragment2 extends BaseFragment<HomeContact2.presenter> implements HomeContact2.view {
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, after
     * which every bound view field is null.
     */
    Unbinder unbinder;

    @BindView(R.id.rv_homeFg2_rv)
    RecyclerView rvHomeFg2Rv;
    @BindView(R.id.iv_homeFg2_more)
    ImageView ivHomeFg2More;

    /**
     * A new popup is built on each tap of the more icon; keeping it in a field lets its own item
     * listener dismiss it.
     */
    private MorePopup popup;
    @BindView(R.id.tv_homeFg2_schoolName)
    TextView tvHomeFg2SchoolName;
    @BindView(R.id.v_homeFg2_fit)
    View vHomeFg2Fit;
    @BindView(R.id.pfl_homeFg2_refresh)
    PtrClassicFrameLayout pflHomeFg2Refresh;
    @BindView(R.id.ll_homeFg2_schoolName)
    LinearLayout llHomeFg2SchoolName;
    @BindView(R.id.iv_homeFg2_schoolNameDropdown)
    ImageView ivHomeFg2SchoolNameDropdown;
    @BindView(R.id.tv_homeFg2_name)
    TextView tvHomeFg2Name;
    @BindView(R.id.tv_homeFg2_position)
    TextView tvHomeFg2Position;
    /**
     * A new popup is built on each qualifying long press; the field lets the stick and cancelStick
     * callbacks dismiss that same popup.
     */
    private StickPopup mStickPopup;

    /**
     * Backing list of the current adapter, replaced as a whole by each list reply; the click
     * handlers index it by adapter position.
     */
    private List<GetHomeDataBean.DataBean> beanList;
    private HomeTaskAdapter homeTaskAdapter;
    /**
     * Assigned only in showResponsibilitiesConfirmDialog; the TaskAddResultBean branch of setData
     * dismisses it through this field.
     */
    private AlertDialog responsibilitiesDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unregister in onDestroyView, so onMessageEvent only receives events
        // while the view exists.
        EventBus.getDefault().register(this);


        List<GetUserHistHidBean.DataBean.TableBean> list = new ArrayList<>();
        list.add(new GetUserHistHidBean.DataBean.TableBean());
        list.add(new GetUserHistHidBean.DataBean.TableBean());
        list.add(new GetUserHistHidBean.DataBean.TableBean());
        list.add(new GetUserHistHidBean.DataBean.TableBean());
        list.add(new GetUserHistHidBean.DataBean.TableBean());
        list.add(new GetUserHistHidBean.DataBean.TableBean());



        ivHomeFg2More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item id maps to a destination: invite and scan both open
                // NoFunctionActivity. The popup is dismissed after any click, including ids not
                // listed.
                popup = new MorePopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_dialogHomeScan_invite:
                                startActivity(NoFunctionActivity.class);
                                break;

                            case R.id.ll_dialogHomeScan_scan:
                                startActivity(NoFunctionActivity.class);
                                break;
                            case R.id.ll_dialogHomeScan_lauch:
                                LaunchCommonTaskActivity.start(context);
                                break;
                        }
                        popup.dismiss();
                    }
                }, !((MyApplication) getActivity().getApplication()).isEngineer());
                popup.showPopupWindow(v);
            }
        });

        // Runs after the listener is attached, and initView then hides the more icon, so the popup
        // can only open if the icon is made visible again.
        initView();
    }

    /**
     * Lets code outside the fragment reload the tile list; the reply comes back through setData.
     */
    public void refresh() {
        presenter.getTaskList();
    }


    private void initView() {
        // Both replies come back through setData, which tells them apart by payload type.
        presenter.getTaskList();
        presenter.getPostIsAffirm();


        // Header text comes from the cached UserInfo; setData may later overwrite the position
        // label with the position the server reports.
        tvHomeFg2SchoolName.setText(MyApplication.getMyApplication().getUserInfo().getFEnterpriseName());
        tvHomeFg2Name.setText(MyApplication.getMyApplication().getUserInfo().getFEmployeeName());
        tvHomeFg2Position.setText(MyApplication.getMyApplication().getUserInfo().getfPositionName());

        // Only user type 3 gets the school dropdown arrow; onViewClicked applies the same check
        // before opening the school picker.
        if (((MyApplication) getActivity().getApplication()).getUserInfo().getFUserType() == 3) {
            ivHomeFg2SchoolNameDropdown.setVisibility(View.VISIBLE);
        } else {
            ivHomeFg2SchoolNameDropdown.setVisibility(View.GONE);
        }


        // Adds the status-bar height as top margin to the fit view, so the content below starts
        // under the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(vHomeFg2Fit);

        // Pull-to-refresh reloads only the task list; the List branch of setData calls
        // refreshComplete to stop the indicator.
        pflHomeFg2Refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.getTaskList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        ivHomeFg2More.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onViewCreated and initView touch any @BindView field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_fragment2;
    }

    @Override
    public HomeContact2.presenter initPresenter() {
        // The presenter receives this fragment as its view, which is how its results reach
        // setData.
        return new HomePresenter2(this);
    }


    @Override
    public void setData(HttpResponse result) {
        // The three type checks run independently; a payload that matches none of them is ignored.
        if (result.getData() instanceof List) {

            // Any List payload is taken as the tile list. A new adapter and new listeners are
            // created on every list reply.
            beanList = (List<GetHomeDataBean.DataBean>) result.getData();


            homeTaskAdapter = new HomeTaskAdapter(context, beanList);
            rvHomeFg2Rv.setAdapter(homeTaskAdapter);

            homeTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetHomeDataBean.DataBean dataBean = beanList.get(position);

                    // Dispatch is by the FFunType string, and a type not listed does nothing on
                    // tap. For example, "Notice" opens WorkNoticeActivity in "Notice" mode.
                    switch (dataBean.getFFunType()) {
                        case "UrgentDrill":
                            MyTaskActivity.start(getContext(), 2);
                            break;
                        case "MyTask":
                            MyTaskTransferActivity.start(context);
                            break;
                        case "Statistics":
                            startActivity(DataStatisticsActivity.class);
                            break;
                        case "Special":
                            startActivity(SpecialInspectActivity.class);
                            break;
                        case "News":
                            startActivity(NoticeListActivity.class);
                            break;

                        case "RiskSources":
                            // RiskSources depends on role: a safety specialist gets
                            // WorkNoticeActivity in "Risk" mode, and any other user gets
                            // RiskManagerActivity.
                            if (((MyApplication) getActivity().getApplication()).isSafetySpecialist()) {
                                WorkNoticeActivity.start(context, "Risk");
                            } else {
                                RiskManagerActivity.start(context);
                            }
                            break;
                        case "HidSearch":
                            CommonTopBarListActivity.start(context, 1);
                            break;
                        case "Notice":
                            WorkNoticeActivity.start(getContext(), "Notice");
                            break;
                        case "TodayWork":
                            WorkNoticeActivity.start(getContext(), "TodayWork");
                            break;
                        case "ExceedWork":
                            WorkNoticeActivity.start(getContext(), "ExceedWork");
                            break;
                        case "FixSearch":
                            WorkNoticeActivity.start(getContext(), "FixSearch");
                            break;
                        case "Study":
                            WorkNoticeActivity.start(getContext(), "Study");
                            break;

                    }
                }
            });

            homeTaskAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Both values are captured by the popup callbacks below, so they are read
                    // once, at the time of the press.
                    String fFunType = beanList.get(position).getFFunType();
                    String fFunTypeName = beanList.get(position).getFMsg();

                    // The first item only gets the popup when it is already stuck, so it can be unstuck
                    if (isStick(fFunType) || position != 0) {
                        // Both callbacks first change the stored pin list through the presenter,
                        // then call updateData(true) on the adapter, then dismiss the popup.
                        boolean isTop = position == 0;
                        mStickPopup = new StickPopup(getContext(), isTop, fFunType, fFunTypeName, new StickPopup.ItemClickListener() {
                            @Override
                            public void stick() {
                                presenter.insertStickIntoSp(fFunType);
                                homeTaskAdapter.updateData(true);
                                mStickPopup.dismiss(true);
                            }

                            @Override
                            public void cancelStick() {
                                presenter.deleteStickIntoSp(fFunType);
                                homeTaskAdapter.updateData(true);
                                mStickPopup.dismiss(true);
                            }
                        });
                        mStickPopup.showPopupWindow(view);
                        return true;
                    }

                    // Returning false leaves the long press unconsumed; this happens only for an
                    // item at position 0 that is not stuck.
                    return false;
                }
            });

            // Only a list reply stops the refresh indicator; other payload types leave it as it
            // is.
            pflHomeFg2Refresh.refreshComplete();
        }

        if (result.getData() instanceof GetPostIsAffirmBean.DataBean) {
            GetPostIsAffirmBean.DataBean bean = (GetPostIsAffirmBean.DataBean) result.getData();
            // When Table has rows, its first row gives the current position. A non-null position
            // id makes its name replace the cached position name, and the UserInfo is saved. The
            // confirm dialog is shown whenever Table has rows, even if the position id is null.
            if (bean.getTable() != null && bean.getTable().size() > 0) {

                if (bean.getTable().get(0).getFEntPositionId() != null) {
                    MyApplication app = (MyApplication) getActivity().getApplication();
                    GetPostIsAffirmBean.DataBean.TableBean currentTable = bean.getTable().get(0);
                    String currentEntPositionId = currentTable.getFEntPositionId();
                    UserInfo userInfo = app.getUserInfo();
                    userInfo.setfPositionName(bean.getTable().get(0).getFPositionName());
                    tvHomeFg2Position.setText(MyApplication.getMyApplication().getUserInfo().getfPositionName());
                    try {
                        // If saving throws, the exception is only printed, and the in-memory
                        // UserInfo keeps the new position name.
                        app.saveUserInfo2(GsonUtils.toJson(userInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showResponsibilitiesConfirmDialog(bean);

            }
            // Table1 holds the duty lines. A tap on the position label copies each FDuty into an
            // array and opens ResponsibilitiesActivity with the current name and position.
            if (bean.getTable1() != null && bean.getTable1().size() > 0) {
                tvHomeFg2Position.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] dutys = new String[bean.getTable1().size()];
                        for (int i = 0; i < dutys.length; i++) {
                            dutys[i] = bean.getTable1().get(i).getFDuty();
                        }
                        String employeeName = ((MyApplication) getActivity().getApplication()).getUserInfo().getFEmployeeName();
                        String fPositionName = ((MyApplication) getActivity().getApplication()).getUserInfo().getfPositionName();

                        ResponsibilitiesActivity.start(context, dutys, employeeName, fPositionName);
                    }
                });
            }

        }

        // Toasts the server message; FIsSuccess 1 dismisses the confirm dialog, so that dialog
        // must already have been created by an earlier position reply.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) result.getData();
            Toast.makeText(context, bean.getFMessage(), Toast.LENGTH_SHORT).show();
            if (bean.getFIsSuccess() == 1) {
                responsibilitiesDialog.dismiss();
            }
        }
    }


    /**
     * The dialog is not cancelable, so it stays open until a success reply dismisses it; each call
     * replaces the field with a new dialog.
     */
    private void showResponsibilitiesConfirmDialog(GetPostIsAffirmBean.DataBean dataBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(initResponsibilitiesConfirmView(dataBean));
        builder.setCancelable(false);
        responsibilitiesDialog = builder.create();
        responsibilitiesDialog.show();
    }

    private View initResponsibilitiesConfirmView(GetPostIsAffirmBean.DataBean dataBean) {
        // Inflated with a null parent because the AlertDialog supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_responsibilities, null);

        TextView tvPositionName = view.findViewById(R.id.tv_dialogResponsibilities_position);
        RecyclerView rvDesc = view.findViewById(R.id.rv_dialogResponsibilities_rv);
        SuperButton sbConfirm = view.findViewById(R.id.sb_dialogResponsibilities_confirm);

        if (dataBean.getTable() != null && dataBean.getTable().size() > 0) {
            tvPositionName.setText(dataBean.getTable().get(0).getFPositionName());
        }

        // Duties are listed in Table1 order; when Table1 is empty or null, the RecyclerView gets
        // no adapter.
        if (dataBean.getTable1() != null && dataBean.getTable1().size() > 0) {
            List<GetPostIsAffirmBean.DataBean.Table1Bean> table1 = dataBean.getTable1();
            List<String> dutys = new ArrayList<>();
            for (int i = 0; i < table1.size(); i++) {
                dutys.add(table1.get(i).getFDuty());
            }
            ResponsibilitiesAdapter responsibilitiesAdapter = new ResponsibilitiesAdapter(dutys);
            rvDesc.setAdapter(responsibilitiesAdapter);
        }

        sbConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the FEntPositionId of the first Table row; with an empty Table the
                // button does nothing.
                if (dataBean.getTable() != null && dataBean.getTable().size() > 0) {
                    presenter.dutyAffirm(dataBean.getTable().get(0).getFEntPositionId());
                }

            }
        });



        return view;

    }

    /**
     * Reads the whole pin list as one string and counts a type as stuck when its name appears
     * anywhere in that string; a null value means not stuck.
     */
    private boolean isStick(String type) {
        String home_stick = SPUtils.getInstance().getString("home_stick");
        Log.d("Check", "sp置顶信息：" + home_stick + ",当前type:" + type);
        if (home_stick == null) {
            return false;
        } else {
            return home_stick.contains(type);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound view is null, so nothing should use those fields past this
        // point.
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Only the "refresh_home" message triggers a reload; delivery is on the main thread, so
        // views can be updated directly.
        if (event.getMsg().equals("refresh_home")) {
            presenter.getTaskList();
        }
    }

    @OnClick({R.id.ll_homeFg2_schoolName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_homeFg2_schoolName:
                // Only user type 3 opens ContactActivity2 for a result, with request code 100;
                // taps from other user types are ignored.
                if (((MyApplication) getActivity().getApplication()).getUserInfo().getFUserType() == 3) {
                    ContactActivity2.startActivityForResult(getActivity(), true, 2, 100);
                }
                break;
        }
    }

    /**
     * Reloads the tiles and reads the enterprise name from UserInfo again, so the header shows a
     * changed enterprise.
     */
    public void refreshSchoolNameAndList() {
        presenter.getTaskList();

        tvHomeFg2SchoolName.setText(MyApplication.getMyApplication().getUserInfo().getFEnterpriseName());
    }


}
