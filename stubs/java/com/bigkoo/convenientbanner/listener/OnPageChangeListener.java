/*
 * Stand-in for listener.OnPageChangeListener of Bigkoo's ConvenientBanner 2.x, which no registry
 * serves: the pager's scroll callbacks and the index of the page that came to rest.
 */
package com.bigkoo.convenientbanner.listener;

import android.support.v7.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
