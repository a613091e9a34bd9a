/*
 * Robolectric tests drive the work hub in its hazard-governing mode against a TestServer that is
 * started fresh for each test and whose database is read back to check what the screen's requests
 * changed. Each test signs in, calls startGovern, opens the resulting Intent through
 * WorkScreens.open and then taps rows, waiting each time for the hub to swap in a new list adapter
 * before it asserts on the tabs, the rows or the stored hazard.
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

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetHidhandleListBean;
import com.elronix.safeheart.bean.HidByUserBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.DealDangerActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 隐患治理 (startGovern): the safety officer works the school's hazards by status; anyone else sees those
 * waiting for them.
 */
@RunWith(RobolectricTestRunner.class)
public class GovernTest {
    /**
     * Set in setUp and stopped in tearDown; its db field is read directly to check the effect of
     * each request.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the server stops, so no hub is left listening or loading
        // while the server goes away.
        WorkScreens.closeAll();
        TestServer.stop(server);
    }

    private static Object contents(WorkNoticeActivity hub) {
        // The cast inside rows only holds while the hub shows HidhandleListBean rows, which is the
        // officer's list; the staff list holds a different bean.
        return rows(hub, (GetHidhandleListBean.DataBean.HidhandleListBean r) -> r.getFContent());
    }

    /** The officer declares a new hazard invalid (it leaves 识别) and takes the next one in hand. */
    @Test
    public void officerDeclaresInvalidAndHandlesTheNext() throws Exception {
        TestServer.signIn("13800000002");
        // The int argument is 1 here and 0 in the staff test, and the two produce different tab
        // sets and row types.
        WorkNoticeActivity.startGovern(caller(), 1);
        WorkNoticeActivity hub = open(started());
        // These officer tabs carry no counts, unlike the staff tabs checked below.
        assertEquals(Arrays.asList("识别", "待处理", "待验收"), WorkScreens.tabs(hub));
        assertEquals(Arrays.asList("操场围栏松动", "二楼走廊应急灯不亮"), contents(hub));

        // The right-hand button only asks a question. The adapter is captured before confirming
        // because the reload is detected as a new adapter instance, not as changed data.
        row(hub, 0).findViewById(R.id.tv_itemDangerGovern_right).performClick();
        Object before = WorkScreens.rv(hub).getAdapter();
        WorkScreens.confirm();
        assertTrue(TestServer.waitFor(() -> WorkScreens.rv(hub).getAdapter() != before));
        assertEquals("已设为无效隐患", ShadowToast.getTextOfLatestToast());
        // Checks the stored record as well as the list. Db.num falls back to 0 if fStatus is
        // missing, so a request that never arrived cannot pass as -99.
        assertEquals(-99, Db.num(server.db.find("hazards", "fHiddenDangerId", "H1"), "fStatus", 0));
        assertEquals(Arrays.asList("二楼走廊应急灯不亮"), contents(hub));

        // With H1 gone, row 0 is now H7, and its left button starts DealDangerActivity carrying
        // the id in fHidID.
        row(hub, 0).findViewById(R.id.tv_itemDangerGovern_left).performClick();
        Intent deal = started();
        assertEquals(DealDangerActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("H7", deal.getStringExtra("fHidID"));
        // 待处理 rows offer no 无效隐患
        WorkScreens.tab(hub, "待处理");
        // row lays the list out first, so the button's visibility is the one the row binding set.
        assertEquals(View.GONE, row(hub, 0).findViewById(R.id.tv_itemDangerGovern_right).getVisibility());
    }

    /** Staff see their waiting hazards by status with counts; one rectified elsewhere leaves on "refresh_work". */
    @Test
    public void staffSeeWhatWaitsForThem() throws Exception {
        TestServer.signIn("13800000001");
        WorkNoticeActivity.startGovern(caller(), 0);
        WorkNoticeActivity hub = open(started());
        // Each label carries the server's count, here 2 waiting to be rectified.
        assertEquals(Arrays.asList("待分配(0)", "待整改(2)", "待验收(0)"), WorkScreens.tabs(hub));
        WorkScreens.tab(hub, "待整改(2)");
        assertEquals(Arrays.asList("H2", "H6"), rows(hub, (HidByUserBean.DataBean.FTypeListBean.FDetailListBean r) -> r.getFHiddenDangerId()));
        row(hub, 0).performClick();
        assertEquals("H2", started().getStringExtra("fHidID"));

        // The hazard is changed in the server's db behind the app's back, standing in for a
        // rectification made on another device.
        server.db.find("hazards", "fHiddenDangerId", "H2").addProperty("fStatus", 3);
        Object before = WorkScreens.rv(hub).getAdapter();
        // Posting on the default bus reaches the open hub, which asks the server again; the new
        // adapter is the sign that the reload finished.
        EventBus.getDefault().post(new CommondEvent("refresh_work"));
        assertTrue(TestServer.waitFor(() -> WorkScreens.rv(hub).getAdapter() != before));
        // The count drops from 2 to 1 because H2 no longer has the status that this tab lists.
        assertEquals(Arrays.asList("待分配(0)", "待整改(1)", "待验收(0)"), WorkScreens.tabs(hub));
        assertEquals(Arrays.asList("H6"), rows(hub, (HidByUserBean.DataBean.FTypeListBean.FDetailListBean r) -> r.getFHiddenDangerId()));
    }
}
