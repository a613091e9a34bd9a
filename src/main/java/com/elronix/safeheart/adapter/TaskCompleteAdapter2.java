/*
 * Builds a two-page fragment pager for one work detail record, with TaskDetailFragment2 at
 * position 0 and AchievementsDetailFragment2 at position 1.
 */
package com.elronix.safeheart.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.ui.fragment.AchievementsDetailFragment2;
import com.elronix.safeheart.ui.fragment.TaskDetailFragment2;

import java.util.ArrayList;
import java.util.List;

public class TaskCompleteAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> fgList = new ArrayList<>();

    public TaskCompleteAdapter2(FragmentManager fm, GetWorkDetBean.DataBean bean) {
        super(fm);
        AchievementsDetailFragment2 mAchievementsDetailFragment = new AchievementsDetailFragment2();
        TaskDetailFragment2 mTaskDetailFragment = new TaskDetailFragment2();

        // One shared Bundle holds the record under "bean", so both fragments are built from the
        // same data.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        mAchievementsDetailFragment.setArguments(bundle);
        mTaskDetailFragment.setArguments(bundle);

        fgList.add(mTaskDetailFragment);
        fgList.add(mAchievementsDetailFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the fragments created in the constructor, so position and page order stay
        // fixed.
        return fgList.get(position);
    }

    @Override
    public int getCount() {
        return fgList.size();
    }
}
