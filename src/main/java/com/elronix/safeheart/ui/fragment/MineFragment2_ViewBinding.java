/*
 * Connects a MineFragment2's eleven view fields to the views under a layout root and wires four of
 * them for clicks. Each clickable view gets a debouncing listener that forwards to
 * target.onViewClicked, and it is also kept in a private field. unbind nulls the bound fields,
 * detaches the four listeners and clears target, and it may run only once.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;

public class MineFragment2_ViewBinding<T extends MineFragment2> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * The four View fields keep the clickable views so unbind can detach their listeners; each lives
   * from the constructor until unbind.
   */
  private View view2131231177;

  private View view2131232108;

  private View view2131232107;

  private View view2131231178;

  @UiThread
  public MineFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up as a plain View first, so the same reference can be cast for the
    // field, stored, and given its listener.
    view = Utils.findRequiredView(source, R.id.iv_mineFg2_icon, "field 'ivMineFg2Icon' and method 'onViewClicked'");
    target.ivMineFg2Icon = Utils.castView(view, R.id.iv_mineFg2_icon, "field 'ivMineFg2Icon'", ImageView.class);
    view2131231177 = view;
    // All four listeners call the same onViewClicked, so the fragment must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMineFg2Rv = Utils.findRequiredViewAsType(source, R.id.rv_mineFg2_rv, "field 'rvMineFg2Rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mineFg2_exitLogin, "field 'tvMineFg2ExitLogin' and method 'onViewClicked'");
    target.tvMineFg2ExitLogin = Utils.castView(view, R.id.tv_mineFg2_exitLogin, "field 'tvMineFg2ExitLogin'", TextView.class);
    view2131232108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMineFg2Name = Utils.findRequiredViewAsType(source, R.id.tv_mineFg2_name, "field 'tvMineFg2Name'", TextView.class);
    target.tvMineFg2WechatName = Utils.findRequiredViewAsType(source, R.id.tv_mineFg2_wechatName, "field 'tvMineFg2WechatName'", TextView.class);
    target.tvMineFg2SchoolName = Utils.findRequiredViewAsType(source, R.id.tv_mineFg2_schoolName, "field 'tvMineFg2SchoolName'", TextView.class);
    target.tvMineFg2PositionName = Utils.findRequiredViewAsType(source, R.id.tv_mineFg2_positionName, "field 'tvMineFg2PositionName'", TextView.class);
    // Uses the untyped lookup, so this field is a plain View; the lookup only checks that the id
    // exists under source.
    target.vMineFg2Fit = Utils.findRequiredView(source, R.id.v_mineFg2_fit, "field 'vMineFg2Fit'");
    view = Utils.findRequiredView(source, R.id.tv_mineFg2_changePwd, "field 'tvMineFg2ChangePwd' and method 'onViewClicked'");
    target.tvMineFg2ChangePwd = Utils.castView(view, R.id.tv_mineFg2_changePwd, "field 'tvMineFg2ChangePwd'", TextView.class);
    view2131232107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMineFg2Score = Utils.findRequiredViewAsType(source, R.id.tv_mineFg2_score, "field 'tvMineFg2Score'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mineFg2_qrCode, "field 'ivMineFg2QrCode' and method 'onViewClicked'");
    target.ivMineFg2QrCode = Utils.castView(view, R.id.iv_mineFg2_qrCode, "field 'ivMineFg2QrCode'", ImageView.class);
    view2131231178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, before the listener fields, already null, would be
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMineFg2Icon = null;
    target.rvMineFg2Rv = null;
    target.tvMineFg2ExitLogin = null;
    target.tvMineFg2Name = null;
    target.tvMineFg2WechatName = null;
    target.tvMineFg2SchoolName = null;
    target.tvMineFg2PositionName = null;
    target.vMineFg2Fit = null;
    target.tvMineFg2ChangePwd = null;
    target.tvMineFg2Score = null;
    target.ivMineFg2QrCode = null;

    // The listeners capture target, so they are removed to stop the views from keeping the
    // fragment reachable.
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131232108.setOnClickListener(null);
    view2131232108 = null;
    view2131232107.setOnClickListener(null);
    view2131232107 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;

    // Cleared last so that any later unbind call reaches the guard.
    this.target = null;
  }
}
