/*
 * Connects the activity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id in source, checks its type and assigns it to the target,
 * and the two clickable views get debounced listeners that forward to onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

/**
 * Generic over the activity type so a subclass can reuse the same binding.
 */
public class RiskIdentificationActivity_ViewBinding<T extends RiskIdentificationActivity> implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  protected T target;

  /**
   * The views that carry listeners are kept so unbind can detach those listeners.
   */
  private View rlRiskIdentificationTypeView;

  private View sbConfirmCommitView;

  @UiThread
  public RiskIdentificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The description string names the
    // field in the error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etRiskIdentificationTitle = Utils.findRequiredViewAsType(source, R.id.et_riskIdentification_title, "field 'etRiskIdentificationTitle'", EditText.class);
    // Found once, then cast and stored, so one view serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.rl_riskIdentification_type, "field 'rlRiskIdentificationType' and method 'onViewClicked'");
    target.rlRiskIdentificationType = Utils.castView(view, R.id.rl_riskIdentification_type, "field 'rlRiskIdentificationType'", RelativeLayout.class);
    rlRiskIdentificationTypeView = view;
    // Drops a click that arrives while a previous click is still being handled, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRiskIdentificationDescribe = Utils.findRequiredViewAsType(source, R.id.et_riskIdentification_describe, "field 'etRiskIdentificationDescribe'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sb_riskIdentification_submit, "field 'sbConfirmCommit' and method 'onViewClicked'");
    target.sbConfirmCommit = Utils.castView(view, R.id.sb_riskIdentification_submit, "field 'sbConfirmCommit'", SuperButton.class);
    sbConfirmCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvRiskIdentificationList = Utils.findRequiredViewAsType(source, R.id.rv_riskIdentification_list, "field 'rvRiskIdentificationList'", RecyclerView.class);
    target.tvRiskIdentificationTypeName = Utils.findRequiredViewAsType(source, R.id.tv_riskIdentification_typeName, "field 'tvRiskIdentificationTypeName'", TextView.class);
    target.ivBase = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivBase'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etRiskIdentificationTitle = null;
    target.rlRiskIdentificationType = null;
    target.etRiskIdentificationDescribe = null;
    target.sbConfirmCommit = null;
    target.rvRiskIdentificationList = null;
    target.tvRiskIdentificationTypeName = null;
    target.ivBase = null;

    // Detached so the views stop calling into the activity after unbinding.
    rlRiskIdentificationTypeView.setOnClickListener(null);
    rlRiskIdentificationTypeView = null;
    sbConfirmCommitView.setOnClickListener(null);
    sbConfirmCommitView = null;
  }
}
