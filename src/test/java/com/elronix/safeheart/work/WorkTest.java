/*
 * Robolectric tests of collaborative work (works, their one-off and periodic items, performing
 * items and viewing results) against a fresh TestServer per test. Activities are built from the
 * Intents earlier screens started, fed results the way a picker would return them, and checked
 * both on screen and in the server's db. Unlike the hub tests, nothing here is tracked for
 * teardown; only the server is stopped.
 */
package com.elronix.safeheart.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.MyTaskTransferActivity;
import com.elronix.safeheart.ui.activity.PerformTaskActivity;
import com.elronix.safeheart.ui.activity.PeriodicTaskActivity;
import com.elronix.safeheart.ui.activity.TaskCompleteActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity2;
import com.elronix.safeheart.ui.activity.WorkProgressDetailActivity;
import com.elronix.safeheart.ui.activity.WorkProgressListActivity;

import java.util.ArrayList;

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
 * Collaborative work on the seeded works: W1 (collaborators 张老师 U1, 李安全 U2) with the one-off items
 * C1 (finished, one result) and C2 (open), and the weekly group D1 (C3 finished, C4, C5 open); W2 of 赵后勤.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WorkTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Media access is granted for every test, which the gallery photo in the perform test
        // needs.
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The screen a row or button of this one starts next. */
    private static Intent next(Activity from) {
        // Reads the queue of the given activity's shadow, so only Intents that screen started are
        // seen.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Delegates to TestServer.rows; the unknown-group test expects -1 from it for a list that got
     * no data.
     */
    private static int rows(Activity a, int list) {
        return TestServer.rows(a.findViewById(list));
    }

    private static void clickRow(Activity a, int list, int row) {
        // getChildAt counts laid-out children, so row must be a visible position.
        TestServer.tap(((RecyclerView) a.findViewById(list)).getChildAt(row));
    }

    /**
     * Builds the result a contact picker returns: a parcelable list under "bean" whose name fields
     * hold the ids, so any real names shown later must come from the server.
     */
    private static Intent picked(String... ids) {
        ArrayList<GetReverUsersBean.DataBean.TableBean> beans = new ArrayList<>();
        for (String id : ids) {
            GetReverUsersBean.DataBean.TableBean bean = new GetReverUsersBean.DataBean.TableBean();
            bean.setFUserId(id);
            bean.setFUserName(id);
            beans.add(bean);
        }
        return new Intent().putParcelableArrayListExtra("bean", beans);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** My works, a work's items and collaborators; more collaborators are set on the work (level 1). */
    @Test
    public void collaboratorsAddedToAWorkShowOnIt() throws Exception {
        TestServer.signIn("13800000002");
        MyTaskTransferActivity list = TestServer.open(MyTaskTransferActivity.class, MyTaskTransferActivity::start);
        // The signed-in account has two works.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.rv_workProgressList_rv) == 2));
        clickRow(list, R.id.rv_workProgressList_rv, 0);
        WorkProgressDetailActivity detail = Robolectric.buildActivity(WorkProgressDetailActivity.class, next(list)).setup().get();
        // Three rows for W1: C1, C2 and the group D1.
        assertTrue(TestServer.waitFor(() -> rows(detail, R.id.rv_itemWorkProgressDetail_rv) == 3));
        assertEquals("校园安全月活动", TestServer.text(detail, R.id.iv_workProgressDetail_title));
        // 40% matches two finished items, C1 and C3, out of the five seeded.
        assertEquals("任务完成情况：40%", TestServer.text(detail, R.id.tv_workProgressDetail_progress));
        TextView collaborators = detail.findViewById(R.id.tv_itemWorkProgressDetail_collaborator);
        assertEquals("任务协作人：张老师,李安全 继续添加", collaborators.getText().toString());

        Spanned span = (Spanned) collaborators.getText();
        // Clicking the first ClickableSpan runs the add action directly, without locating the link
        // text on screen.
        span.getSpans(0, span.length(), ClickableSpan.class)[0].onClick(collaborators);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ContactActivity2.class.getName(), pick.getComponent().getClassName());
        // The picker is opened with the current collaborators pre-ticked.
        assertArrayEquals(new String[]{"U1", "U2"}, pick.getStringArrayExtra("checkedIds"));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked("U1", "U2", "U3"));
        answer(DialogInterface.BUTTON_NEGATIVE); // 取消: nothing is sent
        // After 取消 the stored list is still the original two ids.
        assertEquals("U1,U2", Db.str(server.db.find("works", "fWorkID", "W1"), "fUserID"));

        // The same result delivered again brings up the question again, so this time it can be
        // confirmed.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked("U1", "U2", "U3"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TestServer.waitFor(() -> "协作人已更新".equals(ShadowToast.getTextOfLatestToast())));
        // Stored as the picked ids joined by commas, in picked order.
        assertEquals("U1,U2,U3", Db.str(server.db.find("works", "fWorkID", "W1"), "fUserID"));

        // the next read, through the work progress list (the push entry)
        WorkProgressListActivity progress = TestServer.open(WorkProgressListActivity.class, WorkProgressListActivity::start);
        // Same two works read through the other entry.
        assertTrue(TestServer.waitFor(() -> rows(progress, R.id.rv_workProgressList_rv) == 2));
        clickRow(progress, R.id.rv_workProgressList_rv, 0);
        WorkProgressDetailActivity again = Robolectric.buildActivity(WorkProgressDetailActivity.class, next(progress)).setup().get();
        // The new collaborator shows by the server's name for U3, not the id the picker returned,
        // which shows the text comes from a fresh read.
        assertTrue(TestServer.waitFor(() -> TestServer.text(again, R.id.tv_itemWorkProgressDetail_collaborator)
                .equals("任务协作人：张老师,李安全,王工 继续添加")));
    }

    /** A work's rows open by kind: a periodic group its items, an open item its detail, a finished one its results. */
    @Test
    public void itemsOpenByKindAndState() throws Exception {
        TestServer.signIn("13800000001");
        // D1 is the weekly group, whose first item C3 is finished.
        PeriodicTaskActivity group = TestServer.open(PeriodicTaskActivity.class, a -> PeriodicTaskActivity.start(a, "D1"));
        assertTrue(TestServer.waitFor(() -> rows(group, R.id.rv_periodicTask_rv) == 3));
        TextView first = ((RecyclerView) group.findViewById(R.id.rv_periodicTask_rv)).getChildAt(0).findViewById(R.id.tv_itemDelaySubWork_status);
        assertEquals("已完成", first.getText().toString());

        clickRow(group, R.id.rv_periodicTask_rv, 0);
        // A finished item opens its results screen.
        assertEquals(TaskCompleteActivity.class.getName(), next(group).getComponent().getClassName());
        clickRow(group, R.id.rv_periodicTask_rv, 1);
        Intent open = next(group);
        // An open item opens its detail with the item id under fCID.
        assertEquals(TaskDetailActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("C4", open.getStringExtra("fCID"));

        PeriodicTaskActivity unknown = TestServer.open(PeriodicTaskActivity.class, a -> PeriodicTaskActivity.start(a, "D9"));
        assertTrue(TestServer.waitFor(() -> "未找到: fDID=D9".equals(ShadowToast.getTextOfLatestToast())));
        // The list never got data for the unknown group.
        assertEquals(-1, rows(unknown, R.id.rv_periodicTask_rv));
    }

    /** An open item is performed with a remark and a gallery photo; it is recorded and then shows as done. */
    @Test
    public void performedItemRecordsRemarkAndPhoto() throws Exception {
        TestServer.signIn("13800000001");
        // The photo is placed before the screen opens, so the gallery pick below finds it.
        TestServer.photo("floor.jpg");

        TaskDetailActivity2 detail = TestServer.open(TaskDetailActivity2.class, a -> TaskDetailActivity2.start(a, "C2"));
        assertTrue(TestServer.waitFor(() -> TestServer.text(detail, R.id.tv_taskDetails2_title).equals("安全隐患排查")));
        assertEquals("进行中", TestServer.text(detail, R.id.sb_taskDetails2_status));
        assertEquals("张老师,赵后勤", TestServer.text(detail, R.id.tv_taskDetails2_chargeMan));
        detail.findViewById(R.id.sb_taskDetails2_complete).performClick();
        // Started for result, so the detail screen is told when the item is done.
        Intent perform = shadowOf(detail).getNextStartedActivityForResult().intent;
        PerformTaskActivity activity = Robolectric.buildActivity(PerformTaskActivity.class, perform).setup().get();
        assertEquals("安全隐患排查", TestServer.text(activity, R.id.tv_performTask_title));

        View confirm = activity.findViewById(R.id.sb_performTask_confirm);
        // The button state follows the remark field.
        assertFalse(confirm.isEnabled()); // no remark yet
        ((EditText) activity.findViewById(R.id.et_performTask_remark)).setText("各楼层已排查，无隐患");
        assertTrue(confirm.isEnabled());

        TestServer.tap(((RecyclerView) activity.findViewById(R.id.rv_performTask_enclosure)).getChildAt(0));
        TestServer.chooseItem(activity, 0); // 相册
        // The attachment list gains one entry after the gallery pick.
        assertTrue(TestServer.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_performTask_enclosure)).getAdapter().getItemCount() == 2));

        confirm.performClick();
        // The screen finishes itself once the server accepts the result.
        assertTrue(TestServer.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("工作已完成", ShadowToast.getTextOfLatestToast());
        // 0 is Db.num's fallback if fIsFinish is absent; 1 shows the item was marked finished.
        assertEquals(1, Db.num(server.db.find("work_items", "fCID", "C2"), "fIsFinish", 0));
        com.google.gson.JsonObject result = server.db.where("work_results", r -> "C2".equals(Db.str(r, "fCID"))).get(0);
        assertEquals("各楼层已排查，无隐患", Db.str(result, "fDescribe"));
        // The photo was uploaded through the test server's storage, so its URL starts with that
        // address.
        assertTrue(Db.str(result, "fFileUrl").startsWith(server.ossUrl()));
        // Handing RESULT_OK back makes the detail screen close too.
        shadowOf(detail).receiveResult(perform, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        TaskCompleteActivity done = TestServer.open(TaskCompleteActivity.class, a -> TaskCompleteActivity.start(a, "C2"));
        assertTrue(TestServer.waitFor(() -> done.findViewById(R.id.tv_achievementsDetail2_desc) != null));
        assertEquals("各楼层已排查，无隐患", TestServer.text(done, R.id.tv_achievementsDetail2_desc));
    }

    /** A finished item is not performed again: the server's message is shown and the screen stays. */
    @Test
    public void finishedItemIsNotPerformedAgain() throws Exception {
        TestServer.signIn("13800000001");
        // The perform screen is opened directly on C1, which is already finished, to reach the
        // server's refusal.
        PerformTaskActivity activity = TestServer.open(PerformTaskActivity.class, a -> PerformTaskActivity.start(a, "C1", "安全知识讲座"));
        ((EditText) activity.findViewById(R.id.et_performTask_remark)).setText("再次执行");
        activity.findViewById(R.id.sb_performTask_confirm).performClick();
        assertTrue(TestServer.waitFor(() -> "该工作已完成".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal the screen stays open and keeps the remark that was typed.
        assertFalse(activity.isFinishing());
        // Still the single seeded result: the refused request added no record.
        assertEquals(1, server.db.where("work_results", r -> "C1".equals(Db.str(r, "fCID"))).size());
    }

    /** Collaborators picked on an item of a periodic group go to every item of the group (level 2). */
    @Test
    public void collaboratorsOfAPeriodicItemGoToItsGroup() throws Exception {
        TestServer.signIn("13800000002");
        // C4 belongs to the periodic group D1.
        TaskDetailActivity2 detail = TestServer.open(TaskDetailActivity2.class, a -> TaskDetailActivity2.start(a, "C4"));
        assertTrue(TestServer.waitFor(() -> TestServer.text(detail, R.id.tv_taskDetails2_chargeMan).equals("张老师")));
        detail.findViewById(R.id.tv_taskDetails2_chargeMan).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"U1"}, pick.getStringArrayExtra("checkedIds"));
        // Picking only U3 replaces the current collaborator instead of adding one.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked("U3"));
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(TestServer.waitFor(() -> TestServer.text(detail, R.id.tv_taskDetails2_chargeMan).equals("王工")));
        // Every item of the group changes, including C3, which is already finished.
        for (String item : new String[]{"C3", "C4", "C5"}) {
            assertEquals("U3", Db.str(server.db.find("work_items", "fCID", item), "fUserID"));
        }
        // C2 is outside the group and keeps its own collaborators.
        assertEquals("U1,U4", Db.str(server.db.find("work_items", "fCID", "C2"), "fUserID"));
    }

    /** A finished item shows its detail and its result; one without results shows the empty page. */
    @Test
    public void completedItemShowsDetailAndResults() throws Exception {
        TestServer.signIn("13800000001");
        TaskCompleteActivity done = TestServer.open(TaskCompleteActivity.class, a -> TaskCompleteActivity.start(a, "C1"));
        // Both views must be findable before any text is read from them.
        assertTrue(TestServer.waitFor(() -> done.findViewById(R.id.tv_achievementsDetail2_executor) != null
                && done.findViewById(R.id.tv_taskDetail_title) != null));
        assertEquals("安全知识讲座", TestServer.text(done, R.id.tv_taskDetail_title));
        assertEquals("李安全", TestServer.text(done, R.id.tv_taskDetail_chargeMan));
        assertEquals("张老师", TestServer.text(done, R.id.tv_achievementsDetail2_executor));
        assertEquals("讲座已完成，参加学生320人", TestServer.text(done, R.id.tv_achievementsDetail2_desc));
        RecyclerView files = done.findViewById(R.id.rv_achievementsDetail2_enclosure);
        // C1's single result has one attachment.
        assertEquals(1, files.getAdapter().getItemCount());

        TaskCompleteActivity empty = TestServer.open(TaskCompleteActivity.class, a -> TaskCompleteActivity.start(a, "C4"));
        // An item without results hides the pager and its tabs.
        assertTrue(TestServer.waitFor(() -> empty.findViewById(R.id.vp_taskComplete_vp).getVisibility() == View.GONE));
        assertEquals(View.GONE, empty.findViewById(R.id.tl_taskComplete_tab).getVisibility());
        // No result page is built, so its executor view does not exist at all.
        assertNull(empty.findViewById(R.id.tv_achievementsDetail2_executor));
    }
}
