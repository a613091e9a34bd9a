/*
 * Drives the 定期巡检 hub as U1 on a single WorkNoticeActivity opened in setUp. Row clicks and back
 * presses switch it between the plan list and a plan's items without opening a new screen. Each
 * reload installs a new adapter, so the tests wait until the adapter object changes and then read
 * the rows through ids or plans. Actions that would open another screen are checked only by the
 * Intent they start. WorkScreens.closeAll in tearDown destroys the screens before the server
 * stops.
 */
package com.elronix.safeheart.work;

import static com.elronix.safeheart.TestServer.caller;
import static com.elronix.safeheart.work.WorkScreens.open;
import static com.elronix.safeheart.work.WorkScreens.row;
import static com.elronix.safeheart.work.WorkScreens.rows;
import static com.elronix.safeheart.work.WorkScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetTaskBean;
import com.elronix.safeheart.bean.GetTaskItemBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.DealDangerActivity;
import com.elronix.safeheart.ui.activity.PatroNormalConfirmActivity;
import com.elronix.safeheart.ui.activity.TakePhotoActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 定期巡检 (WorkNoticeActivity "FixSearch") for U1: periodic plans C1 教学楼日常巡查 (D1 checked, D2 and D3
 * not), C2 消防器材周检; fixed checks C4 设备设施检查 (positions 一号楼, 二号楼) and C5.
 */
@RunWith(RobolectricTestRunner.class)
public class FixSearchTest {
    private ApiServer server;
    /**
     * The hub is the one screen both tests drive in place, between the plan list and item lists.
     */
    private WorkNoticeActivity hub;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        hub = open(WorkNoticeActivity.start(caller(), "FixSearch"));
    }

    @After
    public void tearDown() {
        WorkScreens.closeAll();
        TestServer.stop(server);
    }

    /**
     * Shows each item row as detail id and fOption, for example "D1:1". In these seeds 0 is
     * unchecked, 1 qualified and 2 unqualified.
     */
    private static String ids(WorkNoticeActivity hub) {
        return rows(hub, (GetTaskItemBean.DataBean r) -> r.getFCarrytDetID() + ":" + r.getFOption()).toString();
    }

    private static String plans(WorkNoticeActivity hub) {
        // Shows each plan row as id and fCarrytNum/fCount, for example "C1 1/3" for one of three
        // items checked.
        return rows(hub, (GetTaskBean.DataBean.TaskListBean r) -> r.getFCarrytID() + " " + r.getFCarrytNum() + "/" + r.getFCount()).toString();
    }

    /**
     * 不合格 opens the abnormal form, 合格 the photo confirmation where the item asks for photos; an item
     * checked qualified, the rest at once; the plan's count shows it.
     */
    @Test
    public void planItemsCheckedOneAndAllAtOnce() throws Exception {
        assertEquals("[C1 1/3, C2 2/2]", plans(hub));
        // The plan's items replace the plan list in the same hub, titled with the plan's name.
        WorkScreens.clickAndReload(hub, row(hub, 0));
        assertEquals("教学楼日常巡查", ((TextView) hub.findViewById(R.id.tv_workNotice_name)).getText().toString());
        assertEquals("[D1:1, D2:0, D3:0]", ids(hub));

        // 不合格 on D3 starts TakePhotoActivity with the item's id. started() only reads that Intent,
        // so the form is never filled and D3 stays 0.
        row(hub, 2).findViewById(R.id.tv_itemInspectionDetail_exception).performClick();
        Intent abnormal = started();
        assertEquals(TakePhotoActivity.class.getName(), abnormal.getComponent().getClassName());
        assertEquals("D3", abnormal.getStringExtra("fCarrytDetID"));

        // D2 is confirmed with photos, on its own screen
        row(hub, 1).findViewById(R.id.tv_itemInspectionDetail_normal).performClick();
        Intent withPhotos = started();
        assertEquals(PatroNormalConfirmActivity.class.getName(), withPhotos.getComponent().getClassName());
        // The photo confirmation carries the item id under the extra named fHiddenDangerId.
        // Because that screen is never completed, D2 stays unchecked.
        assertEquals("D2", withPhotos.getStringExtra("fHiddenDangerId"));

        // D3 needs no photos, so 合格 shows a confirmation instead of a screen. The reload is
        // detected by a new adapter appearing after the confirm.
        row(hub, 2).findViewById(R.id.tv_itemInspectionDetail_normal).performClick();
        Object before = WorkScreens.rv(hub).getAdapter();
        WorkScreens.confirm();
        assertTrue(TestServer.waitFor(() -> WorkScreens.rv(hub).getAdapter() != before));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[D1:1, D2:0, D3:1]", ids(hub));
        // The server records the signed-in user as the one who checked D3.
        assertEquals("U1", Db.str(server.db.find("inspection_items", "fCarrytDetID", "D3"), "fUserId"));

        // The batch button checks what is left. Only D2 remained, hence the toast's count of 1.
        hub.findViewById(R.id.sb_workNotice_batch).performClick();
        Object asked = WorkScreens.rv(hub).getAdapter();
        WorkScreens.confirm();
        assertTrue(TestServer.waitFor(() -> WorkScreens.rv(hub).getAdapter() != asked));
        assertEquals("已全部检查合格，共1项", ShadowToast.getTextOfLatestToast());
        assertEquals("[D1:1, D2:1, D3:1]", ids(hub));

        Object items = WorkScreens.rv(hub).getAdapter();
        // Back returns to the plan list. C1 now counts 3/3, and the batch button is hidden outside
        // a plan.
        hub.onBackPressed();
        assertTrue(TestServer.waitFor(() -> WorkScreens.rv(hub).getAdapter() != items));
        assertEquals(View.GONE, hub.findViewById(R.id.sb_workNotice_batch).getVisibility());
        assertEquals("[C1 3/3, C2 2/2]", plans(hub));
    }

    /** A 设备设施 plan is checked by position (tabs with their counts); an unqualified item shows the hazard it raised. */
    @Test
    public void facilityPlanByPositionAndUnqualifiedDetail() throws Exception {
        // The 固定检查 tab lists the fixed checks C4 and C5.
        WorkScreens.tab(hub, "固定检查");
        assertEquals("[C4 1/3, C5 2/2]", plans(hub));
        WorkScreens.clickAndReload(hub, row(hub, 0));
        // Position tabs show checked/total: 一号楼 has D8 checked and D9 not (1/2), 二号楼 has D10
        // (0/1), together making C4's 1/3.
        assertEquals(Arrays.asList("一号楼(1/2)", "二号楼(0/1)"), WorkScreens.tabs(hub));
        assertEquals("[D8:1, D9:0]", ids(hub));
        WorkScreens.tab(hub, "二号楼(0/1)");
        assertEquals("[D10:0]", ids(hub));
        hub.onBackPressed();
        // Settling after back lets the plan list reload before the tab switch.
        TestServer.settle(200);

        WorkScreens.tab(hub, "定时巡检");
        WorkScreens.clickAndReload(hub, row(hub, 1));
        // D5 carries fOption 2, the unqualified result, so only its row offers the 详情 link.
        assertEquals("[D4:1, D5:2]", ids(hub));
        // only the unqualified row offers 详情
        assertEquals(View.GONE, row(hub, 0).findViewById(R.id.tv_itemNormalPatrol2_detail).getVisibility());
        row(hub, 1).findViewById(R.id.tv_itemNormalPatrol2_detail).performClick();
        Intent detail = started();
        assertEquals(DealDangerActivity.class.getName(), detail.getComponent().getClassName());
        // 详情 opens DealDangerActivity read-only on the hazard H7 that D5 raised.
        assertEquals("H7", detail.getStringExtra("fHidID"));
        assertTrue(detail.getBooleanExtra("onlyRead", false));
    }
}
