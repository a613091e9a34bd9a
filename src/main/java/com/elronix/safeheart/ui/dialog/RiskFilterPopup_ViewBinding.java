/*
 * Connects RiskFilterPopup's annotated fields to the views of an inflated layout, and disconnects
 * them again. The constructor looks up each id in the source view, checks its type and writes it
 * straight into the target's field. unbind writes null back into every one of those fields and
 * then forgets the target, so a second unbind fails. This is why the popup's fields are not
 * private and are valid only between bind and unbind.
 */
package com.elronix.safeheart.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.CustomerCheckTextView;

public class RiskFilterPopup_ViewBinding<T extends RiskFilterPopup> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings that are already
   * released.
   */
  protected T target;

  /**
   * Must run on the UI thread. The source is the inflated popup content, and every view it needs
   * must be found inside that tree.
   */
  @UiThread
  public RiskFilterPopup_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class. The
    // quoted field name exists only to make that error message identify which field failed.
    target.ctvDialogRiskFilterDegreeOfContrlAll = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_degreeOfContrlAll, "field 'ctvDialogRiskFilterDegreeOfContrlAll'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterNotEnough = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_notEnough, "field 'ctvDialogRiskFilterNotEnough'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterControlled = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_controlled, "field 'ctvDialogRiskFilterControlled'", CustomerCheckTextView.class);
    target.llDialogRiskFilterTaskStatus = Utils.findRequiredViewAsType(source, R.id.ll_dialogRiskFilter_taskStatus, "field 'llDialogRiskFilterTaskStatus'", LinearLayout.class);
    target.ctvDialogRiskFilterStatusAll = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_statusAll, "field 'ctvDialogRiskFilterStatusAll'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterStatusOne = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_statusOne, "field 'ctvDialogRiskFilterStatusOne'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterStatusTwo = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_statusTwo, "field 'ctvDialogRiskFilterStatusTwo'", CustomerCheckTextView.class);
    target.tvDialogRiskFilterView5 = Utils.findRequiredViewAsType(source, R.id.tv_dialogRiskFilter_view5, "field 'tvDialogRiskFilterView5'", TextView.class);
    target.ctvDialogRiskFilterProgressAll = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_progressAll, "field 'ctvDialogRiskFilterProgressAll'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterUrgent = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_urgent, "field 'ctvDialogRiskFilterUrgent'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterNormal = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_normal, "field 'ctvDialogRiskFilterNormal'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterCommonly = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_commonly, "field 'ctvDialogRiskFilterCommonly'", CustomerCheckTextView.class);
    target.ctvDialogRiskFilterStatusUrgency = Utils.findRequiredViewAsType(source, R.id.ctv_dialogRiskFilter_statusUrgency, "field 'ctvDialogRiskFilterStatusUrgency'", CustomerCheckTextView.class);
    // Uses findRequiredView without a type check because the field is a plain View, so any view
    // with this id is accepted.
    target.vDialogRiskFilterView6 = Utils.findRequiredView(source, R.id.v_dialogRiskFilter_view6, "field 'vDialogRiskFilterView6'");
    target.sbDialogRiskFilterConfirm = Utils.findRequiredViewAsType(source, R.id.sb_dialogRiskFilter_confirm, "field 'sbDialogRiskFilterConfirm'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a second unbind fail immediately instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctvDialogRiskFilterDegreeOfContrlAll = null;
    target.ctvDialogRiskFilterNotEnough = null;
    target.ctvDialogRiskFilterControlled = null;
    target.llDialogRiskFilterTaskStatus = null;
    target.ctvDialogRiskFilterStatusAll = null;
    target.ctvDialogRiskFilterStatusOne = null;
    target.ctvDialogRiskFilterStatusTwo = null;
    target.tvDialogRiskFilterView5 = null;
    target.ctvDialogRiskFilterProgressAll = null;
    target.ctvDialogRiskFilterUrgent = null;
    target.ctvDialogRiskFilterNormal = null;
    target.ctvDialogRiskFilterCommonly = null;
    target.ctvDialogRiskFilterStatusUrgency = null;
    target.vDialogRiskFilterView6 = null;
    target.sbDialogRiskFilterConfirm = null;

    // Dropping the reference lets the popup be collected and arms the already-cleared check for
    // any later call.
    this.target = null;
  }
}
