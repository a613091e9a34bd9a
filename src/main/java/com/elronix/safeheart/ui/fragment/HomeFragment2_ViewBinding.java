/*
 * Connects HomeFragment2's annotated view fields to views found by id in its layout, and passes
 * taps on the school-name layout to the fragment's onViewClicked. The constructor does every
 * lookup at once and fails if a required view is missing or has the wrong type. unbind reverses
 * this by nulling each field and removing the click listener.
 */
package com.elronix.safeheart.ui.fragment;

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

import com.elronix.safeheart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeFragment2_ViewBinding<T extends HomeFragment2> implements Unbinder {
  protected T target;

  /**
   * Kept separately so that unbind can still remove the click listener after the target's field
   * has been cleared.
   */
  private View llHomeFg2SchoolNameView;

  @UiThread
  public HomeFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvHomeFg2Rv = Utils.findRequiredViewAsType(source, R.id.rv_homeFg2_rv, "field 'rvHomeFg2Rv'", RecyclerView.class);
    target.ivHomeFg2More = Utils.findRequiredViewAsType(source, R.id.iv_homeFg2_more, "field 'ivHomeFg2More'", ImageView.class);
    target.tvHomeFg2SchoolName = Utils.findRequiredViewAsType(source, R.id.tv_homeFg2_schoolName, "field 'tvHomeFg2SchoolName'", TextView.class);
    target.vHomeFg2Fit = Utils.findRequiredView(source, R.id.v_homeFg2_fit, "field 'vHomeFg2Fit'");
    target.pflHomeFg2Refresh = Utils.findRequiredViewAsType(source, R.id.pfl_homeFg2_refresh, "field 'pflHomeFg2Refresh'", PtrClassicFrameLayout.class);
    View view;
    // Looked up once and used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.ll_homeFg2_schoolName, "field 'llHomeFg2SchoolName' and method 'onViewClicked'");
    target.llHomeFg2SchoolName = Utils.castView(view, R.id.ll_homeFg2_schoolName, "field 'llHomeFg2SchoolName'", LinearLayout.class);
    llHomeFg2SchoolNameView = view;
    // The debouncing listener drops rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHomeFg2SchoolNameDropdown = Utils.findRequiredViewAsType(source, R.id.iv_homeFg2_schoolNameDropdown, "field 'ivHomeFg2SchoolNameDropdown'", ImageView.class);
    target.tvHomeFg2Name = Utils.findRequiredViewAsType(source, R.id.tv_homeFg2_name, "field 'tvHomeFg2Name'", TextView.class);
    target.tvHomeFg2Position = Utils.findRequiredViewAsType(source, R.id.tv_homeFg2_position, "field 'tvHomeFg2Position'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvHomeFg2Rv = null;
    target.ivHomeFg2More = null;
    target.tvHomeFg2SchoolName = null;
    target.vHomeFg2Fit = null;
    target.pflHomeFg2Refresh = null;
    target.llHomeFg2SchoolName = null;
    target.ivHomeFg2SchoolNameDropdown = null;
    target.tvHomeFg2Name = null;
    target.tvHomeFg2Position = null;

    llHomeFg2SchoolNameView.setOnClickListener(null);
    llHomeFg2SchoolNameView = null;

    this.target = null;
  }
}
