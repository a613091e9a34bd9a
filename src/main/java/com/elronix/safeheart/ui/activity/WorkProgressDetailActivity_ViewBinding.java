/*
 * Butter Knife view binding for WorkProgressDetailActivity. The constructor looks up twelve views
 * by id in the given root view and stores each in the matching activity field. unbind sets all of
 * them back to null and drops the activity reference, so the views cannot be used or released
 * again afterwards.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haozhang.lib.SlantedTextView;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

/**
 * Generic over T so a subclass of the activity can reuse this binding.
 */
public class WorkProgressDetailActivity_ViewBinding<T extends WorkProgressDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent or the view has a different type; the quoted field name
   * is used in that error message.
   */
  @UiThread
  public WorkProgressDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvMyTaskTransferTitleName = Utils.findRequiredViewAsType(source, R.id.tv_myTaskTransfer_titleName, "field 'tvMyTaskTransferTitleName'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivWorkProgressDetailIcon = Utils.findRequiredViewAsType(source, R.id.iv_workProgressDetail_icon, "field 'ivWorkProgressDetailIcon'", ImageView.class);
    target.ivWorkProgressDetailTitle = Utils.findRequiredViewAsType(source, R.id.iv_workProgressDetail_title, "field 'ivWorkProgressDetailTitle'", TextView.class);
    target.tvWorkProgressDetailProgress = Utils.findRequiredViewAsType(source, R.id.tv_workProgressDetail_progress, "field 'tvWorkProgressDetailProgress'", TextView.class);
    target.llWorkProgressDetailTitleAndProgress = Utils.findRequiredViewAsType(source, R.id.ll_workProgressDetail_titleAndProgress, "field 'llWorkProgressDetailTitleAndProgress'", LinearLayout.class);
    target.stvItemWorkProgressDetailStatus = Utils.findRequiredViewAsType(source, R.id.stv_itemWorkProgressDetail_status, "field 'stvItemWorkProgressDetailStatus'", SlantedTextView.class);
    target.tvItemWorkProgressDetailCollaborator = Utils.findRequiredViewAsType(source, R.id.tv_itemWorkProgressDetail_collaborator, "field 'tvItemWorkProgressDetailCollaborator'", TextView.class);
    target.tvItemWorkProgressDetailSubWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_itemWorkProgressDetail_subWorkNum, "field 'tvItemWorkProgressDetailSubWorkNum'", TextView.class);
    target.tvItemWorkProgressDetailCompletedNum = Utils.findRequiredViewAsType(source, R.id.tv_itemWorkProgressDetail_completedNum, "field 'tvItemWorkProgressDetailCompletedNum'", TextView.class);
    target.rvItemWorkProgressDetailRv = Utils.findRequiredViewAsType(source, R.id.rv_itemWorkProgressDetail_rv, "field 'rvItemWorkProgressDetailRv'", RecyclerView.class);
  }

  /**
   * A second call throws IllegalStateException because target is cleared at the end of the first;
   * subclasses that override it must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.tvMyTaskTransferTitleName = null;
    target.titleBar = null;
    target.ivWorkProgressDetailIcon = null;
    target.ivWorkProgressDetailTitle = null;
    target.tvWorkProgressDetailProgress = null;
    target.llWorkProgressDetailTitleAndProgress = null;
    target.stvItemWorkProgressDetailStatus = null;
    target.tvItemWorkProgressDetailCollaborator = null;
    target.tvItemWorkProgressDetailSubWorkNum = null;
    target.tvItemWorkProgressDetailCompletedNum = null;
    target.rvItemWorkProgressDetailRv = null;

    // Clearing the reference is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
