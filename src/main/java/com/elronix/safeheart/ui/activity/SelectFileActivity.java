/*
 * Lets the user choose up to six files across two tabs, WeChat and QQ, and shows the running count
 * and total size. onCreate builds the two tabs and a TabViewPagerAdapter, then asks the presenter
 * for both file lists. Each list arrives in its own setter, which builds a SelectFileAdapter and
 * puts it on its page. Per-tab counts and sizes live in shared fields that both tabs' listeners
 * read, so the limit and the summary cover both tabs.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.SelectFileAdapter;
import com.elronix.safeheart.adapter.TabViewPagerAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.contact.SelectFileContact;
import com.elronix.safeheart.presenter.SelectFilePresenter;
import com.elronix.safeheart.widget.MyTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 文件选择
 */

public class SelectFileActivity extends BaseActivity<SelectFileContact.presenter> implements SelectFileContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tl_selectFile_tab)
    MyTabLayout tlSelectFileTab;
    @BindView(R.id.vp_selectFile_vp)
    ViewPager vpSelectFileVp;
    @BindView(R.id.tv_selectFile_totalSize)
    TextView tvSelectFileTotalSize;
    @BindView(R.id.sb_selectFile_fileNum)
    SuperButton sbSelectFileFileNum;

    /**
     * These hold the bytes and the count currently selected on each tab. Only that tab's size
     * listener writes them, and the label, the button text and the limit check add them together.
     */
    private long wechatSize, qqSize;
    private int wechatNum, qqNum;
    private TabViewPagerAdapter tabViewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is one false entry per tab, in the same order as the titles passed below.
        List<Boolean> hasSelect=new ArrayList<>();
        hasSelect.add(false);
        hasSelect.add(false);
        // The tab titles run WeChat then QQ, which is why the WeChat adapter goes to page 0 and
        // the QQ adapter to page 1.
        tlSelectFileTab.addTab(hasSelect, new MyTabLayout.DropdownClickListener() {
            @Override
            public void click(View view, int position) {

            }
        }, new String[]{"微信", "QQ"});
        tabViewPagerAdapter = new TabViewPagerAdapter(context);
        vpSelectFileVp.setAdapter(tabViewPagerAdapter);
        tlSelectFileTab.setViewPager(vpSelectFileVp);
        presenter.getQQFiles();
        presenter.getWeChatFiles();
    }

    @Override
    public SelectFileContact.presenter initPresenter() {
        return new SelectFilePresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_select_file;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        }).init();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectFileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setQQFilesList(List<File> filesList) {
        final SelectFileAdapter selectFileAdapter = new SelectFileAdapter(filesList);
        selectFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The second argument to addSelectPos is false while fewer than six files are
                // chosen across both tabs, and true once six are reached. For example, with 4 QQ
                // and 2 WeChat files chosen, any further tap passes true.
                if (qqNum + wechatNum < 6)
                    selectFileAdapter.addSelectPos(position, false);
                else
                    selectFileAdapter.addSelectPos(position, true);
            }
        });
        selectFileAdapter.setListener(new SelectFileAdapter.StatisticsFileSizeListener() {
            @Override
            public void selectSizeChange(long size, int selectedNum) {
                // The listener reports this tab's totals rather than a change, so the fields are
                // overwritten. The label then adds the other tab's figures: 2 QQ files and 3
                // WeChat files show 发送5/6.
                qqSize = size;
                qqNum = selectedNum;
                // byte2FitMemorySize picks a readable unit for the combined byte count, so 1048576
                // bytes is shown in megabytes.
                tvSelectFileTotalSize.setText("已选择:" + ConvertUtils.byte2FitMemorySize((qqSize + wechatSize)));
                sbSelectFileFileNum.setText("发送" + (qqNum + wechatNum) + "/6");
            }
        });
        tabViewPagerAdapter.setViewContentAdapter(1, selectFileAdapter);
    }

    @Override
    public void setWeChatFilesList(List<File> filesList) {
        final SelectFileAdapter selectFileAdapter = new SelectFileAdapter(filesList);
        selectFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (qqNum + wechatNum < 6)
                    selectFileAdapter.addSelectPos(position, false);
                else
                    selectFileAdapter.addSelectPos(position, true);
            }
        });
        selectFileAdapter.setListener(new SelectFileAdapter.StatisticsFileSizeListener() {
            @Override
            public void selectSizeChange(long size, int selectedNum) {
                wechatNum = selectedNum;
                wechatSize = size;
                tvSelectFileTotalSize.setText("已选择:" + ConvertUtils.byte2FitMemorySize((qqSize + wechatSize)));
                sbSelectFileFileNum.setText("发送" + (qqNum + wechatNum) + "/6");
            }
        });
        // Page 0 is the WeChat tab, matching the title order set in onCreate.
        tabViewPagerAdapter.setViewContentAdapter(0, selectFileAdapter);
    }
}
