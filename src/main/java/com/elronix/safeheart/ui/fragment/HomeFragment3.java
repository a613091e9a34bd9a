/*
 * Builds the home screen: a top bar with the enterprise and employee names, a looping image
 * banner, a list of function entries and a news list. The views are bound in onCreateView.
 * initView, called from onViewCreated, fills in the names, starts the banner and sends three
 * presenter requests. Each reply comes back through setData, which picks a branch by the runtime
 * type of the response data. A list reply fills the function entries, and a post-affirm reply can
 * open a duty confirmation dialog that cannot be cancelled. A task-add reply shows its message
 * and, on success, closes that dialog, while a news reply fills the notice list. The task list is
 * requested again by the refresh methods and by a "refresh_home" event.
 */
package com.elronix.safeheart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.HomeTaskAdapter2;
import com.elronix.safeheart.adapter.NoticeListAdapter2;
import com.elronix.safeheart.adapter.ResponsibilitiesAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetHomeDataBean;
import com.elronix.safeheart.bean.GetNewsBean;
import com.elronix.safeheart.bean.GetPostIsAffirmBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.bean.UserInfo;
import com.elronix.safeheart.contact.HomeContact2;
import com.elronix.safeheart.presenter.HomePresenter2;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.DataStatisticsActivity;
import com.elronix.safeheart.ui.activity.MyTaskActivity;
import com.elronix.safeheart.ui.activity.MyTaskTransferActivity;
import com.elronix.safeheart.ui.activity.NoticeDetailActivity;
import com.elronix.safeheart.ui.activity.NoticeListActivity;
import com.elronix.safeheart.ui.activity.ResponsibilitiesActivity;
import com.elronix.safeheart.ui.activity.RiskManagerActivity;
import com.elronix.safeheart.ui.activity.SpecialInspectActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class HomeFragment3 extends BaseFragment<HomeContact2.presenter> implements HomeContact2.view {

    /**
     * Delay passed to the banner's setDelayTime in initView.
     */
    private static final int BANNER_DELAY_TIME = 4000;

    @BindView(R.id.v_homeFg2_fit)
    View vHomeFg2Fit;
    @BindView(R.id.bn_homeFg2_banner)
    Banner bnHomeFg2Banner;
    @BindView(R.id.rv_homeFg2_rv)
    RecyclerView rvHomeFg2Rv;
    /**
     * Holds the bindings made in onCreateView; onDestroyView releases them.
     */
    Unbinder unbinder;
    private HomeTaskAdapter2 homeTaskAdapter;
    @BindView(R.id.rv_homeFg2_notice)
    RecyclerView rvHomeFg2Notice;
    @BindView(R.id.nsv_homeFg2_sv)
    NestedScrollView nsvHomeFg2Sv;
    /**
     * Function entries from the latest list reply; the item click handler looks them up by adapter
     * position, so this must be the same list the adapter shows.
     */
    private List<GetHomeDataBean.DataBean> beanList;
    @BindView(R.id.rl_homeFg2_topBar)
    RelativeLayout rlHomeFg2TopBar;
    @BindView(R.id.tv_homeFg2_schoolName)
    TextView tvHomeFg2SchoolName;
    @BindView(R.id.tv_homeFg2_emplName)
    TextView tvHomeFg2EmplName;
    /**
     * Created in showResponsibilitiesConfirmDialog and dismissed when a task-add reply reports
     * FIsSuccess == 1.
     */
    private AlertDialog responsibilitiesDialog;
    private NoticeListAdapter2 noticeListAdapter;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_fragment3;
    }

    @Override
    public HomeContact2.presenter initPresenter() {
        return new HomePresenter2(this);
    }

    /**
     * Single callback for presenter replies. The branches are separate instanceof checks, so data
     * of any type not listed here is ignored.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof List) {
            // Unchecked cast: any List reply is taken to be the home function entries. A new
            // adapter and click listener are made on each such reply, replacing the previous ones.
            beanList = (List<GetHomeDataBean.DataBean>) result.getData();
            homeTaskAdapter = new HomeTaskAdapter2(context, beanList);
            rvHomeFg2Rv.setAdapter(homeTaskAdapter);

            homeTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetHomeDataBean.DataBean dataBean = beanList.get(position);
                    // Routes on the entry's function-type code; a code not listed does nothing. A
                    // null code would throw, because a switch on a String calls hashCode.
                    switch (dataBean.getFFunType()) {
                        case "MyTask":
                            MyTaskTransferActivity.start(context);
                            break;
                        case "RiskSources":
                            // Risk sources open a different screen by role: safety specialists get
                            // the risk-mode work notice screen with argument 1, everyone else gets
                            // the risk manager.
                            if (((MyApplication) getActivity().getApplication()).isSafetySpecialist()) {
                                WorkNoticeActivity.startRisk(context, 1);
                            } else {
                                RiskManagerActivity.start(context);
                            }
                            break;
                        case "HidSearch":
                            CommonTopBarListActivity.start(context, 1);
                            break;
                        case "Study":
                            WorkNoticeActivity.start(getContext(), "Study");
                            break;
                        case "News":
                            startActivity(NoticeListActivity.class);
                            break;
                        case "Special":
                            startActivity(SpecialInspectActivity.class);
                            break;
                        case "Statistics":
                            startActivity(DataStatisticsActivity.class);
                            break;
                        case "Notice":
                            WorkNoticeActivity.start(getContext(), "Notice");
                            break;
                        case "UrgentDrill":
                            MyTaskActivity.start(getContext(), 2);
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
                    }
                }
            });
        }
        // Post-affirm reply. If the first table row has a position id, its position name is stored
        // in the saved user info. Whenever the table is non-empty, the confirmation dialog is
        // opened.
        if (result.getData() instanceof GetPostIsAffirmBean.DataBean) {
            final GetPostIsAffirmBean.DataBean bean = ((GetPostIsAffirmBean.DataBean) result.getData());
            List<GetPostIsAffirmBean.DataBean.TableBean> table=bean.getTable();

            if (table!=null){
                if (bean.getTable().size() > 0) {
                    // A JSONException from saveUserInfo2 is only printed, so the dialog is still
                    // shown after a failed save.
                    if (bean.getTable().get(0).getFEntPositionId()!=null){
                        MyApplication userInfo = (MyApplication) getActivity().getApplication();
                        String positionId = bean.getTable().get(0).getFEntPositionId();

                        UserInfo user = userInfo.getUserInfo();
                        user.setfPositionName(bean.getTable().get(0).getFPositionName());
                        try {
                            userInfo.saveUserInfo2(GsonUtils.toJson(user));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }                    }

                    showResponsibilitiesConfirmDialog(bean);
                }

            }
            // Replaces the click listener set at binding time on the employee name. From the first
            // post-affirm reply on, a tap opens the responsibilities screen instead of reaching
            // onViewClicked. The names are read at click time, so a position name saved above is
            // picked up.
            tvHomeFg2EmplName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fEmployeeName = ((MyApplication) getActivity().getApplication()).getUserInfo().getFEmployeeName();
                    String fPositionName = ((MyApplication) getActivity().getApplication()).getUserInfo().getfPositionName();

                    // Duties are passed as an array in table1 row order, so two rows with duties A
                    // and B give {A, B}. With no rows, null is passed rather than an empty array.
                    if (bean.getTable1() != null && bean.getTable1().size() > 0) {
                        String[] string = new String[bean.getTable1().size()];
                        for (int i = 0; i < string.length; i++) {
                            string[i] = bean.getTable1().get(i).getFDuty();
                        }
                        ResponsibilitiesActivity.start(context, string, fEmployeeName, fPositionName);
                    } else {
                        ResponsibilitiesActivity.start(context, null, fEmployeeName, fPositionName);

                    }
                }
            });
        }
        // Task-add reply: the server message is always toasted. Only FIsSuccess == 1 closes the
        // confirmation dialog, so on any other value it stays open for another try.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) result.getData();
            Toast.makeText(context, bean.getFMessage(), Toast.LENGTH_SHORT).show();
            if (bean.getFIsSuccess() == 1) {
                responsibilitiesDialog.dismiss();
            }

        }
        // News reply: the table feeds a fresh adapter. A header with a link to the full list is
        // added only when the table has at least one item.
        if (result.getData() instanceof GetNewsBean.DataBean) {
            GetNewsBean.DataBean bean = (GetNewsBean.DataBean) result.getData();
            noticeListAdapter = new NoticeListAdapter2(context, bean.getTable());
            rvHomeFg2Notice.setAdapter(noticeListAdapter);
            noticeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the detail screen for the tapped news item by its id.
                    GetNewsBean.DataBean.TableBean item = (GetNewsBean.DataBean.TableBean) noticeListAdapter.getItem(position);
                    NoticeDetailActivity.start(context, item.getFNewsId());
                }
            });
            if (bean != null && bean.getTable() != null) {
                if (bean.getTable().size() > 0) {
                    noticeListAdapter.addHeaderView(initNoticeHead());
                }
            }

        }
    }


    /**
     * initView runs after super, once the view and the fields bound in onCreateView exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();


    }

    /**
     * Inflated without a parent because the adapter attaches it as a header. Its "more" link opens
     * the same full notice list as the News function entry.
     */
    private View initNoticeHead() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_item_home, null);
        TextView tvMore = view.findViewById(R.id.tv_headerItemHome_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NoticeListActivity.class);
            }
        });
        return view;
    }

    /**
     * Fills the top bar from the application's user info, starts the banner and sends the first
     * requests.
     */
    private void initView() {
        tvHomeFg2SchoolName.setText(MyApplication.getMyApplication().getUserInfo().getFEnterpriseName());
        tvHomeFg2EmplName.setText(MyApplication.getMyApplication().getUserInfo().getFEmployeeName());

        // Adds the status bar height to the top padding so the bar's content is not drawn under
        // the status bar.
        rlHomeFg2TopBar.setPadding(rlHomeFg2TopBar.getLeft(), BarUtils.getStatusBarHeight() + rlHomeFg2TopBar.getTop(), rlHomeFg2TopBar.getRight(), rlHomeFg2TopBar.getBottom());

        // 将banner加入实体ArrayList
        nsvHomeFg2Sv.setNestedScrollingEnabled(false);
        bnHomeFg2Banner.setImageLoader(new GlideImageLoader());
        // Banner images are local drawable resource ids, and GlideImageLoader casts each one back
        // to Integer, so every item added here must be one.
        ArrayList<Integer> bannerLists = new ArrayList<>();
        bannerLists.add(R.mipmap.banner_1);
        bannerLists.add(R.mipmap.banner_2);
        bannerLists.add(R.mipmap.banner_3);
        bnHomeFg2Banner.setImages(bannerLists);
        bnHomeFg2Banner.setDelayTime(BANNER_DELAY_TIME);
        bnHomeFg2Banner.start();
        // Each of the three replies is handled by its own type branch in setData, so the order in
        // which they return does not matter to this class.
        presenter.getTaskList();
        presenter.getNews(1, 1, "2", 2, "", "", 2);
        presenter.getPostIsAffirm();

    }

    /**
     * After unbind the bound view fields are null, so setData and the refresh methods need a live
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Banner 加载图片
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the resource ids set in initView and is loaded straight from
            // resources.
            imageView.setImageDrawable(getResources().getDrawable((Integer) path));
        }

        //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便写布局
        @Override
        public ImageView createImageView(Context context) {
            //显示图片的ImageView
            ImageView imageView = (ImageView) LayoutInflater.from(context)
                    .inflate(R.layout.banner_imageview, null);
            // Inflated without a parent; the banner attaches the returned view itself.
            return imageView;
        }
    }

    /**
     * The school name opens the contact picker for result with request code 100, but only for user
     * type 3. The employee-name case is empty, and its listener is replaced anyway once a
     * post-affirm reply arrives.
     */
    @OnClick({R.id.tv_homeFg2_schoolName, R.id.tv_homeFg2_emplName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_homeFg2_schoolName:
                MyApplication application = (MyApplication) getActivity().getApplication();
                if (application.getUserInfo().getFUserType() == 3) {
                    ContactActivity2.startActivityForResult(getActivity(), true, 2, 100);
                }
                break;
            case R.id.tv_homeFg2_emplName:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout, and binding here sets unbinder and the view fields
        // before onViewCreated calls initView.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * 显示岗位职责确认框
     */
    private void showResponsibilitiesConfirmDialog(GetPostIsAffirmBean.DataBean bean) {
        // Not cancelable, so back and outside taps leave it open; the only close path is the
        // dismiss in setData after a successful task-add reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(initResponsibilitiesConfirmView(bean));
        builder.setCancelable(false);
        responsibilitiesDialog = builder.create();
        responsibilitiesDialog.show();
    }

    /**
     * Builds the dialog body from the first table row's position name and table1's duties in row
     * order. Each part stays empty when its table is null or empty.
     */
    private View initResponsibilitiesConfirmView(final GetPostIsAffirmBean.DataBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_responsibilities, null);
        TextView tvPositionName = view.findViewById(R.id.tv_dialogResponsibilities_position);
        RecyclerView rvDesc = view.findViewById(R.id.rv_dialogResponsibilities_rv);
        SuperButton sbConfirm = view.findViewById(R.id.sb_dialogResponsibilities_confirm);
        List<GetPostIsAffirmBean.DataBean.TableBean> table = bean.getTable();
        if (table != null) {
            if (bean.getTable().size() > 0) {
                tvPositionName.setText(bean.getTable().get(0).getFPositionName());

            }
        }
        if (bean.getTable1() != null) {
            if (bean.getTable1().size() > 0) {
                List<GetPostIsAffirmBean.DataBean.Table1Bean> table1 = bean.getTable1();

                List<String> lists = new ArrayList<>();
                for (int i = 0; i < table1.size(); i++) {
                    lists.add(table1.get(i).getFDuty());
                }
                ResponsibilitiesAdapter responsibilitiesAdapter = new ResponsibilitiesAdapter(lists);
                rvDesc.setAdapter(responsibilitiesAdapter);
            }
        }

        // Sends the first row's position id for affirmation through the presenter; with no rows,
        // the tap sends nothing.
        sbConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getTable() != null && bean.getTable().size() > 0) {
                    presenter.dutyAffirm(bean.getTable().get(0).getFEntPositionId());
                }
            }
        });
        return view;
    }

    /**
     * Reloads the task list and rereads the enterprise name so that updated user info shows in the
     * top bar; the employee name is not refreshed.
     */
    public void refreshSchoolNameAndList() {
        presenter.getTaskList();
        tvHomeFg2SchoolName.setText(MyApplication.getMyApplication().getUserInfo().getFEnterpriseName());
    }

    /**
     * Reloads only the task list; news and post-affirm data are not requested again.
     */
    public void refresh() {
        presenter.getTaskList();
    }

    /**
     * Delivered on the main thread so the request and its view updates start there. Only the
     * message "refresh_home" reloads the task list; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent commondEvent) {
        if (commondEvent.getMsg().equals("refresh_home")) {
            presenter.getTaskList();
        }
    }
}
