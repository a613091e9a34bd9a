/*
 * Binds TaskDetailActivity2's layout views to its fields, routes its two clickable views to
 * onViewClicked, and undoes both in unbind. The constructor runs on the UI thread against the
 * inflated layout. Each lookup demands that the view exist and have the named type, and the
 * description string names the field in the resulting error. The two clickable views are kept in
 * their own fields only so unbind can remove their listeners. After unbind the target's fields are
 * null, and a second unbind throws.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;

public class TaskDetailActivity2_ViewBinding<T extends TaskDetailActivity2> implements Unbinder {
    /**
     * Held until unbind, which sets it to null to mark the binding as cleared.
     */
    protected T target;

    private View view2131231653;

    private View view2131232225;

    @UiThread
    public TaskDetailActivity2_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvTaskDetails2Title = Utils.findRequiredViewAsType(source, R.id.tv_taskDetails2_title, "field 'tvTaskDetails2Title'", TextView.class);
        target.sbTaskDetails2Status = Utils.findRequiredViewAsType(source, R.id.sb_taskDetails2_status, "field 'sbTaskDetails2Status'", SuperButton.class);
        target.tvTaskDetails2Desc = Utils.findRequiredViewAsType(source, R.id.tv_taskDetails2_desc, "field 'tvTaskDetails2Desc'", TextView.class);
        target.rvTaskDetails2Enclosure = Utils.findRequiredViewAsType(source, R.id.rv_taskDetails2_enclosure, "field 'rvTaskDetails2Enclosure'", RecyclerView.class);
        target.tvTaskDetails2CreateMan = Utils.findRequiredViewAsType(source, R.id.tv_taskDetails2_createMan, "field 'tvTaskDetails2CreateMan'", TextView.class);
        // This text view is both a field and a click source, so it is found once, cast, kept for
        // unbind and given a listener.
        View view = Utils.findRequiredView(source, R.id.tv_taskDetails2_chargeMan, "field 'tvTaskDetails2ChargeMan' and method 'onViewClicked'");
        target.tvTaskDetails2ChargeMan = Utils.castView(view, R.id.tv_taskDetails2_chargeMan, "field 'tvTaskDetails2ChargeMan'", TextView.class);
        view2131232225 = view;
        // DebouncingOnClickListener drops clicks that follow too closely and passes the clicked
        // view on, letting onViewClicked switch on its ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTaskDetails2StartTime = Utils.findRequiredViewAsType(source, R.id.tv_taskDetails2_startTime, "field 'tvTaskDetails2StartTime'", TextView.class);
        target.tvTaskDetails2EndTime = Utils.findRequiredViewAsType(source, R.id.tv_taskDetails2_endTime, "field 'tvTaskDetails2EndTime'", TextView.class);
        // The complete button gets the same treatment, so both clicks share one handler.
        view = Utils.findRequiredView(source, R.id.sb_taskDetails2_complete, "field 'sbTaskDetails2Complete' and method 'onViewClicked'");
        target.sbTaskDetails2Complete = Utils.castView(view, R.id.sb_taskDetails2_complete, "field 'sbTaskDetails2Complete'", SuperButton.class);
        view2131231653 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llTaskDetails2Bottom = Utils.findRequiredViewAsType(source, R.id.ll_taskDetails2_bottom, "field 'llTaskDetails2Bottom'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, which would otherwise reach the already-null listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.tvTaskDetails2Title = null;
        target.sbTaskDetails2Status = null;
        target.tvTaskDetails2Desc = null;
        target.rvTaskDetails2Enclosure = null;
        target.tvTaskDetails2CreateMan = null;
        target.tvTaskDetails2ChargeMan = null;
        target.tvTaskDetails2StartTime = null;
        target.tvTaskDetails2EndTime = null;
        target.sbTaskDetails2Complete = null;
        target.llTaskDetails2Bottom = null;
        // Clearing the listeners drops their captured references back to the activity.
        view2131232225.setOnClickListener(null);
        view2131232225 = null;
        view2131231653.setOnClickListener(null);
        view2131231653 = null;

        this.target = null;
    }
}
