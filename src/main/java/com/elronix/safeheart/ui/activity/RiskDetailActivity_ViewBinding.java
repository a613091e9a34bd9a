/*
 * Binds the risk detail screen's views to the fields of a RiskDetailActivity and wires four of
 * them to its click handler. The constructor looks up every view by id under the given root and
 * stores it on the target. The add-record, name-right, LEC-level-expand and submit views also get
 * listeners that forward taps to the activity's onViewClicked. Those four views are kept in this
 * object so that unbind can later detach the listeners, null every target field and mark the
 * binding as cleared.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

public class RiskDetailActivity_ViewBinding<T extends RiskDetailActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; unbind uses null here to tell that the bindings were
   * already released.
   */
  protected T target;

  /**
   * References to the four clickable views are kept only so unbind can remove their listeners
   * after the target's own fields have been nulled.
   */
  private View viewAddRecord;

  private View viewNameRight;

  private View viewLecLevelExpand;

  private View viewSubmit;

  /**
   * Must run on the UI thread with a root view whose layout holds every id below. A required
   * lookup that finds no view throws, and the quoted text names the field in that error.
   */
  @UiThread
  public RiskDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvRiskIdentificationTitleName = Utils.findRequiredViewAsType(source, R.id.tv_riskIdentification_titleName, "field 'tvRiskIdentificationTitleName'", TextView.class);
    // The clickable views are found and cast in two steps, because the same view is needed both
    // for the typed field and for the listener.
    View view = Utils.findRequiredView(source, R.id.tv_riskDetail_addRecord, "field 'tvRiskDetailAddRecord' and method 'onViewClicked'");
    target.tvRiskDetailAddRecord = Utils.castView(view, R.id.tv_riskDetail_addRecord, "field 'tvRiskDetailAddRecord'", TextView.class);
    viewAddRecord = view;
    // The debouncing listener drops repeat taps that come before it re-enables, so a quick double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onViewClicked, so the activity must tell the taps apart
        // by the view it is passed.
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvRiskDetailNumber = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_number, "field 'tvRiskDetailNumber'", TextView.class);
    target.tvRiskDetailNameLeft = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_nameLeft, "field 'tvRiskDetailNameLeft'", TextView.class);
    // The local view variable is reused for each clickable view; the field copy is taken before it
    // is overwritten.
    view = Utils.findRequiredView(source, R.id.tv_riskDetail_nameRight, "field 'tvRiskDetailNameRight' and method 'onViewClicked'");
    target.tvRiskDetailNameRight = Utils.castView(view, R.id.tv_riskDetail_nameRight, "field 'tvRiskDetailNameRight'", TextView.class);
    viewNameRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiskDetailLocationLeft = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_locationLeft, "field 'tvRiskDetailLocationLeft'", TextView.class);
    // The location and person-in-charge values are bound as EditText, so they can be edited,
    // unlike the TextView labels beside them.
    target.etRiskDetailLocationRight = Utils.findRequiredViewAsType(source, R.id.et_riskDetail_locationRight, "field 'etRiskDetailLocationRight'", EditText.class);
    target.tvRiskDetailChargeLeft = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_chargeLeft, "field 'tvRiskDetailChargeLeft'", TextView.class);
    target.etRiskDetailChargeManRight = Utils.findRequiredViewAsType(source, R.id.et_riskDetail_chargeManRight, "field 'etRiskDetailChargeManRight'", EditText.class);
    target.tvRiskDetailRiskFactor = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_riskFactor, "field 'tvRiskDetailRiskFactor'", TextView.class);
    target.tvRiskDetailRiskType = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_riskType, "field 'tvRiskDetailRiskType'", TextView.class);
    target.tvRiskDetailConsequence = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_consequence, "field 'tvRiskDetailConsequence'", TextView.class);
    target.rvRiskDetailPhotoOfTheScene = Utils.findRequiredViewAsType(source, R.id.rv_riskDetail_photoOfTheScene, "field 'rvRiskDetailPhotoOfTheScene'", RecyclerView.class);
    target.rvRiskDetailControlMeasures = Utils.findRequiredViewAsType(source, R.id.rv_riskDetail_controlMeasures, "field 'rvRiskDetailControlMeasures'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_riskDetail_lecLevelExpand, "field 'tvRiskDetailLecLevelExpand' and method 'onViewClicked'");
    target.tvRiskDetailLecLevelExpand = Utils.castView(view, R.id.tv_riskDetail_lecLevelExpand, "field 'tvRiskDetailLecLevelExpand'", TextView.class);
    viewLecLevelExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRiskDetailLecLevel = Utils.findRequiredViewAsType(source, R.id.ll_riskDetail_lecLevel, "field 'llRiskDetailLecLevel'", LinearLayout.class);
    target.rvRiskDetailLecLevel = Utils.findRequiredViewAsType(source, R.id.rv_riskDetail_lecLevel, "field 'rvRiskDetailLecLevel'", RecyclerView.class);
    // The submit SuperButton is clickable, while the level SuperButton bound further down gets no
    // listener.
    view = Utils.findRequiredView(source, R.id.sb_riskDetail_submit, "field 'sbRiskDetailSubmit' and method 'onViewClicked'");
    target.sbRiskDetailSubmit = Utils.castView(view, R.id.sb_riskDetail_submit, "field 'sbRiskDetailSubmit'", SuperButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiskDetailLevel = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_level, "field 'tvRiskDetailLevel'", TextView.class);
    target.sbRiskDetailLevel = Utils.findRequiredViewAsType(source, R.id.sb_riskDetail_level, "field 'sbRiskDetailLevel'", SuperButton.class);
    target.tvRiskDetailExpand = Utils.findRequiredViewAsType(source, R.id.tv_riskDetail_expand, "field 'tvRiskDetailExpand'", TextView.class);
    target.rlRiskDetailControlMeasuresBar = Utils.findRequiredViewAsType(source, R.id.rl_riskDetail_controlMeasuresBar, "field 'rlRiskDetailControlMeasuresBar'", RelativeLayout.class);
    target.llRiskDetailAfterSelectName = Utils.findRequiredViewAsType(source, R.id.ll_riskDetail_afterSelectName, "field 'llRiskDetailAfterSelectName'", LinearLayout.class);
    target.llRiskDetailControlAndLec = Utils.findRequiredViewAsType(source, R.id.ll_riskDetail_controlAndLec, "field 'llRiskDetailControlAndLec'", LinearLayout.class);
    // These two are bound as plain View with no cast, so any view type in the layout fits them.
    target.vRiskDetailView1 = Utils.findRequiredView(source, R.id.v_riskDetail_view1, "field 'vRiskDetailView1'");
    target.vRiskDetailView2 = Utils.findRequiredView(source, R.id.v_riskDetail_view2, "field 'vRiskDetailView2'");
  }

  /**
   * Subclasses that override this must call through, so the fields and listeners here are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's hold on the views, so the view tree is not kept
    // alive through these fields after unbinding.
    target.ivClose = null;
    target.tvRiskIdentificationTitleName = null;
    target.tvRiskDetailAddRecord = null;
    target.titleBar = null;
    target.tvRiskDetailNumber = null;
    target.tvRiskDetailNameLeft = null;
    target.tvRiskDetailNameRight = null;
    target.tvRiskDetailLocationLeft = null;
    target.etRiskDetailLocationRight = null;
    target.tvRiskDetailChargeLeft = null;
    target.etRiskDetailChargeManRight = null;
    target.tvRiskDetailRiskFactor = null;
    target.tvRiskDetailRiskType = null;
    target.tvRiskDetailConsequence = null;
    target.rvRiskDetailPhotoOfTheScene = null;
    target.rvRiskDetailControlMeasures = null;
    target.tvRiskDetailLecLevelExpand = null;
    target.llRiskDetailLecLevel = null;
    target.rvRiskDetailLecLevel = null;
    target.sbRiskDetailSubmit = null;
    target.tvRiskDetailLevel = null;
    target.sbRiskDetailLevel = null;
    target.tvRiskDetailExpand = null;
    target.rlRiskDetailControlMeasuresBar = null;
    target.llRiskDetailAfterSelectName = null;
    target.llRiskDetailControlAndLec = null;
    target.vRiskDetailView1 = null;
    target.vRiskDetailView2 = null;

    // The listeners are anonymous classes that capture target, so they are removed before the
    // stored view references are dropped.
    viewAddRecord.setOnClickListener(null);
    viewAddRecord = null;
    viewNameRight.setOnClickListener(null);
    viewNameRight = null;
    viewLecLevelExpand.setOnClickListener(null);
    viewLecLevelExpand = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    // Cleared last; this is the value the guard at the top of unbind checks.
    this.target = null;
  }
}
