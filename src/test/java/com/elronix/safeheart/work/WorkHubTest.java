/*
 * Robolectric tests open the work hub in each of its list modes the way its callers do (start with
 * a mode string, or startRisk), then check rows, tabs, filters and the screens that rows start.
 * Every test signs in, opens the hub through WorkScreens, which waits for the first list, and acts
 * through WorkScreens helpers that wait for the adapter swap that follows each request. The server
 * is per test, and all opened screens are destroyed in tearDown before it stops.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.bean.GetExpiredJobBean;
import com.elronix.safeheart.bean.GetLeaListBean;
import com.elronix.safeheart.bean.GetMsgBean;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.bean.GetTodayJobBean;
import com.elronix.safeheart.bean.KeyValueBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.DealDangerActivity;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.activity.RiskDetailActivity;
import com.elronix.safeheart.ui.activity.StudyMsgActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.widget.CustomerCheckTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The work hub's list modes: 系统消息, 教育学习, 今日/逾期工作, 风险管理 and 物资管理, each opened as its callers
 * open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkHubTest {
    /**
     * Started for each test; its db is read to confirm what a tap changed on the server side.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        WorkScreens.closeAll();
        TestServer.stop(server);
    }

    /** U1 reads an unread message (it leaves 未读), finds it under 已读, narrows by type, opens a hazard message. */
    @Test
    public void noticeReadMovesToReadAndFilters() throws Exception {
        TestServer.signIn("13800000001");
        // start both returns the Intent and starts it. Comparing it with started() proves the
        // launch happened, and it also consumes that queued Intent.
        Intent intent = WorkNoticeActivity.start(caller(), "Notice");
        assertEquals(intent.getComponent(), started().getComponent());
        // Opened from the returned Intent, because the started queue entry was already taken.
        WorkNoticeActivity hub = open(intent);
        // M1 is missing because it is already read; it appears under 已读 below.
        assertEquals(Arrays.asList("M2", "M3", "M4"), rows(hub, (GetMsgBean.DataBean.TableBean r) -> r.getFMsgId()));

        row(hub, 0).findViewById(R.id.tv_itemWorkNotice_read).performClick();
        // Marking as read removes the row in place, so the wait is on the row contents rather than
        // on a new adapter.
        assertTrue(TestServer.waitFor(() -> rows(hub, (GetMsgBean.DataBean.TableBean r) -> r.getFMsgId()).equals(Arrays.asList("M3", "M4"))));
        // getAsString yields "true" whether the server stored a JSON boolean or a string.
        assertEquals("true", server.db.find("messages", "fMsgId", "M2").get("fRead").getAsString());

        WorkScreens.tab(hub, "已读");
        // The message just read, M2, is listed ahead of the older read M1.
        assertEquals(Arrays.asList("M2", "M1"), rows(hub, (GetMsgBean.DataBean.TableBean r) -> r.getFMsgId()));
        // read rows no longer offer 已读
        assertEquals(View.GONE, row(hub, 0).findViewById(R.id.tv_itemWorkNotice_read).getVisibility());
        // A hazard message's detail button opens the hazard's progress screen with the id under
        // fHiddenDangerId, a different key from the fHidID used by DealDangerActivity.
        row(hub, 0).findViewById(R.id.tv_itemWorkNotice_detail).performClick();
        Intent detail = started();
        assertEquals(HiddenDangerProgressDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H2", detail.getStringExtra("fHiddenDangerId"));

        // The filter applies to the 已读 tab now shown, so of M2 and M1 only M1 remains.
        WorkScreens.pickFilter(hub, 1); // 系统消息
        assertEquals(Arrays.asList("M1"), rows(hub, (GetMsgBean.DataBean.TableBean r) -> r.getFMsgId()));
    }

    /** An article opened from 教育学习 counts as studied, and its "refresh_work" moves it to 已学习. */
    @Test
    public void studiedArticleLeavesTheList() throws Exception {
        TestServer.signIn("13800000001");
        WorkNoticeActivity hub = open(WorkNoticeActivity.start(caller(), "Study"));
        assertEquals(Arrays.asList("ST1", "ST2"), rows(hub, (GetLeaListBean.DataBean.PageListBean r) -> r.getFID()));
        row(hub, 0).performClick();
        Intent intent = started();
        assertEquals(StudyMsgActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started activities, so the article screen is built from the
        // Intent. Setting it up is what has the item counted as studied and leads to the refresh
        // awaited next.
        ActivityController<StudyMsgActivity> article = Robolectric.buildActivity(StudyMsgActivity.class, intent).setup();
        // Registered so that closeAll also destroys it and its listeners in tearDown.
        WorkScreens.opened.add(article);
        assertTrue(TestServer.waitFor(() -> rows(hub, (GetLeaListBean.DataBean.PageListBean r) -> r.getFID()).equals(Arrays.asList("ST2"))));
        WorkScreens.tab(hub, "已学习");
        // contains rather than equals, because 已学习 may already list other articles.
        assertTrue(rows(hub, (GetLeaListBean.DataBean.PageListBean r) -> r.getFID()).contains("ST1"));
    }

    /** Today's work lists each kind of job and opens the screen its fFunType names; overdue work too. */
    @Test
    public void todayAndOverdueWorkOpenTheirScreens() throws Exception {
        TestServer.signIn("13800000001");
        WorkNoticeActivity today = open(WorkNoticeActivity.start(caller(), "TodayWork"));
        // Positions used below: 0 HidSearch, 2 FixSearch, 8 UrgentDrill, 9 Study.
        assertEquals(Arrays.asList("HidSearch", "HidSearch", "FixSearch", "FixSearch", "FixSearch", "FixSearch", "MyTodayWork",
                "MyTodayWork", "UrgentDrill", "Study"), rows(today, (GetTodayJobBean.DataBean.TableBean r) -> r.getFFunType()));
        // A HidSearch job opens hazard handling for its hazard, H2.
        row(today, 0).performClick();
        Intent hazard = started();
        assertEquals(DealDangerActivity.class.getName(), hazard.getComponent().getClassName());
        assertEquals("H2", hazard.getStringExtra("fHidID"));
        row(today, 2).performClick();
        // A FixSearch job starts a screen that carries the mode; only that extra is checked.
        assertEquals("FixSearch", started().getStringExtra("mode"));
        row(today, 8).performClick(); // an emergency drill is a task
        Intent task = started();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("T4", task.getStringExtra("fTaskID"));
        row(today, 9).performClick();
        // A Study job likewise starts a screen that carries its mode in the extra.
        assertEquals("Study", started().getStringExtra("mode"));

        // Signing in again mid-test changes the account for the next request only; the earlier hub
        // stays open until closeAll.
        TestServer.signIn("13800000002");
        WorkNoticeActivity overdue = open(WorkNoticeActivity.start(caller(), "ExceedWork"));
        // Overdue work mixes a task, T7, with a work item, C3, and each opens differently below.
        assertEquals(Arrays.asList("T7", "C3"), rows(overdue, (GetExpiredJobBean.DataBean.TableBean r) -> r.getFJobId()));
        row(overdue, 1).performClick();
        assertEquals("FixSearch", started().getStringExtra("mode"));
        row(overdue, 0).performClick();
        assertEquals("T7", started().getStringExtra("fTaskID"));
    }

    /** For specialists: the risk sources, narrowed in the filter popup, which keeps the choice; a row opens its detail. */
    @Test
    public void riskSourcesFilteredInThePopup() throws Exception {
        TestServer.signIn("13800000002");
        // The risk list is reached through startRisk, not through start with a mode string.
        WorkNoticeActivity.startRisk(caller(), 1);
        WorkNoticeActivity hub = open(started());
        assertEquals(4, rows(hub, (GetRiskSourcesListBean.DataBean.TableBean r) -> r.getFLID()).size());

        hub.findViewById(R.id.tv_workNotice_filter).performClick();
        // Lets the popup appear before it is looked up.
        TestServer.settle(20);
        View filter = TestServer.popup();
        filter.findViewById(R.id.ctv_dialogRiskFilter_notEnough).performClick();
        // The confirm button closes the popup and asks again; clickAndReload waits for the new
        // adapter.
        WorkScreens.clickAndReload(hub, filter.findViewById(R.id.sb_dialogRiskFilter_confirm));
        // Runs the main-looper work still pending after the reload before the rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("L1"), rows(hub, (GetRiskSourcesListBean.DataBean.TableBean r) -> r.getFLID()));

        hub.findViewById(R.id.tv_workNotice_filter).performClick();
        TestServer.settle(20);
        // The reopened popup still shows the box ticked, so the choice outlives the popup.
        assertTrue(((CustomerCheckTextView) TestServer.popup().findViewById(R.id.ctv_dialogRiskFilter_notEnough)).isCheck());

        // After filtering, row 0 is L1, and its id is passed on as fLID.
        row(hub, 0).performClick();
        Intent detail = started();
        assertEquals(RiskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L1", detail.getStringExtra("fLID"));
    }

    /** The school's materials by type; a row shows its detail and patrol records, back returns to the list. */
    @Test
    public void materialsByTypeAndDetail() throws Exception {
        TestServer.signIn("13800000004");
        // Signed in with a fourth account for this test.
        WorkNoticeActivity hub = open(WorkNoticeActivity.start(caller(), "MaterialManagement"));
        assertEquals(Arrays.asList("EQ1", "EQ2", "EQ3"), rows(hub, (GetEquipmentDetailBean.DataBean.EquipmentListBean r) -> r.getFID()));
        // The type filter narrows three items to EQ1 and EQ2.
        WorkScreens.pickFilter(hub, 1); // 消防器材
        assertEquals(Arrays.asList("EQ1", "EQ2"), rows(hub, (GetEquipmentDetailBean.DataBean.EquipmentListBean r) -> r.getFID()));

        // The detail opens inside the same hub: the list is hidden and two further lists fill,
        // with no new screen started.
        row(hub, 0).performClick();
        RecyclerView info = hub.findViewById(R.id.rv_workNotice_baseInfo);
        RecyclerView patrol = hub.findViewById(R.id.rv_workNotice_patrol);
        // The two detail lists get their adapters separately, so the wait covers both.
        assertTrue(TestServer.waitFor(() -> info.getAdapter() != null && patrol.getAdapter() != null));
        assertEquals(View.GONE, WorkScreens.rv(hub).getVisibility());
        // The first base-info entry is the item's name.
        assertEquals("灭火器01", ((KeyValueBean) ((BaseQuickAdapter<?, ?>) info.getAdapter()).getData().get(0)).getValue());
        assertEquals(2, ((BaseQuickAdapter<?, ?>) patrol.getAdapter()).getData().size());

        Object before = WorkScreens.rv(hub).getAdapter();
        // Back leaves the detail and reloads the list instead of closing the hub; the new adapter
        // shows the reload is done.
        hub.onBackPressed();
        assertTrue(TestServer.waitFor(() -> WorkScreens.rv(hub).getAdapter() != before));
        assertEquals(View.VISIBLE, WorkScreens.rv(hub).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.sv_workNotice_detail).getVisibility());
        // The type filter chosen before the detail still applies after the reload.
        assertEquals(Arrays.asList("EQ1", "EQ2"), rows(hub, (GetEquipmentDetailBean.DataBean.EquipmentListBean r) -> r.getFID()));
    }
}
