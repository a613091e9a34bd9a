/*
 * Connects a HomeFragment's view fields to the views in a layout root, wires its click handling,
 * and can later undo both. The constructor finds each required view by id under source, casts it
 * to the field's type and assigns it to target. Five of those views also get a debouncing click
 * listener that forwards to target.onViewClicked, and each of them is also kept in its own private
 * field. unbind clears the fields and detaches those listeners, and it may run only once per
 * binding.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.ProgressWheel;

/**
 * T may be HomeFragment or any subclass, so the bound fields and onViewClicked are reached through
 * the subclass instance.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * The five View fields like this one keep the clickable views, so unbind can remove their
   * listeners without searching the layout again; each is set in the constructor and nulled in
   * unbind.
   */
  private View view2131231323;

  private View view2131231322;

  private View view2131231196;

  private View view2131232193;

  private View view2131231321;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if no view with this id exists under source or if it is not of
    // the given class; the quoted text names the field in that error.
    target.rcvModule = Utils.findRequiredViewAsType(source, R.id.rcv_module, "field 'rcvModule'", RecyclerView.class);
    target.rcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'rcvNews'", RecyclerView.class);
    // For clickable views the lookup and the cast are separate steps, so the same View reference
    // can be stored and given a listener; the description names both the field and the handler for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ll_waiting_modify_hidden_trouble, "field 'llWaitingModifyHiddenTrouble' and method 'onViewClicked'");
    target.llWaitingModifyHiddenTrouble = Utils.castView(view, R.id.ll_waiting_modify_hidden_trouble, "field 'llWaitingModifyHiddenTrouble'", LinearLayout.class);
    view2131231323 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession and passes the rest to
    // doClick; every handler here calls the same onViewClicked, so the fragment must tell the
    // views apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_waiting_check, "field 'llWaitingCheck' and method 'onViewClicked'");
    target.llWaitingCheck = Utils.castView(view, R.id.ll_waiting_check, "field 'llWaitingCheck'", LinearLayout.class);
    view2131231322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myScrollview = Utils.findRequiredViewAsType(source, R.id.myscrollview, "field 'myScrollview'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_arrow, "field 'ivSelectArrow' and method 'onViewClicked'");
    target.ivSelectArrow = Utils.castView(view, R.id.iv_select_arrow, "field 'ivSelectArrow'", ImageView.class);
    view2131231196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_station_name, "field 'tvStationName' and method 'onViewClicked'");
    target.tvStationName = Utils.castView(view, R.id.tv_station_name, "field 'tvStationName'", TextView.class);
    view2131232193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwCurrentValue = Utils.findRequiredViewAsType(source, R.id.pw_current_value, "field 'pwCurrentValue'", ProgressWheel.class);
    target.btnWaitModifyNum = Utils.findRequiredViewAsType(source, R.id.btn_wait_modify_num, "field 'btnWaitModifyNum'", TextView.class);
    target.btnInspectionNum = Utils.findRequiredViewAsType(source, R.id.btn_inspection_num, "field 'btnInspectionNum'", TextView.class);
    target.btnUnreadMsgNum = Utils.findRequiredViewAsType(source, R.id.btn_unread_msg_num, "field 'btnUnreadMsgNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_unread_msg, "field 'llUnreadMsg' and method 'onViewClicked'");
    target.llUnreadMsg = Utils.castView(view, R.id.ll_unread_msg, "field 'llUnreadMsg'", LinearLayout.class);
    view2131231321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFgHomePageUnit = Utils.findRequiredViewAsType(source, R.id.tv_fgHomePage_unit, "field 'tvFgHomePageUnit'", TextView.class);
    target.tvFgHomePagePositionAndName = Utils.findRequiredViewAsType(source, R.id.tv_fgHomePage_positionAndName, "field 'tvFgHomePagePositionAndName'", TextView.class);
    target.tvWaitingModifyHiddenTrouble = Utils.findRequiredViewAsType(source, R.id.tv_waiting_modify_hidden_trouble, "field 'tvWaitingModifyHiddenTrouble'", TextView.class);
    target.tvWaitingCheck = Utils.findRequiredViewAsType(source, R.id.tv_waiting_check, "field 'tvWaitingCheck'", TextView.class);
    target.tvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the listener fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, HomeFragment code that touches these fields sees null, so it must not run
    // between unbind and the next binding.
    target.rcvModule = null;
    target.rcvNews = null;
    target.llWaitingModifyHiddenTrouble = null;
    target.llWaitingCheck = null;
    target.myScrollview = null;
    target.ivSelectArrow = null;
    target.tvStationName = null;
    target.pwCurrentValue = null;
    target.btnWaitModifyNum = null;
    target.btnInspectionNum = null;
    target.btnUnreadMsgNum = null;
    target.llUnreadMsg = null;
    target.tvFgHomePageUnit = null;
    target.tvFgHomePagePositionAndName = null;
    target.tvWaitingModifyHiddenTrouble = null;
    target.tvWaitingCheck = null;
    target.tvUnreadMsg = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the fragment
    // reachable from its old view hierarchy.
    view2131231323.setOnClickListener(null);
    view2131231323 = null;
    view2131231322.setOnClickListener(null);
    view2131231322 = null;
    view2131231196.setOnClickListener(null);
    view2131231196 = null;
    view2131232193.setOnClickListener(null);
    view2131232193 = null;
    view2131231321.setOnClickListener(null);
    view2131231321 = null;

    // Clearing target last is what makes a repeated unbind hit the guard above.
    this.target = null;
  }
}
