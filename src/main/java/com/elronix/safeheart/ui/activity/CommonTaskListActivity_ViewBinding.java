/*
 * Wires the views of a CommonTaskListActivity layout into the activity's fields, and routes clicks
 * on the filter label to onViewClicked. unbind undoes this. The constructor looks up each view by
 * id under source and keeps the filter view so its click listener can be removed later. unbind
 * must follow construction and may run once; a second call throws because target is already null.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

public class CommonTaskListActivity_ViewBinding<T extends CommonTaskListActivity> implements Unbinder {
  protected T target;

  private View view2131231812;

  @UiThread
  public CommonTaskListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing under source or the view has the wrong
    // type, and the error quotes the field description given.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvCommonTaskListView2 = Utils.findRequiredViewAsType(source, R.id.tv_commonTaskList_view2, "field 'tvCommonTaskListView2'", TextView.class);
    target.tvCommonTaskListStatisticsRangeForDate = Utils.findRequiredViewAsType(source, R.id.tv_commonTaskList_statisticsRangeForDate, "field 'tvCommonTaskListStatisticsRangeForDate'", TextView.class);
    target.tvCommonTaskListStatisticsRangeForPosition = Utils.findRequiredViewAsType(source, R.id.tv_commonTaskList_statisticsRangeForPosition, "field 'tvCommonTaskListStatisticsRangeForPosition'", TextView.class);
    // The filter view is fetched untyped first, so the same instance can be cast into the field
    // and also kept for detaching its listener in unbind.
    View view = Utils.findRequiredView(source, R.id.tv_commonTaskList_filter, "field 'tvCommonTaskListFilter' and method 'onViewClicked'");
    target.tvCommonTaskListFilter = Utils.castView(view, R.id.tv_commonTaskList_filter, "field 'tvCommonTaskListFilter'", TextView.class);
    view2131231812 = view;
    // The debouncing listener ignores a repeat click until the current one has been handled, so
    // rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCommonTaskListView1 = Utils.findRequiredViewAsType(source, R.id.tv_commonTaskList_view1, "field 'tvCommonTaskListView1'", TextView.class);
    target.rvCommonTaskListRv = Utils.findRequiredViewAsType(source, R.id.rv_commonTaskList_rv, "field 'rvCommonTaskListRv'", RecyclerView.class);
    target.tvMsgListTitle = Utils.findRequiredViewAsType(source, R.id.tv_msgList_title, "field 'tvMsgListTitle'", TextView.class);
    target.tvCommonTaskListTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_commonTaskList_totalNum, "field 'tvCommonTaskListTotalNum'", TextView.class);
    target.tvCommonTaskListStatus = Utils.findRequiredViewAsType(source, R.id.tv_commonTaskList_status, "field 'tvCommonTaskListStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so this null check is what rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvCommonTaskListView2 = null;
    target.tvCommonTaskListStatisticsRangeForDate = null;
    target.tvCommonTaskListStatisticsRangeForPosition = null;
    target.tvCommonTaskListFilter = null;
    target.tvCommonTaskListView1 = null;
    target.rvCommonTaskListRv = null;
    target.tvMsgListTitle = null;
    target.tvCommonTaskListTotalNum = null;
    target.tvCommonTaskListStatus = null;

    // Detaching the listener drops the anonymous class's reference to target, so the view no
    // longer holds the activity.
    view2131231812.setOnClickListener(null);
    view2131231812 = null;

    this.target = null;
  }
}
