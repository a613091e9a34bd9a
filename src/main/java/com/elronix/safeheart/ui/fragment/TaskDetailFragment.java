/*
 * Shows a read-only detail page for one task, built from a parcelable bean passed in the fragment
 * arguments. onCreateView binds the views and then calls initView, which fills in the title,
 * description, attachments, creator and assignee, split start and end date and time, the sub-task
 * list and the finished/total count. Tapping an attachment opens a full-screen popup holding a
 * ConvenientBanner of zoomable PhotoViews. The popup and banner are built once on the first tap
 * and reused afterwards. The ImageHolder pages share that popup and banner with the fragment.
 */
package com.elronix.safeheart.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allen.library.SuperTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.EnclosureBrowseAdapter;
import com.elronix.safeheart.adapter.SubTaskAdapter;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.ui.activity.LauchBatchActivity;
import com.elronix.safeheart.ui.activity.LaunchCommonTaskActivity;
import com.elronix.safeheart.ui.activity.SubTaskListActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.TimeUtil;
import com.elronix.safeheart.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskDetailFragment extends BaseFragment {
    @BindView(R.id.tv_taskDetail_title)
    TextView tvTaskDetailTitle;
    @BindView(R.id.tv_taskDetail_desc)
    TextView tvTaskDetailDesc;
    @BindView(R.id.rv_taskDetail_enclosure)
    RecyclerView rvTaskDetailEnclosure;
    @BindView(R.id.tv_taskDetail_createMan)
    TextView tvTaskDetailCreateMan;
    @BindView(R.id.tv_taskDetail_chargeMan)
    TextView tvTaskDetailChargeMan;
    @BindView(R.id.tv_taskDetail_startDate)
    TextView tvTaskDetailStartDate;
    @BindView(R.id.tv_taskDetail_startTime)
    TextView tvTaskDetailStartTime;
    @BindView(R.id.tv_taskDetail_endDate)
    TextView tvTaskDetailEndDate;
    @BindView(R.id.tv_taskDetail_endTime)
    TextView tvTaskDetailEndTime;
    @BindView(R.id.rv_taskDetail_subTaskList)
    RecyclerView rvTaskDetailSubTaskList;
    @BindView(R.id.tv_taskDetail_subTaskNum)
    TextView tvTaskDetailSubTaskNum;
    @BindView(R.id.tv_taskDetail_more)
    TextView tvTaskDetailMore;
    /**
     * Holds the ButterKnife binding created in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_taskDetail_subTask)
    TextView tvTaskDetailSubTask;
    /**
     * Built lazily by showPopupWindow on the first attachment tap and kept for later taps;
     * ImageHolder dismisses it when a page is tapped.
     */
    private PopupWindow popupWindow;

    /**
     * Assigned in initView from the arguments; every click listener later reads the first Table1
     * row from it.
     */
    private GetTaskDetBean.DataBean bean;

    /**
     * Assigned only when the popup is first built, so showPhotoAds relies on showPopupWindow
     * having run that branch first.
     */
    private ConvenientBanner cBannerPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutResourceId. Binding has to happen
        // before initView, because initView writes to the bound fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        // Returns no presenter; this page loads nothing and takes all its data from the arguments.
        return null;
    }

    private void initView() {
        // The arguments must hold a parcelable under "bean", and Table1 must have at least one
        // row, because every header field below is read with get(0).
        bean = getArguments().getParcelable("bean");

        tvTaskDetailTitle.setText(bean.getTable1().get(0).getFTitle());
        tvTaskDetailDesc.setText(bean.getTable1().get(0).getfContent());

        EnclosureBrowseAdapter enclosureBrowseAdapter = new EnclosureBrowseAdapter(context, bean.getTable2(), false);
        enclosureBrowseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Wraps the tapped attachment's URL in a one-element list opened at index 0, so
                // the preview shows only that file.
                GetTaskDetBean.DataBean.Table2Bean table2Bean = (GetTaskDetBean.DataBean.Table2Bean) adapter.getItem(position);
                List<String> arrayList = new ArrayList<>();
                arrayList.add(table2Bean.getFurl());
                showPopupWindow(0, arrayList);
            }
        });
        rvTaskDetailEnclosure.setAdapter(enclosureBrowseAdapter);

        tvTaskDetailCreateMan.setText(bean.getTable1().get(0).getfCreateUserName());
        tvTaskDetailChargeMan.setText(bean.getTable1().get(0).getFEmployeeName());

        // The stored text is parsed with the pattern "yyyy-MM-dd HH:mm" and then formatted twice,
        // so the date part and the HH:mm part land in separate views.
        Date date = TimeUtil.strToDate(bean.getTable1().get(0).getFBeginTime(), "yyyy-MM-dd HH:mm");
        tvTaskDetailStartDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
        tvTaskDetailStartTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("HH:mm")));

        Date date2 = TimeUtil.strToDate(bean.getTable1().get(0).getFEndTime(), "yyyy-MM-dd HH:mm");
        tvTaskDetailEndDate.setText(TimeUtils.date2String(date2, new SimpleDateFormat("yyyy-MM-dd")));
        tvTaskDetailEndTime.setText(TimeUtils.date2String(date2, new SimpleDateFormat("HH:mm")));

        SubTaskAdapter subTaskAdapter = new SubTaskAdapter(bean.getTable4());
        // Inflated with no parent and added as the list footer. Both this footer and the
        // SuperTextView inside it open the same task-type chooser.
        View subtaskLayoutFoot = LayoutInflater.from(context).inflate(R.layout.stv_add_sub_task, null);
        SuperTextView stv = subtaskLayoutFoot.findViewById(R.id.stv);
        subTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetTaskDetBean.DataBean.Table4Bean table4Bean = (GetTaskDetBean.DataBean.Table4Bean) adapter.getItem(position);

                // Opens the detail screen for the tapped sub-task, passing 1, the sub-task's FID
                // and the parent's task ID.
                TaskDetailActivity.start(1, table4Bean.getFID(), bean.getTable1().get(0).getfTaskID(), context);
            }
        });
        stv.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                ItemsDialogFragment item = new ItemsDialogFragment();
                item.show("任务类型", new String[]{"普通任务", "批量任务"}, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen item: 0 is the first entry and 1 the
                        // second. Both branches pass the parent's task ID and task type to the
                        // launched screen.
                        if (which == 0) { //前往普通任务
                            LaunchCommonTaskActivity.start(context, bean.getTable1().get(0).getfTaskID(), bean.getTable1().get(0).getfTaskType());
                        }
                        if (which == 1) {
                            LauchBatchActivity.start(context, bean.getTable1().get(0).getfTaskID(), bean.getTable1().get(0).getfTaskType());
                        }
                    }
                }, getFragmentManager());
            }
        });
        subtaskLayoutFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemsDialogFragment item = new ItemsDialogFragment();
                item.show("任务类型", new String[]{"普通任务", "批量任务"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same choice handling as the SuperTextView listener, so clicks on the
                        // rest of the footer behave the same.
                        if (which == 0) { //前往普通任务
                            LaunchCommonTaskActivity.start(context, bean.getTable1().get(0).getfTaskID(), bean.getTable1().get(0).getfTaskType());
                        }
                        if (which == 1) {
                            LauchBatchActivity.start(context, bean.getTable1().get(0).getfTaskID(), bean.getTable1().get(0).getfTaskType());
                        }
                    }
                }, getFragmentManager());
            }
        });
        // The footer is added before the adapter is attached, so the add row shows below the
        // sub-task rows.
        subTaskAdapter.addFooterView(subtaskLayoutFoot);
        rvTaskDetailSubTaskList.setAdapter(subTaskAdapter);

        // Joins the finished and total counts, for example 3 and 5 give "3/5".
        tvTaskDetailSubTaskNum.setText(bean.getTable1().get(0).getFFinCount()+"/"+bean.getTable1().get(0).getFTotalCount());

        tvTaskDetailMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FIsAddTask value is turned into a boolean, true only when it equals 1.
                SubTaskListActivity.start(context, bean.getTable1().get(0).getfTaskID(), bean.getTable1().get(0).getFIsAddTask() == 1, bean.getTable1().get(0).getfTaskType());
            }
        });

        // Passing four nulls removes any compound drawables these views get from the layout.
        tvTaskDetailChargeMan.setCompoundDrawables(null, null, null, null);
        tvTaskDetailStartDate.setCompoundDrawables(null, null, null, null);
        tvTaskDetailStartTime.setCompoundDrawables(null, null, null, null);
        tvTaskDetailEndDate.setCompoundDrawables(null, null, null, null);
        tvTaskDetailEndTime.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings once the view hierarchy is gone, so the fields no longer point to
        // destroyed views.
        unbinder.unbind();
    }

    private void showPopupWindow(int position, List<String> images) {
        // The first call builds the popup and grabs the banner. Later calls skip that and only
        // reload the pages, so both branches end in showPhotoAds.
        if (popupWindow == null) {
            FrameLayout popView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);

            // Both dimensions are MATCH_PARENT, so the preview covers the whole window.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
            popupWindow.setFocusable(true);
            // 设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popView.findViewById(R.id.convenientBanner);
            showPhotoAds(images, position);
        } else {
            showPhotoAds(images, position);
        }
    }

    /**
     * Replaces the banner pages with the given images on every call. Looping is off, so swiping
     * stops at the first and last image. The two indicator drawables are the selected and the
     * normal dot, and the page listener does nothing.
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
        }, images)
                .setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onPageSelected(int index) {
                    }

                });
        // Jumps to the requested page with animation before the popup is shown.
        cBannerPhoto.setCurrentItem(position, true);
        // Anchored to the activity's decor view and centred with zero offsets, so the fragment
        // must be attached to an activity when this runs.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * A banner page that shows one image path. It is an inner class so it can reach the fragment's
     * popup, banner and context.
     */
    class ImageHolder extends Holder<String> {
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            // FIT_CENTER scales the whole image to fit inside the page without cropping.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an image closes the preview. The null check covers a holder whose
                    // click fires without a popup.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // A long press shows the banner's current page index as a toast. Returning
                    // false leaves the event unconsumed.
                    ToastUtil.showShort("" + cBannerPhoto.getCurrentItem());
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String path) {
            // Loads the path through GlideUtils into this page's PhotoView each time the banner
            // binds the page.
            GlideUtils.loadImage(context, path, imageView);
        }
    }
}
