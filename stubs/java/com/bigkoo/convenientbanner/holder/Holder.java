/*
 * Stand-in for holder.Holder of Bigkoo's ConvenientBanner 2.x, which no registry serves: the view
 * holder of one banner page; it finds its views in initView() as it is made and shows an item in
 * updateUI().
 */
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
