/*
 * Groups school users into lettered sections for a grouped list. Each section has a header showing
 * the initial and one child row per user name. One child at a time can be marked as checked with
 * an icon. Grouping happens once in the constructor, and setChecked maps a group/child pair back
 * to the original user in beanList.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetSchoolUsersBean;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends GroupedRecyclerViewAdapter {
    private List<String> pinyinList = new ArrayList<>();
    private List<List<String>> contactList = new ArrayList<>();
    /**
     * -1 in both fields means no child is checked yet.
     */
    private int checkedGroupPosition = -1;
    private int checkedChildPosition = -1;
    private List<GetSchoolUsersBean.DataBean.TableBean> beanList;

    public ContactAdapter(Context context, List<GetSchoolUsersBean.DataBean.TableBean> beanList) {
        super(context);
        this.beanList = beanList;
        // Users must arrive with equal initials next to each other, because a repeated initial is
        // appended to the most recent group, not to the group that first used it. The same
        // ordering keeps the group and child order aligned with beanList.
        for (GetSchoolUsersBean.DataBean.TableBean userBean : beanList) {
            if (!pinyinList.contains(userBean.getFinitial())) {
                //如果没有就添加进去并且创建联系人集合
                ArrayList<String> list = new ArrayList<>();
                contactList.add(list);
                pinyinList.add(userBean.getFinitial());
                list.add(userBean.getFEmployeeName());
            } else {
                //如果有就加入联系人集合对应的
                List<String> listContact = contactList.get(contactList.size() - 1);
                listContact.add(userBean.getFEmployeeName());
            }
        }
    }

    /**
     * This constructor fills neither list and leaves beanList unset, so the adapter shows no
     * groups.
     */
    public ContactAdapter(Context context, boolean useBinding) {
        super(context, useBinding);
    }

    public List<String> getPinYinList() {
        return pinyinList;
    }

    /**
     * Rebinds the previously checked row so its icon is cleared, then the new one. The user's
     * index is the child's flat position minus one header per group up to and including its own.
     * For example, with groups A:[x,y] and B:[z], child (1,0) sits at flat position 4, in group 1,
     * so 4-1-1=2 gives z. This works only because every group has a header and none has a footer.
     */
    public GetSchoolUsersBean.DataBean.TableBean setChecked(int groupPosition, int childPosition) {
        notifyChildChanged(checkedGroupPosition, checkedChildPosition);
        checkedGroupPosition = groupPosition;
        checkedChildPosition = childPosition;
        notifyChildChanged(groupPosition, childPosition);
        return beanList.get(getPositionForChild(groupPosition, childPosition)
                - getGroupPositionForPosition(getPositionForChild(groupPosition, childPosition)) - 1);
    }

    /**
     * Returns the index of the first group whose initial equals select, or -1 if there is none.
     */
    public int getGroupPos(String select) {
        for (String child : pinyinList) {
            if (child.equals(select)) {
                return pinyinList.indexOf(child);
            }
        }
        return -1;
    }

    //组数量
    @Override
    public int getGroupCount() {
        return pinyinList.size();
    }

    /**
     * 获取每组的child数量
     *
     * @param groupPosition 组position
     * @return child数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return contactList.get(groupPosition).size();
    }

    /**
     * 是否需要header
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    /**
     * 是否需要footer
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * 获取header布局
     *
     * @param viewType 类型
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_contact;
    }

    /**
     * 获取footer布局
     *
     * @param viewType 类型
     */
    @Override
    public int getFooterLayout(int viewType) {
        // Never used, because hasFooter always returns false.
        return 0;
    }

    /**
     * 获取内容布局
     *
     * @param viewType 类型
     */
    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_child_contact;
    }

    /**
     * header与View绑定
     *
     * @param holder        holder
     * @param groupPosition 组的位置
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The header layout's root view must be a TextView for this cast to work.
        TextView headText = (TextView) holder.itemView;
        headText.setText(pinyinList.get(groupPosition));
    }

    /**
     * footer与View绑定
     *
     * @param holder        holder
     * @param groupPosition 组的位置
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * 内容与View绑定
     *
     * @param holder        holder
     * @param groupPosition 组的位置
     * @param childPosition child的位置
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child layout's root view must be a SuperTextView.
        SuperTextView superTextView = (SuperTextView) holder.itemView;
        superTextView.setLeftString(contactList.get(groupPosition).get(childPosition));
        // Only the single checked pair gets the icon. Every other row clears it, because views are
        // recycled.
        if (groupPosition == checkedGroupPosition && childPosition == checkedChildPosition) {
            superTextView.setRightIcon(R.mipmap.select_people_n_icon);
        } else {
            superTextView.setRightIcon(null);
        }
    }

}
