/*
 * Connects a DealDangerActivity to the many views in its layout: text and edit fields, two
 * RecyclerViews, layout containers, buttons and plain divider views. The constructor finds each
 * required view under the source view and assigns it to the matching target field, casting it to
 * that field's type unless the field is a plain View. Nine of the views also get a listener that
 * calls target.onViewClicked with the clicked view, and each of those is saved in a private field.
 * unbind clears every target field, removes the nine listeners through the saved copies, and then
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

/**
 * T admits DealDangerActivity or a subclass of it; because each field is assigned directly on the
 * target, none of the bound fields can be private there.
 */
public class DealDangerActivity_ViewBinding<T extends DealDangerActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, which uses that null to reject a
   * second call.
   */
  protected T target;

  /**
   * Saved type view, kept so unbind can remove its listener after the activity's field is nulled.
   */
  private View view2131231864;

  /**
   * Saved level view, for the same listener cleanup.
   */
  private View view2131231855;

  /**
   * Saved status view, for the same listener cleanup.
   */
  private View view2131231861;

  /**
   * Saved consequence edit field, for the same listener cleanup.
   */
  private View view2131230964;

  /**
   * Saved charge-man view, for the same listener cleanup.
   */
  private View view2131231850;

  /**
   * Saved submit button, for the same listener cleanup.
   */
  private View view2131231587;

  /**
   * Saved not-pass button, for the same listener cleanup.
   */
  private View view2131231585;

  /**
   * Saved pass button, for the same listener cleanup.
   */
  private View view2131231586;

  /**
   * Saved play view, for the same listener cleanup.
   */
  private View view2131231715;

  /**
   * Marked for the UI thread because it reads and modifies views.
   */
  @UiThread
  public DealDangerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong class; the
    // quoted text names the field in that exception's message, so a layout change that drops or
    // retypes any of these ids fails here at construction.
    target.tvRiskIdentificationTitleName = Utils.findRequiredViewAsType(source, R.id.tv_riskIdentification_titleName, "field 'tvRiskIdentificationTitleName'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvDealDangerNumber = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_number, "field 'tvDealDangerNumber'", TextView.class);
    target.tvDealDangerTime = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_time, "field 'tvDealDangerTime'", TextView.class);
    target.tvDealDangerDesc = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_desc, "field 'tvDealDangerDesc'", TextView.class);
    // The picture list is bound only as a RecyclerView; nothing here gives it an adapter or a
    // layout manager.
    target.rvDealDangerPic = Utils.findRequiredViewAsType(source, R.id.rv_dealDanger_pic, "field 'rvDealDangerPic'", RecyclerView.class);
    target.etDealDangerName = Utils.findRequiredViewAsType(source, R.id.et_dealDanger_name, "field 'etDealDangerName'", EditText.class);
    target.etDealDangerLocation = Utils.findRequiredViewAsType(source, R.id.et_dealDanger_location, "field 'etDealDangerLocation'", EditText.class);
    // Looked up and then cast in two steps because the same View is also needed for the listener
    // and for the private field.
    View view = Utils.findRequiredView(source, R.id.tv_dealDanger_type, "field 'tvDealDangerType' and method 'onViewClicked'");
    target.tvDealDangerType = Utils.castView(view, R.id.tv_dealDanger_type, "field 'tvDealDangerType'", TextView.class);
    view2131231864 = view;
    // The same pattern repeats for all nine clickable views: each listener sends the clicked view
    // to the single onViewClicked, so the activity must tell them apart by that argument. The
    // debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local variable is reused from here on; each earlier view stays reachable through its own
    // private field.
    view = Utils.findRequiredView(source, R.id.tv_dealDanger_level, "field 'tvDealDangerLevel' and method 'onViewClicked'");
    target.tvDealDangerLevel = Utils.castView(view, R.id.tv_dealDanger_level, "field 'tvDealDangerLevel'", TextView.class);
    view2131231855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dealDanger_status, "field 'tvDealDangerStatus' and method 'onViewClicked'");
    target.tvDealDangerStatus = Utils.castView(view, R.id.tv_dealDanger_status, "field 'tvDealDangerStatus'", TextView.class);
    view2131231861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // An EditText also gets a click listener, so its clicks reach onViewClicked just like those of
    // the text views.
    view = Utils.findRequiredView(source, R.id.et_dealDanger_consequence, "field 'etDealDangerConsequence' and method 'onViewClicked'");
    target.etDealDangerConsequence = Utils.castView(view, R.id.et_dealDanger_consequence, "field 'etDealDangerConsequence'", EditText.class);
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dealDanger_chargeMan, "field 'tvDealDangerChargeMan' and method 'onViewClicked'");
    target.tvDealDangerChargeMan = Utils.castView(view, R.id.tv_dealDanger_chargeMan, "field 'tvDealDangerChargeMan'", TextView.class);
    view2131231850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDealDangerDescribe = Utils.findRequiredViewAsType(source, R.id.et_dealDanger_describe, "field 'etDealDangerDescribe'", EditText.class);
    // The field is named sbSubmit rather than following the id, and the description text uses that
    // field name.
    view = Utils.findRequiredView(source, R.id.sb_dealDanger_submit, "field 'sbSubmit' and method 'onViewClicked'");
    target.sbSubmit = Utils.castView(view, R.id.sb_dealDanger_submit, "field 'sbSubmit'", SuperButton.class);
    view2131231587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These containers and the views up to the next clickable one are bound without listeners;
    // they only have to exist in the layout.
    target.llDealDangerBaseTypeInfo = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_baseTypeInfo, "field 'llDealDangerBaseTypeInfo'", LinearLayout.class);
    target.llDealDangerDealInfo = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_dealInfo, "field 'llDealDangerDealInfo'", LinearLayout.class);
    target.llDealDangerCheckInfo = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_checkInfo, "field 'llDealDangerCheckInfo'", LinearLayout.class);
    target.rlDealDangerStatus = Utils.findRequiredViewAsType(source, R.id.rl_dealDanger_status, "field 'rlDealDangerStatus'", RelativeLayout.class);
    target.rvDealDangerCheckPic = Utils.findRequiredViewAsType(source, R.id.rv_dealDanger_checkPic, "field 'rvDealDangerCheckPic'", RecyclerView.class);
    target.tvDealDangerName = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_name, "field 'tvDealDangerName'", TextView.class);
    target.tvDealDangerLocation = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_location, "field 'tvDealDangerLocation'", TextView.class);
    target.tvDealDangerType2 = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_type2, "field 'tvDealDangerType2'", TextView.class);
    target.tvDealDangerLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_level2, "field 'tvDealDangerLevel2'", TextView.class);
    target.tvDealDangerStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_status2, "field 'tvDealDangerStatus2'", TextView.class);
    target.tvDealDangerConsequence = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_consequence, "field 'tvDealDangerConsequence'", TextView.class);
    target.tvDealDangerChargeMan2 = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_chargeMan2, "field 'tvDealDangerChargeMan2'", TextView.class);
    target.tvDealDangerMeasure = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_measure, "field 'tvDealDangerMeasure'", TextView.class);
    target.llDealDangerCheckPic = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_checkPic, "field 'llDealDangerCheckPic'", LinearLayout.class);
    target.tvDealDangerDealDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_dealDesc2, "field 'tvDealDangerDealDesc2'", TextView.class);
    target.etDealDangerMeasure = Utils.findRequiredViewAsType(source, R.id.et_dealDanger_measure, "field 'etDealDangerMeasure'", EditText.class);
    // The not-pass and pass buttons feed the same handler as every other clickable view here.
    view = Utils.findRequiredView(source, R.id.sb_dealDanger_notPass, "field 'sbDealDangerNotPass' and method 'onViewClicked'");
    target.sbDealDangerNotPass = Utils.castView(view, R.id.sb_dealDanger_notPass, "field 'sbDealDangerNotPass'", SuperButton.class);
    view2131231585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_dealDanger_pass, "field 'sbDealDangerPass' and method 'onViewClicked'");
    target.sbDealDangerPass = Utils.castView(view, R.id.sb_dealDanger_pass, "field 'sbDealDangerPass'", SuperButton.class);
    view2131231586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDealDangerCheck = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_check, "field 'llDealDangerCheck'", LinearLayout.class);
    target.rlDealDangerLevel = Utils.findRequiredViewAsType(source, R.id.rl_dealDanger_level, "field 'rlDealDangerLevel'", RelativeLayout.class);
    target.rlDealDangerChargeMan = Utils.findRequiredViewAsType(source, R.id.rl_dealDanger_chargeMan, "field 'rlDealDangerChargeMan'", RelativeLayout.class);
    // A plain View field, so findRequiredView is used with no cast or type check.
    target.viewDealDangerChargeManLine = Utils.findRequiredView(source, R.id.view_dealDanger_chargeManLine, "field 'viewDealDangerChargeManLine'");
    target.viewDealDangerThickLine = Utils.findRequiredView(source, R.id.view_dealDanger_thickLine, "field 'viewDealDangerThickLine'");
    target.flDealDangerOpration = Utils.findRequiredViewAsType(source, R.id.fl_dealDanger_opration, "field 'flDealDangerOpration'", FrameLayout.class);
    target.viewDealDangerThickLine2 = Utils.findRequiredView(source, R.id.view_dealDanger_thickLine2, "field 'viewDealDangerThickLine2'");
    // The SuperTextView is the ninth and last view that gets a listener.
    view = Utils.findRequiredView(source, R.id.stv_dealDanger_play, "field 'stvDealDangerPlay' and method 'onViewClicked'");
    target.stvDealDangerPlay = Utils.castView(view, R.id.stv_dealDanger_play, "field 'stvDealDangerPlay'", SuperTextView.class);
    view2131231715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDealDangerPlay = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_play, "field 'llDealDangerPlay'", LinearLayout.class);
    target.rlDealDangerRoot = Utils.findRequiredViewAsType(source, R.id.rl_dealDanger_root, "field 'rlDealDangerRoot'", RelativeLayout.class);
    target.llDealDangerName = Utils.findRequiredViewAsType(source, R.id.ll_dealDanger_name, "field 'llDealDangerName'", LinearLayout.class);
    target.rlDealDangerType = Utils.findRequiredViewAsType(source, R.id.rl_dealDanger_type, "field 'rlDealDangerType'", RelativeLayout.class);
    target.viewDealDangerThickLine3 = Utils.findRequiredView(source, R.id.view_dealDanger_thickLine3, "field 'viewDealDangerThickLine3'");
    target.viewDealDangerThickLine4 = Utils.findRequiredView(source, R.id.view_dealDanger_thickLine4, "field 'viewDealDangerThickLine4'");
    target.viewDealDangerThickLine5 = Utils.findRequiredView(source, R.id.view_dealDanger_thickLine5, "field 'viewDealDangerThickLine5'");
    target.viewDealDangerThickLine6 = Utils.findRequiredView(source, R.id.view_dealDanger_thickLine6, "field 'viewDealDangerThickLine6'");
    // Last binding; any of the lookups above that fails leaves the earlier fields set and the
    // listeners attached, because nothing here rolls them back.
    target.tvDealDangerAddress = Utils.findRequiredViewAsType(source, R.id.tv_dealDanger_address, "field 'tvDealDangerAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call fails here instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so the activity keeps no references to
    // its views and code touching them after unbind sees null.
    target.tvRiskIdentificationTitleName = null;
    target.titleBar = null;
    target.tvDealDangerNumber = null;
    target.tvDealDangerTime = null;
    target.tvDealDangerDesc = null;
    target.rvDealDangerPic = null;
    target.etDealDangerName = null;
    target.etDealDangerLocation = null;
    target.tvDealDangerType = null;
    target.tvDealDangerLevel = null;
    target.tvDealDangerStatus = null;
    target.etDealDangerConsequence = null;
    target.tvDealDangerChargeMan = null;
    target.etDealDangerDescribe = null;
    target.sbSubmit = null;
    target.llDealDangerBaseTypeInfo = null;
    target.llDealDangerDealInfo = null;
    target.llDealDangerCheckInfo = null;
    target.rlDealDangerStatus = null;
    target.rvDealDangerCheckPic = null;
    target.tvDealDangerName = null;
    target.tvDealDangerLocation = null;
    target.tvDealDangerType2 = null;
    target.tvDealDangerLevel2 = null;
    target.tvDealDangerStatus2 = null;
    target.tvDealDangerConsequence = null;
    target.tvDealDangerChargeMan2 = null;
    target.tvDealDangerMeasure = null;
    target.llDealDangerCheckPic = null;
    target.tvDealDangerDealDesc2 = null;
    target.etDealDangerMeasure = null;
    target.sbDealDangerNotPass = null;
    target.sbDealDangerPass = null;
    target.llDealDangerCheck = null;
    target.rlDealDangerLevel = null;
    target.rlDealDangerChargeMan = null;
    target.viewDealDangerChargeManLine = null;
    target.viewDealDangerThickLine = null;
    target.flDealDangerOpration = null;
    target.viewDealDangerThickLine2 = null;
    target.stvDealDangerPlay = null;
    target.llDealDangerPlay = null;
    target.rlDealDangerRoot = null;
    target.llDealDangerName = null;
    target.rlDealDangerType = null;
    target.viewDealDangerThickLine3 = null;
    target.viewDealDangerThickLine4 = null;
    target.viewDealDangerThickLine5 = null;
    target.viewDealDangerThickLine6 = null;
    target.tvDealDangerAddress = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable; the private copies are needed because the target's fields were already nulled
    // above.
    view2131231864.setOnClickListener(null);
    view2131231864 = null;
    view2131231855.setOnClickListener(null);
    view2131231855 = null;
    view2131231861.setOnClickListener(null);
    view2131231861 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131231850.setOnClickListener(null);
    view2131231850 = null;
    view2131231587.setOnClickListener(null);
    view2131231587 = null;
    view2131231585.setOnClickListener(null);
    view2131231585 = null;
    view2131231586.setOnClickListener(null);
    view2131231586 = null;
    view2131231715.setOnClickListener(null);
    view2131231715 = null;

    // Cleared last; this is what makes a repeated unbind throw.
    this.target = null;
  }
}
