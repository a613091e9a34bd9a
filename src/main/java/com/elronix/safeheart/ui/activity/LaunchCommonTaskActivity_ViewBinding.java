/*
 * Binds the login-style task form's views to a LaunchCommonTaskActivity (or subclass) and wires
 * its clickable views. The constructor looks up each required view in source by id, casts it, and
 * stores it on the activity's fields. For seven of those views it also installs a debouncing click
 * listener that forwards to target.onViewClicked. Those seven views are kept here as well, so
 * unbind can detach their listeners, clear every bound field on the activity and then drop target.
 * Calling unbind a second time throws.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

/**
 * The type parameter lets the same binding fill the fields of any subclass of the activity.
 */
public class LaunchCommonTaskActivity_ViewBinding<T extends LaunchCommonTaskActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; a null value is what unbind uses to detect
   * a repeated call.
   */
  protected T target;

  /**
   * This and the six fields below each hold a clickable view only so that unbind can remove its
   * listener.
   */
  private View viewAddEnclosure;

  private View viewSelectDate;

  private View viewSelectTime;

  private View viewRemindeTime;

  private View viewConfirm;

  private View viewAddChargeMan;

  private View viewTaskType;

  /**
   * Uses ButterKnife's findRequired helpers, which throw IllegalStateException naming the quoted
   * field if an id is absent from source or the view has the wrong class, so the layout must
   * contain every id used here.
   */
  @UiThread
  public LaunchCommonTaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvLaunchCommonTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_launchCommonTask_title, "field 'tvLaunchCommonTaskTitle'", TextView.class);
    target.tvLaunchCommonTaskDesc = Utils.findRequiredViewAsType(source, R.id.tv_launchCommonTask_desc, "field 'tvLaunchCommonTaskDesc'", TextView.class);
    target.etLaunchCommonTaskDesc = Utils.findRequiredViewAsType(source, R.id.et_launchCommonTask_desc, "field 'etLaunchCommonTaskDesc'", EditText.class);
    // Reused for each clickable lookup, because the raw View is needed both for the cast field and
    // for the listener.
    View view;
    // The description names both the field and onViewClicked, so a missing view's error message
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.ll_launchCommonTask_addEnclosure, "field 'llLaunchCommonTaskAddEnclosure' and method 'onViewClicked'");
    target.llLaunchCommonTaskAddEnclosure = Utils.castView(view, R.id.ll_launchCommonTask_addEnclosure, "field 'llLaunchCommonTaskAddEnclosure'", LinearLayout.class);
    viewAddEnclosure = view;
    // DebouncingOnClickListener ignores clicks until a posted re-enable runs on the main thread,
    // so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method, which must tell the views apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    target.rvLaunchCommonEnclosure = Utils.findRequiredViewAsType(source, R.id.rv_launchCommon_enclosure, "field 'rvLaunchCommonEnclosure'", RecyclerView.class);
    target.tvLaunchCommonTaskPersonInCharge = Utils.findRequiredViewAsType(source, R.id.tv_launchCommonTask_personInCharge, "field 'tvLaunchCommonTaskPersonInCharge'", TextView.class);
    target.tvLaunchCommonTaskDeadline = Utils.findRequiredViewAsType(source, R.id.tv_launchCommonTask_deadline, "field 'tvLaunchCommonTaskDeadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_launchCommon_selectDate, "field 'tvLaunchCommonSelectDate' and method 'onViewClicked'");
    target.tvLaunchCommonSelectDate = Utils.castView(view, R.id.tv_launchCommon_selectDate, "field 'tvLaunchCommonSelectDate'", TextView.class);
    viewSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_launchCommon_selectTime, "field 'tvLaunchCommonSelectTime' and method 'onViewClicked'");
    target.tvLaunchCommonSelectTime = Utils.castView(view, R.id.tv_launchCommon_selectTime, "field 'tvLaunchCommonSelectTime'", TextView.class);
    viewSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_launchCommon_remindeTime, "field 'tvLaunchCommonRemindeTime' and method 'onViewClicked'");
    target.tvLaunchCommonRemindeTime = Utils.castView(view, R.id.tv_launchCommon_remindeTime, "field 'tvLaunchCommonRemindeTime'", TextView.class);
    viewRemindeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_launchCommon_confirm, "field 'sbLaunchCommonConfirm' and method 'onViewClicked'");
    target.sbLaunchCommonConfirm = Utils.castView(view, R.id.sb_launchCommon_confirm, "field 'sbLaunchCommonConfirm'", SuperButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_launchCommon_addChargeMan, "field 'tvLaunchCommonAddChargeMan' and method 'onViewClicked'");
    target.tvLaunchCommonAddChargeMan = Utils.castView(view, R.id.tv_launchCommon_addChargeMan, "field 'tvLaunchCommonAddChargeMan'", TextView.class);
    viewAddChargeMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLaunchCommonTaskTitleLength = Utils.findRequiredViewAsType(source, R.id.tv_launchCommonTask_titleLength, "field 'tvLaunchCommonTaskTitleLength'", TextView.class);
    target.etLaunchCommonTaskTitle = Utils.findRequiredViewAsType(source, R.id.et_launchCommonTask_title, "field 'etLaunchCommonTaskTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_launchCommon_taskType, "field 'tvLaunchCommonTaskType' and method 'onViewClicked'");
    target.tvLaunchCommonTaskType = Utils.castView(view, R.id.tv_launchCommon_taskType, "field 'tvLaunchCommonTaskType'", TextView.class);
    viewTaskType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; unlike the task type text view, no listener is set on it.
    target.rlLaunchCommonTaskType = Utils.findRequiredViewAsType(source, R.id.rl_launchCommon_taskType, "field 'rlLaunchCommonTaskType'", RelativeLayout.class);
  }

  /**
   * Must run once, after which the activity's view fields are null and no longer usable.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the activity from holding references to the views after
    // unbinding.
    target.titleBar = null;
    target.tvLaunchCommonTaskTitle = null;
    target.tvLaunchCommonTaskDesc = null;
    target.etLaunchCommonTaskDesc = null;
    target.llLaunchCommonTaskAddEnclosure = null;
    target.rvLaunchCommonEnclosure = null;
    target.tvLaunchCommonTaskPersonInCharge = null;
    target.tvLaunchCommonTaskDeadline = null;
    target.tvLaunchCommonSelectDate = null;
    target.tvLaunchCommonSelectTime = null;
    target.tvLaunchCommonRemindeTime = null;
    target.sbLaunchCommonConfirm = null;
    target.tvLaunchCommonAddChargeMan = null;
    target.tvLaunchCommonTaskTitleLength = null;
    target.etLaunchCommonTaskTitle = null;
    target.tvLaunchCommonTaskType = null;
    target.rlLaunchCommonTaskType = null;

    // Each listener captures target, so removing them keeps the views from holding the activity
    // reachable; each view is nulled right after its listener is removed.
    viewAddEnclosure.setOnClickListener(null);
    viewAddEnclosure = null;
    viewSelectDate.setOnClickListener(null);
    viewSelectDate = null;
    viewSelectTime.setOnClickListener(null);
    viewSelectTime = null;
    viewRemindeTime.setOnClickListener(null);
    viewRemindeTime = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAddChargeMan.setOnClickListener(null);
    viewAddChargeMan = null;
    viewTaskType.setOnClickListener(null);
    viewTaskType = null;

    // Done last so a failure above leaves target set.
    this.target = null;
  }
}
