/*
 * ButterKnife view binding for TaskDetailFragment2. The constructor looks up seven required views
 * by id in the given root and assigns them, cast to their types, to the fragment's fields. Unbind
 * sets those same fields to null and drops the target, so the binding can be cleared only once.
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

public class TaskDetailFragment2_ViewBinding<T extends TaskDetailFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public TaskDetailFragment2_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTaskDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_title, "field 'tvTaskDetailTitle'", TextView.class);
    target.tvTaskDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_desc, "field 'tvTaskDetailDesc'", TextView.class);
    target.rvTaskDetailEnclosure = Utils.findRequiredViewAsType(source, R.id.rv_taskDetail_enclosure, "field 'rvTaskDetailEnclosure'", RecyclerView.class);
    target.tvTaskDetailChargeMan = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_chargeMan, "field 'tvTaskDetailChargeMan'", TextView.class);
    target.tvTaskDetailStartTime = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_startTime, "field 'tvTaskDetailStartTime'", TextView.class);
    target.tvTaskDetailEndTime = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_endTime, "field 'tvTaskDetailEndTime'", TextView.class);
    target.tvTaskDetailCollaborator = Utils.findRequiredViewAsType(source, R.id.tv_taskDetail_collaborator, "field 'tvTaskDetailCollaborator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTaskDetailTitle = null;
    target.tvTaskDetailDesc = null;
    target.rvTaskDetailEnclosure = null;
    target.tvTaskDetailChargeMan = null;
    target.tvTaskDetailStartTime = null;
    target.tvTaskDetailEndTime = null;
    target.tvTaskDetailCollaborator = null;

    // Dropping the reference both releases the fragment and marks the binding as cleared for the
    // check above.
    this.target = null;
  }
}
