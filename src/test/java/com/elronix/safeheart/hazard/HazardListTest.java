/*
 * Opens CommonTopBarListActivity in hazard mode for different sign-ins and reads back its tab bar
 * and list rows. openList, rv, tabs, tab and rows are package-visible and reused by
 * HazardHandlingTest. A list change is detected when the RecyclerView gets a new adapter object,
 * so each wait compares against the adapter saved before the action. Marking a hazard invalid goes
 * through the row's right button and a confirm dialog. A refusal from the server must leave the
 * adapter object unchanged.
 */
package com.elronix.safeheart.hazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.HidhandleListNewBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.DealDangerActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 隐患管理 (CommonTopBarListActivity action 1): the tabs each kind of user gets, browsing by tab and marking a
 * new hazard invalid. Seeded hazards of school S1 waiting for identification, newest first: H1 操场围栏松动,
 * H7 二楼走廊应急灯不亮.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HazardListTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Opens the list with the Intent its start method builds (as the home grid and the push link do). */
    static CommonTopBarListActivity openList() throws Exception {
        // The Intent returned by start is checked against the one the caller queued, so the list
        // opened here is exactly the one start launches.
        Activity caller = TestServer.caller();
        Intent intent = CommonTopBarListActivity.start(caller, 1);
        assertEquals(intent.getComponent(), shadowOf(caller).getNextStartedActivity().getComponent());
        CommonTopBarListActivity list = Robolectric.buildActivity(CommonTopBarListActivity.class, intent).setup().get();
        // The adapter appears with the first page; the settle lets the rows lay out before they
        // are counted or clicked.
        assertTrue(TestServer.waitFor(() -> rv(list).getAdapter() != null));
        TestServer.settle(100);
        return list;
    }

    static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv_commonTopBarList_rv);
    }

    static List<String> tabs(Activity a) {
        // The tabs are the FlexboxLayout's children in order, so a tab's index in this list is
        // also its child index.
        FlexboxLayout bar = a.findViewById(R.id.fbl_commonTopBarList_fbl);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            texts.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Taps the tab with this text and waits for its first page. */
    static void tab(Activity a, String text) throws Exception {
        FlexboxLayout bar = a.findViewById(R.id.fbl_commonTopBarList_fbl);
        Object before = rv(a).getAdapter();
        // A text that is not a tab gives index -1 and no child to click, so the test fails here.
        bar.getChildAt(tabs(a).indexOf(text)).performClick();
        assertTrue(TestServer.waitFor(() -> rv(a).getAdapter() != before));
        TestServer.settle(100);
    }

    /** The hazards the list shows, by their description. */
    @SuppressWarnings("unchecked")
    static List<String> rows(Activity a) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's data list, which includes rows that were never laid out, unlike
        // getChildAt.
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<Object, ?>) rv(a).getAdapter()).getData()) {
            texts.add(((HidhandleListNewBean.DataBean.HidhandleListBean) row).getFContent());
        }
        return texts;
    }

    /** Taps the invalid button of the first row and confirms. */
    private static void markFirstInvalid(Activity list) {
        // The right button of a row is the invalid action; it opens a confirm dialog.
        rv(list).getChildAt(0).findViewById(R.id.tv_itemDangerGovern_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive-button click before the
        // caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Staff get 全部/已解决/未解决/待处理, safety officers also 识别 and 待验收, engineers 全部/已解决/未解决. */
    @Test
    public void tabsFollowTheUserKind() throws Exception {
        TestServer.signIn("13800000001");
        // Each sign-in opens a fresh list, so the tabs reflect that user's kind.
        assertEquals(Arrays.asList("全部", "已解决", "未解决", "待处理"), tabs(openList()));
        TestServer.signIn("13800000002");
        CommonTopBarListActivity officer = openList();
        assertEquals(Arrays.asList("全部", "已解决", "未解决", "识别", "待处理", "待验收"), tabs(officer));
        assertEquals("隐患管理", ((TextView) officer.findViewById(R.id.tv_commonTopBarList_title)).getText().toString());
        TestServer.signIn("13800000003");
        assertEquals(Arrays.asList("全部", "已解决", "未解决"), tabs(openList()));
    }

    /** The officer browses by tab, marks a new hazard invalid; it leaves 识别 and its detail says so. */
    @Test
    public void officerMarksANewHazardInvalid() throws Exception {
        TestServer.signIn("13800000002");
        CommonTopBarListActivity list = openList();
        // The 全部 tab the list opens on holds eight hazards for the officer.
        assertEquals(8, rows(list).size());
        tab(list, "识别");
        assertEquals(Arrays.asList("操场围栏松动", "二楼走廊应急灯不亮"), rows(list));

        Object before = rv(list).getAdapter();
        markFirstInvalid(list);
        assertTrue(TestServer.waitFor(() -> rv(list).getAdapter() != before));
        assertEquals("已设为无效隐患", ShadowToast.getTextOfLatestToast());
        // An invalid hazard is stored with status -99.
        assertEquals(-99, Db.num(server.db.find("hazards", "fHiddenDangerId", "H1"), "fStatus", 0));
        assertEquals(Arrays.asList("二楼走廊应急灯不亮"), rows(list));

        // 全部 keeps it; its 详情 opens the read-only detail with the new status
        tab(list, "全部");
        assertEquals("操场围栏松动", rows(list).get(0));
        // The 详情 button starts DealDangerActivity, which is built from that Intent.
        rv(list).getChildAt(0).findViewById(R.id.tv_itemDefectTreatment_detail).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        DealDangerActivity detail = Robolectric.buildActivity(DealDangerActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_dealDanger_status2);
        assertTrue(TestServer.waitFor(() -> status.getText().toString().equals("隐患状态：无效打回")));
        assertEquals("隐患详情", ((TextView) detail.findViewById(R.id.tv_riskIdentification_titleName)).getText().toString());
        // In the read-only detail the operation area is hidden.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.fl_dealDanger_opration).getVisibility());
    }

    /** A hazard someone else has meanwhile assigned can no longer be made invalid: the server's message shows, nothing reloads. */
    @Test
    public void invalidOnAnAssignedHazardGetsTheServersMessage() throws Exception {
        TestServer.signIn("13800000002");
        CommonTopBarListActivity list = openList();
        tab(list, "识别");
        JsonObject h1 = server.db.find("hazards", "fHiddenDangerId", "H1");
        // The record is changed in the server's db after the list has loaded, so the row is still
        // shown but the server now refuses the request.
        h1.addProperty("fStatus", 2);

        Object before = rv(list).getAdapter();
        markFirstInvalid(list);
        assertTrue(TestServer.waitFor(() -> "只有待识别的隐患可以设为无效".equals(ShadowToast.getTextOfLatestToast())));
        TestServer.settle(100);
        assertEquals(2, Db.num(h1, "fStatus", 0));
        // The same adapter object shows that nothing reloaded after the refusal.
        assertTrue(rv(list).getAdapter() == before);
    }
}
