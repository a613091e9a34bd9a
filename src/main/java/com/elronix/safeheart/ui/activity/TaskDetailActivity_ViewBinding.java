/*
 * Binds TaskDetailActivity's layout views to its fields and sends clicks on the transmit text to
 * onViewClicked. unbind clears those fields and the listener, and throws if it is called twice.
 * The constructor runs on the UI thread, and every lookup requires the view to exist with the
 * named type.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.MyTabLayout;

public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {
    protected T target;

    private View view2131232224;

    @UiThread
    public TaskDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rvTaskDetailGuide = Utils.findRequiredViewAsType(source, R.id.rv_taskDetail_rv, "field 'rvTaskDetailGuide'", RecyclerView.class);
        target.tlTaskDetailTab = Utils.findRequiredViewAsType(source, R.id.tl_taskDetail_tab, "field 'tlTaskDetailTab'", MyTabLayout.class);
        target.vpTaskDetailVp = Utils.findRequiredViewAsType(source, R.id.vp_taskDetail_vp, "field 'vpTaskDetailVp'", ViewPager.class);
        // The ViewStub fields hold the stubs themselves, so views they inflate later are not bound
        // here.
        target.vsTaskDetailLayout = Utils.findRequiredViewAsType(source, R.id.vs_taskDetail_layout, "field 'vsTaskDetailLayout'", ViewStub.class);
        target.rlTaskDetailInProogressLayout = Utils.findRequiredViewAsType(source, R.id.rl_taskDetail_inProgressLayout, "field 'rlTaskDetailInProogressLayout'", RelativeLayout.class);
        target.vsTaskDetailEmpty = Utils.findRequiredViewAsType(source, R.id.vs_taskDetail_empty, "field 'vsTaskDetailEmpty'", ViewStub.class);
        // The transmit text is the only click source, kept in its own field so unbind can clear
        // its listener.
        View view  = Utils.findRequiredView(source, R.id.tv_taskDetail_transmit, "field 'tvTaskDetailTransmit' and method 'onViewClicked'");
        target.tvTaskDetailTransmit = Utils.castView(view, R.id.tv_taskDetail_transmit, "field 'tvTaskDetailTransmit'", TextView.class);
        view2131232224 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // With a single clickable view, onViewClicked takes no argument and cannot tell
                // clicks apart.
                target.onViewClicked();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing on the null view field below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.rvTaskDetailGuide = null;
        target.tlTaskDetailTab = null;
        target.vpTaskDetailVp = null;
        target.vsTaskDetailLayout = null;
        target.rlTaskDetailInProogressLayout = null;
        target.vsTaskDetailEmpty = null;
        target.tvTaskDetailTransmit = null;
        // Removing the listener drops its captured reference to the activity before the field is
        // cleared.
        view2131232224.setOnClickListener(null);
        view2131232224 = null;

        this.target = null;
    }
}
