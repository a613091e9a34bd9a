/*
 * Connects HomeFragment3's view fields to the views under a given root by id, and routes taps on
 * the school and employee names to its onViewClicked. Each lookup requires the view to exist and,
 * for typed fields, to have the stated class. The message strings name the field and method for
 * the error. unbind reverses all of this once: it clears every field and both listeners, and a
 * second call throws IllegalStateException.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;
import com.youth.banner.Banner;

public class HomeFragment3_ViewBinding<T extends HomeFragment3> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The school-name view, kept so that unbind can remove its click listener.
   */
  private View view2131231916;

  /**
   * The employee-name view, kept for the same reason.
   */
  private View view2131231913;

  @UiThread
  public HomeFragment3_ViewBinding(final T target, View source) {
    this.target = target;

    target.vHomeFg2Fit = Utils.findRequiredView(source, R.id.v_homeFg2_fit, "field 'vHomeFg2Fit'");
    target.bnHomeFg2Banner = Utils.findRequiredViewAsType(source, R.id.bn_homeFg2_banner, "field 'bnHomeFg2Banner'", Banner.class);
    target.rvHomeFg2Rv = Utils.findRequiredViewAsType(source, R.id.rv_homeFg2_rv, "field 'rvHomeFg2Rv'", RecyclerView.class);
    target.rvHomeFg2Notice = Utils.findRequiredViewAsType(source, R.id.rv_homeFg2_notice, "field 'rvHomeFg2Notice'", RecyclerView.class);
    target.nsvHomeFg2Sv = Utils.findRequiredViewAsType(source, R.id.nsv_homeFg2_sv, "field 'nsvHomeFg2Sv'", NestedScrollView.class);
    target.rlHomeFg2TopBar = Utils.findRequiredViewAsType(source, R.id.rl_homeFg2_topBar, "field 'rlHomeFg2TopBar'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, so the listener goes on the same
    // view that is stored in the field.
    View view = Utils.findRequiredView(source, R.id.tv_homeFg2_schoolName, "field 'tvHomeFg2SchoolName' and method 'onViewClicked'");
    target.tvHomeFg2SchoolName = Utils.castView(view, R.id.tv_homeFg2_schoolName, "field 'tvHomeFg2SchoolName'", TextView.class);
    view2131231916 = view;
    // DebouncingOnClickListener ignores taps that repeat in quick succession before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_homeFg2_emplName, "field 'tvHomeFg2EmplName' and method 'onViewClicked'");
    target.tvHomeFg2EmplName = Utils.castView(view, R.id.tv_homeFg2_emplName, "field 'tvHomeFg2EmplName'", TextView.class);
    view2131231913 = view;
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
    // A local copy, so the null check and the clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vHomeFg2Fit = null;
    target.bnHomeFg2Banner = null;
    target.rvHomeFg2Rv = null;
    target.rvHomeFg2Notice = null;
    target.nsvHomeFg2Sv = null;
    target.rlHomeFg2TopBar = null;
    target.tvHomeFg2SchoolName = null;
    target.tvHomeFg2EmplName = null;

    // Removing the listeners means these views no longer hold the anonymous listeners that
    // reference the fragment.
    view2131231916.setOnClickListener(null);
    view2131231916 = null;
    view2131231913.setOnClickListener(null);
    view2131231913 = null;

    this.target = null;
  }
}
