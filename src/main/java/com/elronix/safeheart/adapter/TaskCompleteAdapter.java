/*
 * Builds a two-page fragment pager for one task detail record, with the task detail page at
 * position 0 and the achievements page at position 1.
 */
package com.elronix.safeheart.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.ui.fragment.AchievementsDetailFragment;
import com.elronix.safeheart.ui.fragment.TaskDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskCompleteAdapter extends FragmentPagerAdapter {

    private List<Fragment> fgList = new ArrayList<>();

    public TaskCompleteAdapter(FragmentManager fm, GetTaskDetBean.DataBean bean) {
        super(fm);

        AchievementsDetailFragment mAchievementsDetailFragment = new AchievementsDetailFragment();
        TaskDetailFragment mTaskDetailFragment = new TaskDetailFragment();

        // Both fragments receive the same Bundle, with the record stored under the key "bean", so
        // the two pages read the same data.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        mAchievementsDetailFragment.setArguments(bundle);
        mTaskDetailFragment.setArguments(bundle);

        fgList.add(mTaskDetailFragment);
        fgList.add(mAchievementsDetailFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instances; FragmentPagerAdapter calls this only when the position
        // has no attached fragment yet.
        return fgList.get(position);
    }

    @Override
    public int getCount() {
        return fgList.size();
    }
}
