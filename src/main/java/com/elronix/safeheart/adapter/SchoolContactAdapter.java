/*
 * Shows schools grouped under their initial letters, with a header per initial and a checkbox per
 * school, and tracks which rows are checked. The constructor and setData split the bean list into
 * pinyinList (one initial per group) and contactList (names per group), which drive the group and
 * child counts. Child rows map back to beanList by position arithmetic. Checked rows are held as
 * positions in two parallel lists: setChecked and checkAll change them, and getCheckedData and the
 * child binder read them. In single mode setChecked keeps at most one row checked.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetSchoolListBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolContactAdapter extends GroupedRecyclerViewAdapter {

    private Context context;

    /**
     * Source rows in display order; child binding, setChecked and getCheckedData all index into
     * it, so it must keep the order the groups were built from.
     */
    private List<GetSchoolListBean.DataBean.TableBean> beanList;

    /**
     * Distinct initials in first-seen order; each entry is one group and its header text.
     */
    private List<String> pinyinList = new ArrayList<>();

    /**
     * Names per group, parallel to pinyinList; only its sizes are used, for the child counts,
     * while row content comes from beanList.
     */
    private List<List<String>> contactList = new ArrayList<>();

    /**
     * Group index of each checked row; entry i here and entry i in checkedChildPositionList form
     * one checked (group, child) pair, so both lists are always added to and removed from at the
     * same index.
     */
    private List<Integer> checkedGroupPositionLisit = new ArrayList<>();

    private List<Integer> checkedChildPositionList = new ArrayList<>();

    /**
     * True for single selection: setChecked then replaces the checked row instead of adding one,
     * and never unchecks it.
     */
    private boolean isSingle;

    public SchoolContactAdapter(Context context, List<GetSchoolListBean.DataBean.TableBean> list, boolean isSingle) {
        super(context);
        this.context = context;
        this.beanList = list;
        this.isSingle = isSingle;
        // Grouping relies on beans with the same initial being adjacent, because a bean whose
        // initial was already seen is appended to the last group, not to the group of that
        // initial. For initials A, A, B the result is groups [A, B] with 2 and 1 names.
        for (GetSchoolListBean.DataBean.TableBean bean : list) {
            if (!pinyinList.contains(bean.getFinitial())) {
                ArrayList<String> childList = new ArrayList<>();
                contactList.add(childList);
                pinyinList.add(bean.getFinitial());
                childList.add(bean.getFEnterpriseName());
            } else {
                contactList.get(contactList.size() - 1).add(bean.getFEnterpriseName());
            }
        }
    }

    /**
     * Leaves context and beanList unset and the group lists empty, so getGroupCount is 0 until
     * setData supplies rows.
     */
    public SchoolContactAdapter(Context context, boolean isFooterViewOnBottom) {
        super(context, isFooterViewOnBottom);
    }

    public List<String> getPinYinList() {
        return pinyinList;
    }

    public List<GetSchoolListBean.DataBean.TableBean> getData() {
        return beanList;
    }

    /**
     * Rebuilds the groups the same way as the constructor and drops every checked pair, since the
     * stored positions refer to the old layout.
     */
    public void setData(List<GetSchoolListBean.DataBean.TableBean> data) {
        this.beanList = data;
        pinyinList.clear();
        contactList.clear();
        checkedGroupPositionLisit.clear();
        checkedChildPositionList.clear();
        for (GetSchoolListBean.DataBean.TableBean bean : beanList) {
            if (!pinyinList.contains(bean.getFinitial())) {
                ArrayList<String> childList = new ArrayList<>();
                contactList.add(childList);
                pinyinList.add(bean.getFinitial());
                childList.add(bean.getFEnterpriseName());
            } else {
                contactList.get(contactList.size() - 1).add(bean.getFEnterpriseName());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 全选、取消全选
     *
     * @param chekAll
     */
    public void checkAll(boolean chekAll) {
        // Adds one pair per child of every group. Groups of sizes 2 and 1 give the group list 0 0
        // 1 and the child list 0 1 0. No notify is issued here, so on-screen checkboxes change
        // only once the rows are rebound.
        if (chekAll) {
            checkedGroupPositionLisit.clear();
            checkedChildPositionList.clear();
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                for (int j = 0; j < getChildrenCount(i); j++) {
                    checkedGroupPositionLisit.add(i);
                    checkedChildPositionList.add(j);
                }
            }
            // Writes both lists to the debug log, space separated.
            StringBuffer sb1 = new StringBuffer();
            for (int i : checkedGroupPositionLisit) {
                sb1.append(i).append(" ");
            }
            StringBuffer sb2 = new StringBuffer();
            for (int j : checkedChildPositionList) {
                sb2.append(j).append(" ");
            }
            Log.d("Check", sb1.toString());
            Log.d("Check", sb2.toString());
        } else {
            checkedGroupPositionLisit.clear();
            checkedChildPositionList.clear();
        }
    }

    /**
     * 获得选中的条目
     *
     * @return
     */
    public List<GetSchoolListBean.DataBean.TableBean> getCheckedData() {
        List<GetSchoolListBean.DataBean.TableBean> list = new ArrayList<>();
        // Walks the parallel lists in the order the pairs were added, so the result follows check
        // order, not display order.
        for (int i = 0; i < checkedGroupPositionLisit.size(); i++) {
            int groupPosition = checkedGroupPositionLisit.get(i);
            int childPosition = checkedChildPositionList.get(i);
            Log.d("Check", "getCheckedData:"+i+"|||"+groupPosition+"|||"+childPosition+"|||"+getPositionForChild(groupPosition, childPosition)+"|||"+getGroupPositionForPosition(getPositionForChild(groupPosition, childPosition)));
            try {
                // Converts the pair to a beanList index. The flat adapter position counts one
                // header for every group up to and including this one, and subtracting the group
                // position plus one removes them. With groups of 2 and 3 rows, pair (1, 2) is at
                // flat position 6 in group 1, so the index is 6 - 1 - 1 = 4, the fifth bean. Pairs
                // whose lookup throws are left out of the result.
                list.add(beanList.get(getPositionForChild(groupPosition, childPosition) - getGroupPositionForPosition(getPositionForChild(groupPosition, childPosition)) - 1));
            } catch (Exception e) {

            }
        }
        return list;
    }

    // Index of the (group, child) pair in the parallel checked lists, or -1
    private int indexOfChecked(int groupPosition, int childPosition) {
        for (int i = 0; i < checkedGroupPositionLisit.size(); i++) {
            if (checkedGroupPositionLisit.get(i).intValue() == groupPosition
                    && checkedChildPositionList.get(i).intValue() == childPosition) {
                return i;
            }
        }
        return -1;
    }

    public GetSchoolListBean.DataBean.TableBean setChecked(int groupPosition, int childPosition) {
        // A checked pair is turned off only in multi mode and only while at least two pairs are
        // checked, so the last checked row stays checked. Every path for an already checked pair
        // returns null.
        int checkedIndex = indexOfChecked(groupPosition, childPosition);
        if (checkedIndex >= 0) {
            if (isSingle) {
                return null;
            }
            if (checkedGroupPositionLisit.size() <= 1) {
                return null;
            }
            checkedGroupPositionLisit.remove(checkedIndex);
            checkedChildPositionList.remove(checkedIndex);
            notifyChildChanged(groupPosition, childPosition);
            return null;
        } else {
            if (isSingle) {
                // Drops the previously checked pair and redraws all rows so its old checkbox
                // clears.
                if (checkedChildPositionList.size() > 0) {
                    checkedGroupPositionLisit.remove(0);
                    checkedChildPositionList.remove(0);
                    notifyDataSetChanged();
                }
                checkedGroupPositionLisit.add(groupPosition);
                checkedChildPositionList.add(childPosition);
                notifyChildChanged(groupPosition, childPosition);
                // Returns the bean just checked, found with the same position arithmetic as
                // getCheckedData.
                return beanList.get(getPositionForChild(groupPosition, childPosition) - getGroupPositionForPosition(getPositionForChild(groupPosition, childPosition)) - 1);
            }
            checkedGroupPositionLisit.add(groupPosition);
            checkedChildPositionList.add(childPosition);
            notifyChildChanged(groupPosition, childPosition);
            return beanList.get(getPositionForChild(groupPosition, childPosition) - getGroupPositionForPosition(getPositionForChild(groupPosition, childPosition)) - 1);
        }
    }

    /**
     * Returns the index of the group whose initial equals pinyin, or -1 when there is none,
     * including when pinyin is null.
     */
    public int getGroupPos(String pinyin) {
        for (String s : pinyinList) {
            if (s.equals(pinyin)) {
                return pinyinList.indexOf(s);
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        return pinyinList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return contactList.get(groupPosition).size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and no footer. The conversion from child positions to beanList
        // indexes depends on exactly this layout.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_contact;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never inflated, because hasFooter is false.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_contact_2;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The header layout's root view must be a TextView, since it is cast directly.
        TextView view = (TextView) holder.itemView;

        view.setText(pinyinList.get(groupPosition));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Subtracts the groupPosition + 1 headers at or before this row from the flat position to
        // get the beanList index.
        int index = getPositionForChild(groupPosition, childPosition) - groupPosition - 1;
        GetSchoolListBean.DataBean.TableBean bean = beanList.get(index);

        ImageView ivIcon = (ImageView) holder.get(R.id.iv_contact2_icon);
        CheckBox cbCheck = (CheckBox) holder.get(R.id.cb_contact2_check);
        GlideUtils.loadImage(context, bean.getFLogo(), ivIcon, R.mipmap.contact_deafult_icon);
        holder.setText(R.id.iv_contact2_name, bean.getFEnterpriseName());
        holder.setText(R.id.iv_contact2_position, bean.getFContract());

        // Set both ways because holders are recycled; setting only the checked case would leave
        // stale ticks on reused rows.
        if (indexOfChecked(groupPosition, childPosition) >= 0) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }
    }
}
