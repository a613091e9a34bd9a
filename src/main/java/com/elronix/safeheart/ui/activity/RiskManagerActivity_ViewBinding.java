/*
 * Connects RiskManagerActivity's view fields to the views with matching ids under the source view.
 * It attaches click listeners to four views, the add button and the three filter rows, and each of
 * them passes the click to onViewClicked. Those four views are also kept in fields so that unbind
 * can detach their listeners. unbind clears every field it set, and a second call throws
 * IllegalStateException.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

public class RiskManagerActivity_ViewBinding<T extends RiskManagerActivity> implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks it for null to detect a second call.
   */
  protected T target;

  /**
   * The four clickable views are held here only so unbind can remove their listeners.
   */
  private View view2131231192;

  private View view2131231311;

  private View view2131231309;

  private View view2131231310;

  @UiThread
  public RiskManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each of the four clickable views in turn.
    View view;
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvRiskManagerTitle = Utils.findRequiredViewAsType(source, R.id.tv_riskManager_title, "field 'tvRiskManagerTitle'", TextView.class);
    // The view is looked up first and cast afterwards, because the uncast reference is also kept
    // for removing its listener later.
    view = Utils.findRequiredView(source, R.id.iv_riskManager_add, "field 'ivRiskManagerAdd' and method 'onViewClicked'");
    target.ivRiskManagerAdd = Utils.castView(view, R.id.iv_riskManager_add, "field 'ivRiskManagerAdd'", ImageView.class);
    view2131231192 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not open the screen or a popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvRiskManagerFilter3 = Utils.findRequiredViewAsType(source, R.id.tv_riskManager_filter3, "field 'tvRiskManagerFilter3'", TextView.class);
    target.ivRiskManagerFilter3 = Utils.findRequiredViewAsType(source, R.id.iv_riskManager_filter3, "field 'ivRiskManagerFilter3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_riskManager_filter3, "field 'llRiskManagerFilter3' and method 'onViewClicked'");
    target.llRiskManagerFilter3 = Utils.castView(view, R.id.ll_riskManager_filter3, "field 'llRiskManagerFilter3'", LinearLayout.class);
    view2131231311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiskManagerFilter1 = Utils.findRequiredViewAsType(source, R.id.tv_riskManager_filter1, "field 'tvRiskManagerFilter1'", TextView.class);
    target.ivRiskManagerFilter1 = Utils.findRequiredViewAsType(source, R.id.iv_riskManager_filter1, "field 'ivRiskManagerFilter1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_riskManager_filter1, "field 'llRiskManagerFilter1' and method 'onViewClicked'");
    target.llRiskManagerFilter1 = Utils.castView(view, R.id.ll_riskManager_filter1, "field 'llRiskManagerFilter1'", LinearLayout.class);
    view2131231309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiskManagerFilter2 = Utils.findRequiredViewAsType(source, R.id.tv_riskManager_filter2, "field 'tvRiskManagerFilter2'", TextView.class);
    target.ivRiskManagerFilter2 = Utils.findRequiredViewAsType(source, R.id.iv_riskManager_filter2, "field 'ivRiskManagerFilter2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_riskManager_filter2, "field 'llRiskManagerFilter2' and method 'onViewClicked'");
    target.llRiskManagerFilter2 = Utils.castView(view, R.id.ll_riskManager_filter2, "field 'llRiskManagerFilter2'", LinearLayout.class);
    view2131231310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiskManagerTotal = Utils.findRequiredViewAsType(source, R.id.tv_riskManager_total, "field 'tvRiskManagerTotal'", TextView.class);
    target.rvRiskManagerRv = Utils.findRequiredViewAsType(source, R.id.rv_riskManager_rv, "field 'rvRiskManagerRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its views after unbinding.
    target.ivClose = null;
    target.tvRiskManagerTitle = null;
    target.ivRiskManagerAdd = null;
    target.titleBar = null;
    target.tvRiskManagerFilter3 = null;
    target.ivRiskManagerFilter3 = null;
    target.llRiskManagerFilter3 = null;
    target.tvRiskManagerFilter1 = null;
    target.ivRiskManagerFilter1 = null;
    target.llRiskManagerFilter1 = null;
    target.tvRiskManagerFilter2 = null;
    target.ivRiskManagerFilter2 = null;
    target.llRiskManagerFilter2 = null;
    target.tvRiskManagerTotal = null;
    target.rvRiskManagerRv = null;

    // The listeners hold the target, so they are detached before the view references are dropped.
    view2131231192.setOnClickListener(null);
    view2131231192 = null;
    view2131231311.setOnClickListener(null);
    view2131231311 = null;
    view2131231309.setOnClickListener(null);
    view2131231309 = null;
    view2131231310.setOnClickListener(null);
    view2131231310 = null;

    this.target = null;
  }
}
