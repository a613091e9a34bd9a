/*
 * Groups a flat contact list into lettered sections for a grouped RecyclerView, with one header
 * per section and no footers. The constructors walk beanList once to build the section keys
 * (pinyinList) and a parallel list of names per section (contactList). Those sizes drive the
 * layout, while each child row maps back to beanList by its flat position minus the headers before
 * it. Check state lives on the beans themselves: setChecked, checkAll and setDefaultCheck write
 * it, and getCheckedData and the row binding read it.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人适配器
 */
public class ContactAdapter2 extends GroupedRecyclerViewAdapter {
    /**
     * Passed to Glide when each contact's picture is loaded.
     */
    private Context context;
    /**
     * Child rows index into this list directly, so its order must match the section order built in
     * the constructor.
     */
    private List<GetReverUsersBean.DataBean.TableBean> beanList;
    /**
     * Section keys in first-seen order; a group's position is its index in this list.
     */
    private List<String> pinyinList = new ArrayList<>();//A-Z
    /**
     * Parallel to pinyinList, one name list per section; only its sizes are used when laying out
     * rows.
     */
    private List<List<String>> contactList = new ArrayList<>();//A-Z联系人
    /**
     * When true, a tap clears every other selection before selecting the tapped contact.
     */
    private boolean isSingle;//是否单选
    /**
     * Only controls checkbox visibility; check state on the beans is kept either way.
     */
    private boolean hasCheckButton = true;//是否显示选择框
    public ContactAdapter2(Context context, List<GetReverUsersBean.DataBean.TableBean> beanList, boolean isSingle) {
        super(context);
        this.context = context;
        this.beanList = beanList;
        this.isSingle = isSingle;
        //将数据转化成ABCD
        for (GetReverUsersBean.DataBean.TableBean i : beanList) {
            // A new initial opens a new section, with its first name added right away.
            if(!pinyinList.contains(i.getFinitial())){//如果不存在
                List<String> temList = new ArrayList<>();
                contactList.add(temList);
                pinyinList.add(i.getFinitial());
                temList.add(i.getFUserName());
            }else {
                // A repeated initial always joins the most recent section, so input ordered A, B,
                // A puts the third bean under B; headers match the beans only when equal initials
                // are adjacent.
                contactList.get(contactList.size()-1).add(i.getFUserName());
            }
        }
    }

    /**
     * Same grouping as the three-argument constructor, plus the checkbox visibility flag.
     */
    public ContactAdapter2(Context context, List<GetReverUsersBean.DataBean.TableBean> beanList, boolean isSingle, boolean hasCheckButton) {
        super(context);
        this.context = context;
        this.beanList = beanList;
        this.isSingle = isSingle;
        //将数据转化成ABCD
        for (GetReverUsersBean.DataBean.TableBean i : beanList) {
            if(!pinyinList.contains(i.getFinitial())){//如果不存在
                List<String> temList = new ArrayList<>();
                contactList.add(temList);
                pinyinList.add(i.getFinitial());
                temList.add(i.getFUserName());
            }else {
                contactList.get(contactList.size()-1).add(i.getFUserName());
            }
        }
        this.hasCheckButton = hasCheckButton;
    }

    /**
     * Leaves beanList unset and both section lists empty, so getGroupCount reports no groups.
     */
    public ContactAdapter2(Context context, boolean useBinding) {
        super(context, useBinding);
    }

    /**
     * 通讯录中的所有ABCD
     * @return List <String> ABCD
     */

    public List<String> getPinYinList(){
        return pinyinList;
    }

    /**
     * 通讯录所有数据
     * @return List<GetReverUsersBean.DataBean.TableBean> 数据
     */

    public List<GetReverUsersBean.DataBean.TableBean> getData(){
        // Returns the adapter's own list, so check changes made through it show on the next
        // rebind.
        return beanList;
    }

    /**
     * @param chekAll 全选
     */
    public void checkAll(boolean chekAll) {
        // Changes only the beans; callers must refresh the view themselves, as setChecked does
        // after calling this.
        for (GetReverUsersBean.DataBean.TableBean i : beanList) {
            i.setCheck(chekAll);
        }
    }

    /**
     * @return List <GetReverUsersBean.DataBean.TableBean> 选择的数据
     */
    public List<GetReverUsersBean.DataBean.TableBean> getCheckedData(){
       // Keeps beanList order, so the results come out section by section.
       List<GetReverUsersBean.DataBean.TableBean> data = new ArrayList<>();
        for (GetReverUsersBean.DataBean.TableBean i : beanList) {
            if(i.isCheck()){
                data.add(i);
            }
        }
        return data;
    }

    /**
     * checked 选择
     * @param groupPosition 组的位置
     * @param childPosition 位置
     * @return 单选时返回选中的数据；多选时若该项原先已选中则返回该项，否则返回null
     */
    public GetReverUsersBean.DataBean.TableBean setChecked(int groupPosition, int childPosition) {
        // The flat position counts one header for each group up to and including this one, so
        // subtracting the group index plus one gives the bean index. With groups A (2 children)
        // and B (1), B's first child is flat position 4, and 4 - 1 - 1 = 2.
        GetReverUsersBean.DataBean.TableBean bean =  beanList.get(
                getPositionForChild(groupPosition, childPosition) - getGroupPositionForPosition(getPositionForChild(groupPosition, childPosition)) - 1);
        //单选
        if (isSingle){
            // Clearing every bean first leaves at most one selected; the whole list is redrawn
            // because the old selection may sit in any section.
            checkAll(false);
            bean.setCheck(true);
            notifyDataSetChanged();
            return bean;
        }else {//多选
            boolean isCheck = bean.isCheck();//先判断当前选择的checkox是否是未选中的
            bean.setCheck(!bean.isCheck());//点击选中和不选中状态切换
            // In multi-select only this row changes, so a single-item refresh is enough.
            notifyChildChanged(groupPosition, childPosition);//更新
            return isCheck ? bean : null;//注意 isCheck 是切换前的状态
        }
    }

    /**
     * Returns the section index for an initial, or -1 when no section has it.
     */
    public int getGroupPos(String pos){
        for (String i : pinyinList) {
            if(i.equals(pos)){
                return pinyinList.indexOf(i);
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
        // Counts come from contactList, so they reflect the grouping built at construction.
        return contactList.get(groupPosition).size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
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
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_contact_2;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The header layout's root view is cast straight to a TextView that shows the initial.
        TextView textView = (TextView) holder.itemView;
        textView.setText(pinyinList.get(groupPosition));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Same header offset as in setChecked: the group index plus one header come before this
        // child.
        int pos = getPositionForChild(groupPosition, childPosition)
                - groupPosition - 1;

        GetReverUsersBean.DataBean.TableBean bean =  beanList.get(pos);
        ImageView ivIcon = holder.get(R.id.iv_contact2_icon);
        CheckBox cbCheck = holder.get(R.id.cb_contact2_check);
        GlideUtils.loadImage(context, bean.getFUserImg(), ivIcon, R.mipmap.contact_deafult_icon);
        holder.setText(R.id.iv_contact2_name, bean.getFUserName());
        holder.setText(R.id.iv_contact2_position, bean.getFPosition());
        // GONE rather than INVISIBLE, so the row reserves no space for a hidden box.
        cbCheck.setVisibility(hasCheckButton ? View.VISIBLE : View.GONE);
        cbCheck.setChecked(bean.isCheck());
    }
    /**
     * 设置默认选中人员
     * @param userIdList 默认选中的用户id
     */
    public void setDefaultCheck(List<String> userIdList) {
        List<GetReverUsersBean.DataBean.TableBean> data = getData();
        for (GetReverUsersBean.DataBean.TableBean i : data) {
            for (String id : userIdList) {
                // Upper-casing both sides makes the ID match case-insensitive; IDs that match no
                // bean are ignored.
                String conId = id .toUpperCase();
                String dataId = i.getFUserId().toUpperCase();
                if (conId.equals(dataId)){
                    i.setCheck(true);
                }
            }
        }
        // A single full refresh after the loop covers every bean marked above.
        notifyDataSetChanged();
    }
    /**
     * Counts children group by group until it reaches index. With group sizes 2 and 1, index 2
     * gives {1, 0}, and a negative index or one at or past the total gives null.
     */
    private int[] getGroupAndChildPositionForDataIndex(int index) {
        int groupCount = getGroupCount();
        int count = 0;
        for (int i = 0; i < groupCount; i++) {
            int childrenCount = getChildrenCount(i);
            for (int j = 0; j < childrenCount; j++) {
                if (count == index) {
                    return new int[]{i, j};
                }
                count++;
            }
        }
        return null;
    }
}
