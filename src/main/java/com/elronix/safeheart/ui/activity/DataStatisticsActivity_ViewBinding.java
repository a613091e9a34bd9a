/*
 * Connects a DataStatisticsActivity to the views in its layout and routes their clicks, then
 * undoes that link on request. The constructor finds each required view under the given source
 * view, casts it to the type of the activity field, and stores it on the target. Four of those
 * views also get a listener that forwards to target.onViewClicked, and each of them is kept in a
 * private field. unbind nulls every target field, then uses those private copies to remove the
 * four listeners, and finally drops the target so that a second call throws IllegalStateException.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.MyPieChart;

/**
 * T lets the same binding serve DataStatisticsActivity or any subclass of it; every field it fills
 * is written directly on the target, so none of those fields can be private in the activity.
 */
public class DataStatisticsActivity_ViewBinding<T extends DataStatisticsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Holds the filter view so unbind can still remove its listener after the activity's own field
   * for it has been nulled.
   */
  private View view2131231834;

  /**
   * Holds the task view for the same listener cleanup in unbind.
   */
  private View view2131231842;

  /**
   * Holds the hidden view for the same listener cleanup in unbind.
   */
  private View view2131231835;

  /**
   * Holds the inspection view for the same listener cleanup in unbind.
   */
  private View view2131231836;

  /**
   * Marked for the UI thread because it reads and modifies views.
   */
  @UiThread
  public DataStatisticsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class; the quoted text names the field in that exception's message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvDataStatisticsStatisticsRangeForDate = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_statisticsRangeForDate, "field 'tvDataStatisticsStatisticsRangeForDate'", TextView.class);
    target.tvDataStatisticsStatisticsRangeForPosition = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_statisticsRangeForPosition, "field 'tvDataStatisticsStatisticsRangeForPosition'", TextView.class);
    // Looked up and cast in two steps because the same View object is also needed for the listener
    // and for the private field below.
    View view = Utils.findRequiredView(source, R.id.tv_dataStatistics_filter, "field 'tvDataStatisticsFilter' and method 'onViewClicked'");
    target.tvDataStatisticsFilter = Utils.castView(view, R.id.tv_dataStatistics_filter, "field 'tvDataStatisticsFilter'", TextView.class);
    view2131231834 = view;
    // All four listeners call the same onViewClicked with the clicked view, so the activity must
    // tell them apart by that argument; the debouncing base class filters rapid repeat clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDataStatisticsCompletedTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_completedTaskNum, "field 'tvDataStatisticsCompletedTaskNum'", TextView.class);
    target.tvDataStatisticsUnCompletedTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_unCompletedTaskNum, "field 'tvDataStatisticsUnCompletedTaskNum'", TextView.class);
    target.tvDataStatisticsResolvedHiddenNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_resolvedHiddenNum, "field 'tvDataStatisticsResolvedHiddenNum'", TextView.class);
    target.tvDataStatisticsUnResolvedHiddenNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_unResolvedHiddenNum, "field 'tvDataStatisticsUnResolvedHiddenNum'", TextView.class);
    target.tvDataStatisticsInspectionNormalNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_inspectionNormalNum, "field 'tvDataStatisticsInspectionNormalNum'", TextView.class);
    target.tvDataStatisticsInspectionExceptionNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_inspectionExceptionNum, "field 'tvDataStatisticsInspectionExceptionNum'", TextView.class);
    target.tvDataStatisticsCompletedInspectionNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_completedInspectionNum, "field 'tvDataStatisticsCompletedInspectionNum'", TextView.class);
    target.tvDataStatisticsUnCompletedInspectionNum = Utils.findRequiredViewAsType(source, R.id.tv_dataStatistics_unCompletedInspectionNum, "field 'tvDataStatisticsUnCompletedInspectionNum'", TextView.class);
    // The local variable is reused here; the filter view stays reachable through view2131231834.
    view = Utils.findRequiredView(source, R.id.tv_dataStatistics_task, "field 'tvDataStatisticsTask' and method 'onViewClicked'");
    target.tvDataStatisticsTask = Utils.castView(view, R.id.tv_dataStatistics_task, "field 'tvDataStatisticsTask'", TextView.class);
    view2131231842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dataStatistics_hidden, "field 'tvDataStatisticsHidden' and method 'onViewClicked'");
    target.tvDataStatisticsHidden = Utils.castView(view, R.id.tv_dataStatistics_hidden, "field 'tvDataStatisticsHidden'", TextView.class);
    view2131231835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dataStatistics_inspection, "field 'tvDataStatisticsInspection' and method 'onViewClicked'");
    target.tvDataStatisticsInspection = Utils.castView(view, R.id.tv_dataStatistics_inspection, "field 'tvDataStatisticsInspection'", TextView.class);
    view2131231836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three charts are bound without listeners and must also exist in the layout, or
    // construction fails.
    target.chartDataStatisticsTask = Utils.findRequiredViewAsType(source, R.id.chart_dataStatistics_task, "field 'chartDataStatisticsTask'", MyPieChart.class);
    target.chartDataStatisticsHidden = Utils.findRequiredViewAsType(source, R.id.chart_dataStatistics_hidden, "field 'chartDataStatisticsHidden'", MyPieChart.class);
    target.chartDataStatisticsInspection = Utils.findRequiredViewAsType(source, R.id.chart_dataStatistics_inspection, "field 'chartDataStatisticsInspection'", MyPieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call fails here instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block the activity holds no references to these views, so activity code that
    // touches them after unbind sees null.
    target.titleBar = null;
    target.tvDataStatisticsStatisticsRangeForDate = null;
    target.tvDataStatisticsStatisticsRangeForPosition = null;
    target.tvDataStatisticsFilter = null;
    target.tvDataStatisticsCompletedTaskNum = null;
    target.tvDataStatisticsUnCompletedTaskNum = null;
    target.tvDataStatisticsResolvedHiddenNum = null;
    target.tvDataStatisticsUnResolvedHiddenNum = null;
    target.tvDataStatisticsInspectionNormalNum = null;
    target.tvDataStatisticsInspectionExceptionNum = null;
    target.tvDataStatisticsCompletedInspectionNum = null;
    target.tvDataStatisticsUnCompletedInspectionNum = null;
    target.tvDataStatisticsTask = null;
    target.tvDataStatisticsHidden = null;
    target.tvDataStatisticsInspection = null;
    target.chartDataStatisticsTask = null;
    target.chartDataStatisticsHidden = null;
    target.chartDataStatisticsInspection = null;

    // Each listener captures target, so removing it stops these views from keeping the activity
    // reachable; the private copies are used because the target's fields were nulled above.
    view2131231834.setOnClickListener(null);
    view2131231834 = null;
    view2131231842.setOnClickListener(null);
    view2131231842 = null;
    view2131231835.setOnClickListener(null);
    view2131231835 = null;
    view2131231836.setOnClickListener(null);
    view2131231836 = null;

    // Cleared last; this is what makes a repeated unbind throw.
    this.target = null;
  }
}
