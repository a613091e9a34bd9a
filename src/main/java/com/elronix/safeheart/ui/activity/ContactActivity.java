/*
 * Lets the user pick one person from a school's user list and hands that person back to the
 * calling screen. On creation it reads the "fEnterpriseId" extra and asks the presenter for users;
 * the reply arrives in setData, which fills a grouped list with sticky headers and wires a letter
 * side bar to jump between groups. Tapping a person makes them the single tag in the flow layout
 * and records them in sendName and sendMan. Deleting the tag empties the list, and changeBtnState
 * then clears both fields. The confirm button returns sendMan under "send_man" with RESULT_OK.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.ContactAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetSchoolUsersBean;
import com.elronix.safeheart.contact.ContactContact;
import com.elronix.safeheart.presenter.ContactPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class ContactActivity extends BaseActivity<ContactContact.presenter> implements ContactContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;
    @BindView(R.id.sticky_layout)
    StickyHeaderLayout stickyLayout;
    @BindView(R.id.rv_contact_rv)
    RecyclerView rvContactRv;
    @BindView(R.id.tfl_contact_tfl)
    TagFlowLayout tflContactTfl;
    @BindView(R.id.sb_contact_confirm)
    SuperButton sbContactConfirm;
    /**
     * Backs the tag flow layout; each tap replaces it with a new one-element list, so it holds at
     * most one name and is null until the first tap.
     */
    private ArrayList<String> strings;
    private String sendName;
    /**
     * Set together with sendName on a tap and nulled together with it once the tag list is empty.
     */
    private GetSchoolUsersBean.DataBean.TableBean sendMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // to the presenter.
        String fEnterpriseId = getIntent().getStringExtra("fEnterpriseId");
        presenter.getSchoolUsers(fEnterpriseId);

    }

    /**
     * Rebuilds the tag adapter from the current strings list on every call, so the chips always
     * mirror the list.
     */
    private void setTagFlowLayoutData() {
        final LayoutInflater from = LayoutInflater.from(ContactActivity.this);
        tflContactTfl.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(final FlowLayout parent, final int position, final String item) {
                View inflate = from.inflate(R.layout.item_take_photo_submit_contact, null, false);
                TextView tvName = inflate.findViewById(R.id.tv_itemTakePhotoSubmitContact_name);

                View del = inflate.findViewById(R.id.tv_itemTakePhotoSubmitContact_del);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the tapped chip's text in the list. For strings ["A"] and item
                        // "A" this gives delPos 0, the entry is removed and the rebuilt layout
                        // shows no chips.
                        int delPos = -1;
                        for (String s : strings) {
                            if (item.equals(s)) {
                                delPos = strings.indexOf(s);
                            }
                        }
                        if (delPos != -1) {
                            strings.remove(delPos);
                        }
                        // Redrawing also runs changeBtnState, which sees the empty list and
                        // disables the confirm button.
                        setTagFlowLayoutData();
                    }
                });

                tvName.setText(item);
                return inflate;
            }
        });

        // Runs after every rebuild, both after a tap and after a delete, so the button state
        // follows the list.
        changeBtnState();
    }

    @Override
    public ContactContact.presenter initPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_contact;
    }

    @Override
    public void setData(HttpResponse result) {
        // Responses whose data is not this bean type are ignored, leaving the list untouched.
        if (result.getData() instanceof GetSchoolUsersBean.DataBean) {
            GetSchoolUsersBean.DataBean dataBean = (GetSchoolUsersBean.DataBean) result.getData();

            final ContactAdapter contactAdapter = new ContactAdapter(context, dataBean.getTable());
            rvContactRv.setAdapter(contactAdapter);
            contactAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                    // setChecked returns the bean at the tapped group and child position, which
                    // becomes the new selection.
                    GetSchoolUsersBean.DataBean.TableBean child = contactAdapter.setChecked(groupPosition, childPosition);
                    // A fresh list replaces any earlier choice, so a second tap swaps the person
                    // rather than adding one.
                    strings = new ArrayList<>();
                    strings.add(child.getFEmployeeName());
                    sendName = child.getFEmployeeName();
                    sendMan = child;
                    setTagFlowLayoutData();
                }
            });

            // Captured so the side bar listener can scroll the list. The cast requires the
            // RecyclerView to use a LinearLayoutManager.
            final LinearLayoutManager lm = (LinearLayoutManager) rvContactRv.getLayoutManager();
            stickyLayout.setSticky(true);

            // Side index bar jumps to the header of the matching pinyin group
            String[] pinyinArr = new String[contactAdapter.getPinYinList().size()];
            // The adapter's pinyin list is copied into an array because the side bar takes its
            // index items as a String array.
            contactAdapter.getPinYinList().toArray(pinyinArr);
            sideBar.setIndexItems(pinyinArr);
            sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
                @Override
                public void onSelectIndexItem(String index) {
                    int groupPos = contactAdapter.getGroupPos(index);
                    // getGroupPos returns -1 for a letter with no group, and then the list does
                    // not scroll.
                    if (groupPos != -1) {
                        int positionForGroup = contactAdapter.getPositionForGroupHeader(groupPos);
                        // An offset of 0 puts the group header at the very top of the list.
                        lm.scrollToPositionWithOffset(positionForGroup, 0);
                    }
                }
            });
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .titleBar(titleBar)
                .statusBarAlpha(0.0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    private void changeBtnState() {
        // The button is enabled while a tapped contact's tag is still shown; removing the tag
        // clears the selection.
        if (strings == null || strings.isEmpty()) {
            sendName = null;
            sendMan = null;
        }
        // The button is enabled exactly when sendName is non-null.
        sbContactConfirm.setEnabled(sendName != null);
    }

    @OnClick(R.id.sb_contact_confirm)
    public void onViewClicked() {
        Intent intent = new Intent();
        // The button is only enabled while a person is selected, so the extra carries the tapped
        // bean.
        intent.putExtra("send_man", sendMan);
        setResult(RESULT_OK, intent);
        finish();
    }
}
