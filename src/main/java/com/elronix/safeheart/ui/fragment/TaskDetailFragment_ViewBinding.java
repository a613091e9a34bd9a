/*
 * Does the same for TaskDetailFragment, which has thirteen bound fields. Besides the attachment
 * RecyclerView, they cover the title, description, charge and creator labels, start and end times
 * and dates, and the sub-task label, count and list. The constructor assigns all of them and
 * unbind nulls all of them along with the target, so the expected order is to construct first and
 * then unbind exactly once.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;

public class TaskDetailFragment_ViewBinding<T extends TaskDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TaskDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTaskDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_title, "field 'tvTaskDetailTitle'", TextView.class);
    target.tvTaskDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_desc, "field 'tvTaskDetailDesc'", TextView.class);
    target.rvTaskDetailEnclosure = Utils.findRequiredViewAsType(source, R.id.rv_taskDetail_enclosure, "field 'rvTaskDetailEnclosure'", RecyclerView.class);
    target.tvTaskDetailChargeMan = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_chargeMan, "field 'tvTaskDetailChargeMan'", TextView.class);
    target.tvTaskDetailCreateMan = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_createMan, "field 'tvTaskDetailCreateMan'", TextView.class);
    target.tvTaskDetailStartTime = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_startTime, "field 'tvTaskDetailStartTime'", TextView.class);
    target.tvTaskDetailStartDate = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_startDate, "field 'tvTaskDetailStartDate'", TextView.class);
    target.tvTaskDetailEndTime = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_endTime, "field 'tvTaskDetailEndTime'", TextView.class);
    target.tvTaskDetailEndDate = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_endDate, "field 'tvTaskDetailEndDate'", TextView.class);
    target.tvTaskDetailSubTask = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_subTask, "field 'tvTaskDetailSubTask'", TextView.class);
    target.tvTaskDetailMore = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_more, "field 'tvTaskDetailMore'", TextView.class);
    target.tvTaskDetailSubTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_subTaskNum, "field 'tvTaskDetailSubTaskNum'", TextView.class);
    target.rvTaskDetailSubTaskList = Utils.findRequiredViewAsType(source, R.id.rv_taskDetail_subTaskList, "field 'rvTaskDetailSubTaskList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guards against a double unbind, because the target is null only after an earlier call
    // has completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is cleared here, so after unbind the fragment must
    // not touch any of them until a new binding is made.
    target.tvTaskDetailTitle = null;
    target.tvTaskDetailDesc = null;
    target.rvTaskDetailEnclosure = null;
    target.tvTaskDetailChargeMan = null;
    target.tvTaskDetailCreateMan = null;
    target.tvTaskDetailStartTime = null;
    target.tvTaskDetailStartDate = null;
    target.tvTaskDetailEndTime = null;
    target.tvTaskDetailEndDate = null;
    target.tvTaskDetailSubTask = null;
    target.tvTaskDetailMore = null;
    target.tvTaskDetailSubTaskNum = null;
    target.rvTaskDetailSubTaskList = null;

    // Clearing the target last is what arms the guard above, and it also releases this binding's
    // hold on the fragment.
    this.target = null;
  }
}
