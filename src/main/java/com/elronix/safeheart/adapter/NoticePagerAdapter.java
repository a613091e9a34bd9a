/*
 * Supplies a two-page pager for one notice. Page 0 is a NoticeContentFragment and page 1 is a
 * DataDetailFragment, and both are built up front from the same detail bean.
 */
package com.elronix.safeheart.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elronix.safeheart.bean.GetNewsDetailBean;
import com.elronix.safeheart.ui.fragment.DataDetailFragment;
import com.elronix.safeheart.ui.fragment.NoticeContentFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fgList = new ArrayList();

    public NoticePagerAdapter(FragmentManager fm, GetNewsDetailBean.DataBean dataBean) {
        super(fm);
        NoticeContentFragment mNoticeContentFragment = new NoticeContentFragment();
        DataDetailFragment mDataDetailFragment = new DataDetailFragment();

        // One Bundle holding the bean under the key "bean" becomes the arguments of both
        // fragments, so each reads the same data under that key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", dataBean);
        mNoticeContentFragment.setArguments(bundle);
        mDataDetailFragment.setArguments(bundle);

        fgList.add(mNoticeContentFragment);
        fgList.add(mDataDetailFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance. Position must be 0 or 1, since the list holds exactly two
        // fragments.
        return fgList.get(position);
    }

    @Override
    public int getCount() {
        return fgList.size();
    }
}
