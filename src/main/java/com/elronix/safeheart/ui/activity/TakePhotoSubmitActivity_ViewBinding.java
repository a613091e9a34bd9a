/*
 * Binds TakePhotoSubmitActivity's layout views into its fields and forwards clicks on two of them,
 * the confirm button and the contact image, to target.onViewClicked through debouncing listeners.
 * The constructor resolves each required id and stores the typed view on the activity. The two
 * clickable views are also kept privately so unbind can remove their listeners. unbind nulls all
 * ten target fields and both kept views, and it throws if called again.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TakePhotoSubmitActivity_ViewBinding<T extends TakePhotoSubmitActivity> implements Unbinder {
  /**
   * This field is null after unbind, and unbind checks it to reject a second call.
   */
  protected T target;

  /**
   * These two views are kept only for listener removal, since the matching target fields are
   * nulled first during unbind.
   */
  private View sbTakePhotoSubmitConfirmView;

  private View ivTakePhotoSubmitContactView;

  @UiThread
  public TakePhotoSubmitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rbTakePhotoSubmitProcessed = Utils.findRequiredViewAsType(source, R.id.rb_takePhotoSubmit_processed, "field 'rbTakePhotoSubmitProcessed'", RadioButton.class);
    target.rbTakePhotoSubmitUntreated = Utils.findRequiredViewAsType(source, R.id.rb_takePhotoSubmit_untreated, "field 'rbTakePhotoSubmitUntreated'", RadioButton.class);
    // One lookup feeds both the typed field and sbTakePhotoSubmitConfirmView, so both references
    // point to the same button.
    view = Utils.findRequiredView(source, R.id.sb_takePhotoSubmit_confirm, "field 'sbTakePhotoSubmitConfirm' and method 'onViewClicked'");
    target.sbTakePhotoSubmitConfirm = Utils.castView(view, R.id.sb_takePhotoSubmit_confirm, "field 'sbTakePhotoSubmitConfirm'", SuperButton.class);
    sbTakePhotoSubmitConfirmView = view;
    // Both clickable views share onViewClicked, which must branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tflTakePhotoSubmitTfl = Utils.findRequiredViewAsType(source, R.id.tfl_takePhotoSubmit_tfl, "field 'tflTakePhotoSubmitTfl'", TagFlowLayout.class);
    target.rvTakePhotoSubmitRv = Utils.findRequiredViewAsType(source, R.id.rv_takePhotoSubmit_rv, "field 'rvTakePhotoSubmitRv'", RecyclerView.class);
    target.rgTakePhotoSubmitGroup = Utils.findRequiredViewAsType(source, R.id.rg_takePhotoSubmit_group, "field 'rgTakePhotoSubmitGroup'", RadioGroup.class);
    target.rlTakePhotoSubmitSend = Utils.findRequiredViewAsType(source, R.id.rl_takePhotoSubmit_send, "field 'rlTakePhotoSubmitSend'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_takePhotoSubmit_contact, "field 'ivTakePhotoSubmitContact' and method 'onViewClicked'");
    target.ivTakePhotoSubmitContact = Utils.castView(view, R.id.iv_takePhotoSubmit_contact, "field 'ivTakePhotoSubmitContact'", ImageView.class);
    ivTakePhotoSubmitContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, so no cast is done and a widget of any type with this id is accepted.
    target.vTakePhotoSubmitView1 = Utils.findRequiredView(source, R.id.v_takePhotoSubmit_view1, "field 'vTakePhotoSubmitView1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbTakePhotoSubmitProcessed = null;
    target.rbTakePhotoSubmitUntreated = null;
    target.sbTakePhotoSubmitConfirm = null;
    target.titleBar = null;
    target.tflTakePhotoSubmitTfl = null;
    target.rvTakePhotoSubmitRv = null;
    target.rgTakePhotoSubmitGroup = null;
    target.rlTakePhotoSubmitSend = null;
    target.ivTakePhotoSubmitContact = null;
    target.vTakePhotoSubmitView1 = null;

    // The listeners are removed through the kept views, because target.sbTakePhotoSubmitConfirm
    // and target.ivTakePhotoSubmitContact are already null at this point.
    sbTakePhotoSubmitConfirmView.setOnClickListener(null);
    sbTakePhotoSubmitConfirmView = null;
    ivTakePhotoSubmitContactView.setOnClickListener(null);
    ivTakePhotoSubmitContactView = null;

    this.target = null;
  }
}
