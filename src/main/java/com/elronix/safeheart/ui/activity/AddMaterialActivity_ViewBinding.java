/*
 * Looks up the views of an AddMaterialActivity layout by id, stores them in the activity's fields
 * and routes clicks on the confirm button and the material-type row to the activity's nViewClicked
 * handler. The constructor has to run first, with the inflated root view as source. unbind then
 * clears every field the constructor set and detaches both listeners. It also drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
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

public class AddMaterialActivity_ViewBinding<T extends AddMaterialActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * Raw view of the confirm button, kept only so unbind can remove its click listener; the typed
   * field on the target is cleared separately.
   */
  private View confirmView;

  /**
   * Raw view of the material-type row, kept for the same reason as confirmView.
   */
  private View materialTypeView;

  /**
   * Each required lookup fails at once with an exception if the id is absent from source or the
   * view is not of the requested class, and the quoted description names the field in that
   * message.
   */
  @UiThread
  public AddMaterialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etMaterialManagementName = Utils.findRequiredViewAsType(source, R.id.et_materialManagement_name, "field 'etMaterialManagementName'", EditText.class);
    target.etMaterialManagementPosition = Utils.findRequiredViewAsType(source, R.id.et_materialManagement_position, "field 'etMaterialManagementPosition'", AutoCompleteTextView.class);
    target.tvMaterialManagementTypeArrowDown = Utils.findRequiredViewAsType(source, R.id.tv_materialManagement_typeArrowDown, "field 'tvMaterialManagementTypeArrowDown'", ImageView.class);
    target.rvMaterialManagementRv = Utils.findRequiredViewAsType(source, R.id.rv_materialManagement_rv, "field 'rvMaterialManagementRv'", RecyclerView.class);
    // The untyped view is fetched first because it is needed twice: cast into the typed field and
    // kept as the click source; the description names both the field and the handler.
    View view = Utils.findRequiredView(source, R.id.sb_materialManagement_confirm, "field 'sbMaterialManagementConfirm' and method 'nViewClicked'");
    target.sbMaterialManagementConfirm = Utils.castView(view, R.id.sb_materialManagement_confirm, "field 'sbMaterialManagementConfirm'", SuperButton.class);
    confirmView = view;
    // The debouncing listener swallows rapid repeat taps, so a double tap on confirm does not run
    // nViewClicked twice; the view passed on lets the handler tell the two bound views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nViewClicked(p0);
      }
    });
    target.tvMaterialManagementMaterialType = Utils.findRequiredViewAsType(source, R.id.tv_materialManagement_materialType, "field 'tvMaterialManagementMaterialType'", TextView.class);
    target.etMaterialManagementArea = Utils.findRequiredViewAsType(source, R.id.et_materialManagement_area, "field 'etMaterialManagementArea'", AutoCompleteTextView.class);
    target.cbMaterialManagementNeedInspection = Utils.findRequiredViewAsType(source, R.id.cb_materialManagement_needInspection, "field 'cbMaterialManagementNeedInspection'", CheckBox.class);
    target.cbMaterialManagementStopMaterial = Utils.findRequiredViewAsType(source, R.id.cb_materialManagement_stopMaterial, "field 'cbMaterialManagementStopMaterial'", CheckBox.class);
    target.etMaterialManagementRemark = Utils.findRequiredViewAsType(source, R.id.et_materialManagement_remark, "field 'etMaterialManagementRemark'", EditText.class);
    target.rvMaterialDetail = Utils.findRequiredViewAsType(source, R.id.rv_materialManagement_materialDetail, "field 'rvMaterialDetail'", RecyclerView.class);
    // The view local is reused for the second clickable view, whose raw reference is then kept in
    // materialTypeView.
    view = Utils.findRequiredView(source, R.id.ll_materialManagement_materialType, "field 'llMaterialManagementMaterialType' and method 'nViewClicked'");
    target.llMaterialManagementMaterialType = Utils.castView(view, R.id.ll_materialManagement_materialType, "field 'llMaterialManagementMaterialType'", LinearLayout.class);
    materialTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nViewClicked(p0);
      }
    });
    target.rlMaterialManagementNeedInspection = Utils.findRequiredViewAsType(source, R.id.rl_materialManagement_needInspection, "field 'rlMaterialManagementNeedInspection'", RelativeLayout.class);
    target.rlMaterialManagementStopMaterial = Utils.findRequiredViewAsType(source, R.id.rl_materialManagement_stopMaterial, "field 'rlMaterialManagementStopMaterial'", RelativeLayout.class);
    // Bound as a plain View with no type check, so any view class under that id is accepted.
    target.vMaterialManagementStopMaterial = Utils.findRequiredView(source, R.id.v_materialManagement_stopMaterial, "field 'vMaterialManagementStopMaterial'");
  }

  /**
   * Clears the activity's fields, then removes both click listeners, then drops the target last.
   * Calling it twice throws rather than failing on the nulled listener views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etMaterialManagementName = null;
    target.etMaterialManagementPosition = null;
    target.tvMaterialManagementTypeArrowDown = null;
    target.rvMaterialManagementRv = null;
    target.sbMaterialManagementConfirm = null;
    target.tvMaterialManagementMaterialType = null;
    target.etMaterialManagementArea = null;
    target.cbMaterialManagementNeedInspection = null;
    target.cbMaterialManagementStopMaterial = null;
    target.etMaterialManagementRemark = null;
    target.rvMaterialDetail = null;
    target.llMaterialManagementMaterialType = null;
    target.rlMaterialManagementNeedInspection = null;
    target.rlMaterialManagementStopMaterial = null;
    target.vMaterialManagementStopMaterial = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, since
    // each of those captures the target activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    materialTypeView.setOnClickListener(null);
    materialTypeView = null;

    this.target = null;
  }
}
