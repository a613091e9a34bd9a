/*
 * Binds the views of a ContactActivity2 layout to fields on the target and routes clicks on two of
 * them to the target's onViewClicked(View). The constructor finds each view by id under source and
 * casts it to its field's type. It also keeps the two clickable views in private fields so that
 * unbind can detach their listeners. unbind nulls every bound field, removes both click listeners
 * and clears target, and a second call throws IllegalStateException.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ContactActivity2_ViewBinding<T extends ContactActivity2> implements Unbinder {
  /**
   * Holds the bound object until unbind sets it to null; a null here is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set on the confirm button.
   */
  private View view2131231583;

  /**
   * Kept only so unbind can remove the click listener it set on the position filter view.
   */
  private View view2131231713;

  @UiThread
  public ContactActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing under source or the
    // view has another type, so the layout must contain every id bound here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tflContact2Tfl = Utils.findRequiredViewAsType(source, R.id.tfl_contact2_tfl, "field 'tflContact2Tfl'", TagFlowLayout.class);
    target.rvContact2Rv = Utils.findRequiredViewAsType(source, R.id.rv_contact2_rv, "field 'rvContact2Rv'", RecyclerView.class);
    target.stickyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'stickyLayout'", StickyHeaderLayout.class);
    target.cbContact2CheckAll = Utils.findRequiredViewAsType(source, R.id.cb_contact2_checkAll, "field 'cbContact2CheckAll'", CheckBox.class);
    // Looked up untyped first so the same View reference can be cast into the field and also
    // stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.sb_contact2_confirm, "field 'sbContact2Confirm' and method 'onViewClicked'");
    target.sbContact2Confirm = Utils.castView(view, R.id.sb_contact2_confirm, "field 'sbContact2Confirm'", SuperButton.class);
    view2131231583 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call this one handler and pass the clicked view, so the target
        // tells them apart by its id.
        target.onViewClicked(p0);
      }
    });
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
    view = Utils.findRequiredView(source, R.id.stv_contact2_positionFilter, "field 'stvContact2PositionFilter' and method 'onViewClicked'");
    target.stvContact2PositionFilter = Utils.castView(view, R.id.stv_contact2_positionFilter, "field 'stvContact2PositionFilter'", SuperTextView.class);
    view2131231713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContact2Title = Utils.findRequiredViewAsType(source, R.id.tv_contact2_title, "field 'tvContact2Title'", TextView.class);
    target.rlContact2Bottom = Utils.findRequiredViewAsType(source, R.id.rl_contact2_bottom, "field 'rlContact2Bottom'", RelativeLayout.class);
    target.etContact2Search = Utils.findRequiredViewAsType(source, R.id.et_contact2_search, "field 'etContact2Search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tflContact2Tfl = null;
    target.rvContact2Rv = null;
    target.stickyLayout = null;
    target.cbContact2CheckAll = null;
    target.sbContact2Confirm = null;
    target.sideBar = null;
    target.stvContact2PositionFilter = null;
    target.tvContact2Title = null;
    target.rlContact2Bottom = null;
    target.etContact2Search = null;

    // Detaching the listeners stops the views from keeping a reference to the target after unbind.
    view2131231583.setOnClickListener(null);
    view2131231583 = null;
    view2131231713.setOnClickListener(null);
    view2131231713 = null;

    this.target = null;
  }
}
