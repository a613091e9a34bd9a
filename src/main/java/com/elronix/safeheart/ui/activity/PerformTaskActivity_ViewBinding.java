/*
 * ButterKnife binding for the task screen: the constructor finds each bound view by id in the
 * given root and assigns it to the matching field, and routes confirm-button clicks to
 * onViewClicked through a debouncing listener. unbind undoes this by nulling every bound field and
 * detaching the click listener, and a second call on the same instance throws.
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

public class PerformTaskActivity_ViewBinding<T extends PerformTaskActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been nulled.
   */
  private View sbPerformTaskConfirmView;

  @UiThread
  public PerformTaskActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.tvMyTaskTransferTitleName = Utils.findRequiredViewAsType(source, R.id.tv_myTaskTransfer_titleName, "field 'tvMyTaskTransferTitleName'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvPerformTaskTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_performTask_title1, "field 'tvPerformTaskTitle1'", TextView.class);
    target.tvPerformTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_performTask_title, "field 'tvPerformTaskTitle'", TextView.class);
    target.sbPerformTaskStatusw = Utils.findRequiredViewAsType(source, R.id.sb_performTask_statusw, "field 'sbPerformTaskStatusw'", SuperButton.class);
    target.etPerformTaskRemark = Utils.findRequiredViewAsType(source, R.id.et_performTask_remark, "field 'etPerformTaskRemark'", EditText.class);
    target.tvPerformTaskAddEnclosure = Utils.findRequiredViewAsType(source, R.id.tv_performTask_addEnclosure, "field 'tvPerformTaskAddEnclosure'", TextView.class);
    target.rvPerformTaskEnclosure = Utils.findRequiredViewAsType(source, R.id.rv_performTask_enclosure, "field 'rvPerformTaskEnclosure'", RecyclerView.class);
    // The confirm button is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.sb_performTask_confirm, "field 'sbPerformTaskConfirm' and method 'onViewClicked'");
    target.sbPerformTaskConfirm = Utils.castView(view, R.id.sb_performTask_confirm, "field 'sbPerformTaskConfirm'", SuperButton.class);
    sbPerformTaskConfirmView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap gives
    // one onViewClicked.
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
    // Throws instead of silently passing when bindings have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMyTaskTransferTitleName = null;
    target.titleBar = null;
    target.tvPerformTaskTitle1 = null;
    target.tvPerformTaskTitle = null;
    target.sbPerformTaskStatusw = null;
    target.etPerformTaskRemark = null;
    target.tvPerformTaskAddEnclosure = null;
    target.rvPerformTaskEnclosure = null;
    target.sbPerformTaskConfirm = null;

    sbPerformTaskConfirmView.setOnClickListener(null);
    sbPerformTaskConfirmView = null;

    this.target = null;
  }
}
