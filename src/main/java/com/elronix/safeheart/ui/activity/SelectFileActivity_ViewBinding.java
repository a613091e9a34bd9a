/*
 * Connects SelectFileActivity's five view fields to the views of an inflated layout and later
 * clears them. The constructor looks up each view by id in source and casts it to the field's
 * type, so a missing id or a wrong type fails at once with a message naming the field. unbind sets
 * the same fields and the stored target to null.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.MyTabLayout;

public class SelectFileActivity_ViewBinding<T extends SelectFileActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectFileActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tlSelectFileTab = Utils.findRequiredViewAsType(source, R.id.tl_selectFile_tab, "field 'tlSelectFileTab'", MyTabLayout.class);
        target.vpSelectFileVp = Utils.findRequiredViewAsType(source, R.id.vp_selectFile_vp, "field 'vpSelectFileVp'", ViewPager.class);
        target.tvSelectFileTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_selectFile_totalSize, "field 'tvSelectFileTotalSize'", TextView.class);
        target.sbSelectFileFileNum = Utils.findRequiredViewAsType(source, R.id.sb_selectFile_fileNum, "field 'sbSelectFileFileNum'", SuperButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tlSelectFileTab = null;
        target.vpSelectFileVp = null;
        target.tvSelectFileTotalSize = null;
        target.sbSelectFileFileNum = null;

        this.target = null;
    }
}
