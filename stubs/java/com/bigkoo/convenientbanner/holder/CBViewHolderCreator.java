/*
 * Stand-in for holder.CBViewHolderCreator of Bigkoo's ConvenientBanner 2.x, which no registry serves:
 * names the page layout and makes the Holder for an inflated page.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
