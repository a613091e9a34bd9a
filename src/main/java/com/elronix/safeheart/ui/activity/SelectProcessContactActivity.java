/*
 * Lets the user pick one person to handle a process and returns that choice to the caller.
 * onCreate asks the presenter for the contact list. setData keeps the returned table, or shows a
 * toast when it is null or empty, and then attaches an inner ListView adapter with this activity
 * as the item click listener. The selection is kept as a flag on each bean and mirrored in
 * selectedBean, and confirm sends back the chosen name and user id.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.ProcessContactDataBean;
import com.elronix.safeheart.contact.ProcessDetailContact;
import com.elronix.safeheart.presenter.ProcessDetailPresenter;
import com.elronix.safeheart.util.ToastUtil;

import java.util.List;

/**
 * Description: 选择指定处理人
 *
 */

public class SelectProcessContactActivity extends BaseActivity<ProcessDetailContact.presenter> implements ProcessDetailContact.view, AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.lv_select_list)
    ListView mLvSelectList;
    @BindView(R.id.tv_confirm_commit)
    TextView mTvConfirm;

    private List<ProcessContactDataBean.TableBean> contactList;
    private MyAdapter myAdapter;
    /**
     * This is the last tapped contact. It stays null until a row is tapped, so confirm does
     * nothing before then.
     */
    private ProcessContactDataBean.TableBean selectedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ProcessDetailPresenter) presenter).getProcessContactList();
    }

    @Override
    public ProcessDetailContact.presenter initPresenter() {
        return new ProcessDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_select_process_contact;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mTitleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                }).init();
    }

    @Override
    public void setData(HttpResponse result) {
        // Only a ProcessContactDataBean payload is handled; other responses are ignored.
        if (result.getData() instanceof ProcessContactDataBean) {
            contactList = ((ProcessContactDataBean) result.getData()).getTable();
            // With no contacts, no adapter is set, so the list stays empty and no row can be
            // selected.
            if (null != contactList && contactList.size() > 0) {
                processData();
            } else {
                ToastUtil.showShort("没有联系人");
            }
        }
    }


    /**
     * 处理数据
     */
    private void processData() {
        myAdapter = new MyAdapter();
        mLvSelectList.setAdapter(myAdapter);
        mLvSelectList.setOnItemClickListener(this);
    }


    @OnClick({R.id.iv_close, R.id.tv_confirm_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_confirm_commit:
                // Both checks must hold. The result goes back with code 200 and the extras
                // EmployeeName and EmployeeId.
                if (selectedBean != null && selectedBean.isSelected()) {
                    setResult(200, new Intent()
                            .putExtra("EmployeeName", selectedBean.getFEmployeeName())
                            .putExtra("EmployeeId", selectedBean.getFEntUserId()));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clearing every flag first keeps the selection to one row: tapping row 2 after row 0
        // leaves only row 2 marked.
        for (ProcessContactDataBean.TableBean bean : contactList) {
            bean.setSelected(false);
        }
        contactList.get(position).setSelected(true);
        selectedBean = contactList.get(position);
        // The refresh redraws the visible rows, so the previously checked box is unchecked.
        myAdapter.notifyDataSetChanged();

        int num = 0;
        for (ProcessContactDataBean.TableBean bean : contactList) {
            if (bean.isSelected()) {
                num++;
            }
        }
        // Confirm is enabled only while some contact is flagged as selected.
        mTvConfirm.setEnabled(num > 0);

    }


    /**
     * 列表的适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return contactList != null ? contactList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return contactList != null ? contactList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls; new rows inflate the layout and store a fresh holder.
            if (null == convertView) {
                convertView = View.inflate(parent.getContext(), R.layout.item_select_contact, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ProcessContactDataBean.TableBean bean = contactList.get(position);
            boolean isSelected = bean.isSelected();
            // 设置数据
            viewHolder.cbSelect.setChecked(isSelected);
            viewHolder.tvName.setText(bean.getFEmployeeName());

            return convertView;
        }

        class ViewHolder {
            CheckBox cbSelect;
            RelativeLayout rlItem;
            TextView tvName;

            /**
             * A null view leaves all three fields null.
             */
            public ViewHolder(View view) {
                if (null != view) {
                    cbSelect = view.findViewById(R.id.cb_select);
                    tvName = view.findViewById(R.id.tv_name);
                    rlItem = view.findViewById(R.id.rl_item);
                }
            }
        }
    }
}
