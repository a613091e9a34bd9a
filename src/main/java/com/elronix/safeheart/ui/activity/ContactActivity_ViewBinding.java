/*
 * Binds the views of a ContactActivity layout to fields on the target and sends confirm-button
 * clicks to the target's no-argument onViewClicked(). unbind must follow construction at most
 * once: it nulls every bound field, detaches the button's listener and clears target, and a
 * repeated call throws IllegalStateException.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
  protected T target;

  /**
   * Stored only so unbind can remove the confirm button's listener.
   */
  private View view2131231584;

  @UiThread
  public ContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tflContactTfl = Utils.findRequiredViewAsType(source, R.id.tfl_contact_tfl, "field 'tflContactTfl'", TagFlowLayout.class);
    target.rvContactRv = Utils.findRequiredViewAsType(source, R.id.rv_contact_rv, "field 'rvContactRv'", RecyclerView.class);
    // Fetched as a plain View so one reference serves both the typed field and the listener
    // removal.
    view = Utils.findRequiredView(source, R.id.sb_contact_confirm, "field 'sbContactConfirm' and method 'onViewClicked'");
    target.sbContactConfirm = Utils.castView(view, R.id.sb_contact_confirm, "field 'sbContactConfirm'", SuperButton.class);
    view2131231584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the click handlers in ContactActivity2_ViewBinding, this one passes no view,
        // since only one view is wired here.
        target.onViewClicked();
      }
    });
    target.stickyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'stickyLayout'", StickyHeaderLayout.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it again is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tflContactTfl = null;
    target.rvContactRv = null;
    target.sbContactConfirm = null;
    target.stickyLayout = null;
    target.sideBar = null;

    // Removing the listener drops the button's reference to the target.
    view2131231584.setOnClickListener(null);
    view2131231584 = null;

    this.target = null;
  }
}
