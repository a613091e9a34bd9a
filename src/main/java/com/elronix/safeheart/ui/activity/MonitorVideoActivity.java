/*
 * Loads the video-device list through the presenter as soon as the screen is created. When the
 * reply reaches setData, it is shown as an expandable list of regions, each holding its cameras.
 * The first row of the first table carries the permission flags and the device credentials. The
 * second and third tables hold the regions and the cameras, which are joined on region ID. Tapping
 * an item opens MonitorActivity with those credentials plus the tapped camera's ID.
 */
package com.elronix.safeheart.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.MonitorListAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetVDListBean;
import com.elronix.safeheart.contact.MonitorVideoContact;
import com.elronix.safeheart.presenter.MonitorVideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class MonitorVideoActivity extends BaseActivity<MonitorVideoContact.presenter> implements MonitorVideoContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_monitorVideo_rv)
    RecyclerView rvMonitorVideoRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the device list straight away; the reply comes back through setData, the only
        // place the list is built.
        initView();
    }

    @Override
    public MonitorVideoContact.presenter initPresenter() {
        return new MonitorVideoPresenter(this);
    }

    private void initView() {
        presenter.getVDList();
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_monitor_video;
    }

    @Override
    public void setData(HttpResponse result) {
        // Replies with any other payload type are ignored, so this view reacts only to the
        // device-list data.
        if (result.getData() instanceof GetVDListBean.DataBean) {
            GetVDListBean.DataBean bean = (GetVDListBean.DataBean) result.getData();
            // Needs a non-empty first table with a non-null first row; otherwise nothing is shown
            // and no message appears.
            if (null != bean && null != bean.getTable() && bean.getTable().size() > 0 && null != bean.getTable().get(0)) {
                GetVDListBean.DataBean.TableBean table = bean.getTable().get(0);
                // A video flag of 0 stops here with a no-permission toast, before any adapter is
                // set.
                if (table.getfIsCanVideo() == 0) {
                    Toast.makeText(context, "没有权限查看", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<GetVDListBean.DataBean.Table1Bean> table1 = bean.getTable1();
                List<GetVDListBean.DataBean.Table2Bean> table2 = bean.getTable2();
                // Attaches each camera row to every region row whose region ID matches, making it
                // a child of that region; 3 regions and 10 cameras give 30 comparisons. Cameras
                // with no matching region never reach the list.
                for (int i = 0; i < table1.size(); i++) {
                    for (int j = 0; j < table2.size(); j++) {
                        if (table1.get(i).getFRegionID() == table2.get(j).getFRegionID()) {
                            table1.get(i).addSubItem(table2.get(j));
                        }
                    }
                }
                // Only the region rows go into the adapter's list; the cameras reach it as their
                // sub-items.
                List<MultiItemEntity> list = new ArrayList<>();
                list.addAll(table1);
                MonitorListAdapter monitorListAdapter = new MonitorListAdapter(list);
                rvMonitorVideoRv.setAdapter(monitorListAdapter);
                monitorListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The clicked item is cast as a camera row. The app credentials and the
                        // device, plate and node IDs come from the captured first-table row. Audio
                        // is allowed only when that row's audio flag equals 1.
                        GetVDListBean.DataBean.Table2Bean table2Bean = (GetVDListBean.DataBean.Table2Bean) adapter.getItem(position);
                        MonitorActivity.start(context,
                                table.getFAppID(),
                                table.getFAppKey(),
                                table.getFDeviceID(),
                                table.getfPlateID(),
                                table.getfNodeID(),
                                table2Bean.getfCameraID(),
                                table.getfIsCanAudio() == 1
                        );
                    }
                });
            }
        }
    }

    /**
     * 初始化沉浸式
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Puts the title bar under a fully transparent status bar with light icons and resizes the
        // window for the soft keyboard; the keyboard callback does nothing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                }).init();
    }
}
