/*
 * Looks up a fixed set of views by ID inside a source view, stores each one in a field of the
 * target activity, and routes debounced clicks on the submit button to the activity's
 * onViewClicked. The constructor does all the binding at once, and unbind later clears every field
 * and the listener. unbind can run only once per instance, because it marks the bindings as
 * cleared when it finishes.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

public class RiskGovernDetailActivity_ViewBinding<T extends RiskGovernDetailActivity> implements Unbinder {
  /**
   * Stays set from the constructor until unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Holds the submit button's view so that unbind can still remove its click listener after the
   * activity's field has been cleared.
   */
  private View view2131231646;

  @UiThread
  public RiskGovernDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tvRiskIdentificationTitleName = Utils.findRequiredViewAsType(source, R.id.tv_riskIdentification_titleName, "field 'tvRiskIdentificationTitleName'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvRiskGovernDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_riskGovernDetail_num, "field 'tvRiskGovernDetailNum'", TextView.class);
    target.tvRiskGovernDetailName = Utils.findRequiredViewAsType(source, R.id.tv_riskGovernDetail_name, "field 'tvRiskGovernDetailName'", TextView.class);
    target.tvRiskGovernDetailLocation = Utils.findRequiredViewAsType(source, R.id.tv_riskGovernDetail_location, "field 'tvRiskGovernDetailLocation'", TextView.class);
    target.tvRiskGovernDetailChargeMan = Utils.findRequiredViewAsType(source, R.id.tv_riskGovernDetail_chargeMan, "field 'tvRiskGovernDetailChargeMan'", TextView.class);
    target.tvRiskGovernDetailControlMeasures = Utils.findRequiredViewAsType(source, R.id.tv_riskGovernDetail_controlMeasures, "field 'tvRiskGovernDetailControlMeasures'", TextView.class);
    target.rvRiskGovernDetailScenePic = Utils.findRequiredViewAsType(source, R.id.rv_riskGovernDetail_scenePic, "field 'rvRiskGovernDetailScenePic'", RecyclerView.class);
    target.rvRiskGovernDetailGovernPic = Utils.findRequiredViewAsType(source, R.id.rv_riskGovernDetail_governPic, "field 'rvRiskGovernDetailGovernPic'", RecyclerView.class);
    target.etRiskGovernDetailDesc = Utils.findRequiredViewAsType(source, R.id.et_riskGovernDetail_desc, "field 'etRiskGovernDetailDesc'", EditText.class);
    // Fetched as a plain View first so that the same object can be cast into the field and also be
    // given the listener.
    view = Utils.findRequiredView(source, R.id.sb_riskGovernDetail_submit, "field 'sbRiskGovernDetailSubmit' and method 'onViewClicked'");
    target.sbRiskGovernDetailSubmit = Utils.castView(view, R.id.sb_riskGovernDetail_submit, "field 'sbRiskGovernDetailSubmit'", SuperButton.class);
    view2131231646 = view;
    // A debouncing listener ignores a click that follows another one too closely, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRiskIdentificationTitleName = null;
    target.titleBar = null;
    target.tvRiskGovernDetailNum = null;
    target.tvRiskGovernDetailName = null;
    target.tvRiskGovernDetailLocation = null;
    target.tvRiskGovernDetailChargeMan = null;
    target.tvRiskGovernDetailControlMeasures = null;
    target.rvRiskGovernDetailScenePic = null;
    target.rvRiskGovernDetailGovernPic = null;
    target.etRiskGovernDetailDesc = null;
    target.sbRiskGovernDetailSubmit = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the activity.
    view2131231646.setOnClickListener(null);
    view2131231646 = null;

    this.target = null;
  }
}
