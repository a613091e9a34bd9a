/*
 * Binds DataDetailFragment's views. The constructor looks up each of the eight views by id in the
 * inflated layout and assigns it to the matching fragment field, and unbind sets those fields back
 * to null. The binding keeps its target until unbind, so a second unbind throws.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;

/**
 * ViewBinding of DataDetailFragment
 */

public class DataDetailFragment_ViewBinding<T extends DataDetailFragment> implements Unbinder {

    protected T target;

    @UiThread
    public DataDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // or the view has the wrong type; both proportion views are cast to TextView.
        target.rvDataDetailAccessory = Utils.findRequiredViewAsType(source, R.id.rv_dataDetail_accessory, "field 'rvDataDetailAccessory'", RecyclerView.class);
        target.vDataDetailReceverPeopleProportion = Utils.findRequiredViewAsType(source, R.id.v_dataDetail_receverPeopleProportion, "field 'vDataDetailReceverPeopleProportion'", TextView.class);
        target.vDataDetailUnReceverPeopleProportion = Utils.findRequiredViewAsType(source, R.id.v_dataDetail_unReceverPeopleProportion, "field 'vDataDetailUnReceverPeopleProportion'", TextView.class);
        target.tvDataDetailReceverPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_dataDetail_receverPeopleNum, "field 'tvDataDetailReceverPeopleNum'", TextView.class);
        target.tvDataDetailUnReceverPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_dataDetail_unReceverPeopleNum, "field 'tvDataDetailUnReceverPeopleNum'", TextView.class);
        target.rvDataDetailReceverPeople = Utils.findRequiredViewAsType(source, R.id.rv_dataDetail_receverPeople, "field 'rvDataDetailReceverPeople'", RecyclerView.class);
        target.tvDataDetailReceverPeoplePercent = Utils.findRequiredViewAsType(source, R.id.tv_dataDetail_receverPeoplePercent, "field 'tvDataDetailReceverPeoplePercent'", TextView.class);
        target.tvDataDetailUnReceverPeoplePercent = Utils.findRequiredViewAsType(source, R.id.tv_dataDetail_unReceverPeoplePercent, "field 'tvDataDetailUnReceverPeoplePercent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind: target is cleared at the end, so a second call finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the fragment's references to the destroyed view hierarchy.
        target.rvDataDetailAccessory = null;
        target.vDataDetailReceverPeopleProportion = null;
        target.vDataDetailUnReceverPeopleProportion = null;
        target.tvDataDetailReceverPeopleNum = null;
        target.tvDataDetailUnReceverPeopleNum = null;
        target.rvDataDetailReceverPeople = null;
        target.tvDataDetailReceverPeoplePercent = null;
        target.tvDataDetailUnReceverPeoplePercent = null;

        this.target = null;
    }
}
