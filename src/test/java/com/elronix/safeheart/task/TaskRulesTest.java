package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.adapter.MyTaskAdapter;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.MyTaskActivity;
import com.elronix.safeheart.ui.activity.SubTaskListActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the task jobs rest on: who may delete or edit a task, the list filters, a task that is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskRulesTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TaskScreens.closeAll();
        TestServer.stop(server);
    }

    /** T3 was launched by U1: U2 (T1's creator) is refused, U1 deletes it and the list shows one sub-task. */
    @Test
    public void onlyItsCreatorDeletesASubTask() throws Exception {
        TestServer.signIn("13800000002");
        SubTaskListActivity.start(TaskScreens.caller(), "T1", true, 0);
        SubTaskListActivity subTasks = TaskScreens.openStarted(SubTaskListActivity.class);
        RecyclerView rows = subTasks.findViewById(R.id.rv_subTaskList_rv);
        assertTrue(TestServer.waitFor(() -> TaskScreens.rows(rows) == 2));
        TaskScreens.layout(rows);
        rows.getChildAt(1).findViewById(R.id.iv_itemSubTask_delete).performClick();
        assertTrue(TestServer.waitFor(() -> "只有创建人可以删除任务".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, server.db.where("tasks", t -> "T1".equals(Db.str(t, "fParentID")) || "T1".equals(Db.str(t, "fTaskID"))).size());

        TestServer.signIn("13800000001");
        TaskScreens.layout(rows);
        rows.getChildAt(1).findViewById(R.id.iv_itemSubTask_delete).performClick();
        assertTrue(TestServer.waitFor(() -> TaskScreens.rows(rows) == 1));
        assertEquals("任务已删除", ShadowToast.getTextOfLatestToast());
    }

    /** The receiver who did not launch T1 may not edit it, but may complete and forward it. */
    @Test
    public void receiverSeesTheTaskReadOnlyWithCompleteAndForward() throws Exception {
        TestServer.signIn("13800000001");
        TaskDetailActivity detail = TaskDetailTest.open("T1", R.id.et_layoutTaskDetail_title);
        assertFalse(detail.findViewById(R.id.et_layoutTaskDetail_title).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.sb_layoutTaskDetail_save).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_layoutTaskDetail_addEnclosure).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sb_layoutTaskDetail_complete).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_taskDetail_transmit).getVisibility());
    }

    /** 近三天 keeps the tasks added in the last three days; 我发起的 keeps those U1 launched. */
    @Test
    public void myTaskFiltersByTimeAndByWhoLaunched() throws Exception {
        TestServer.signIn("13800000001");
        MyTaskActivity.start(TaskScreens.caller(), 2);
        MyTaskActivity myTasks = TaskScreens.openStarted(MyTaskActivity.class);
        RecyclerView list = myTasks.findViewById(R.id.rv_myTask_rv);
        assertTrue(TestServer.waitFor(() -> TaskScreens.rows(list) == 2));

        TaskScreens.tap(myTasks.findViewById(R.id.tv_myTask_filter));
        View filter = shadowOf(TaskScreens.app()).getLatestPopupWindow().getContentView();
        TaskScreens.tap(filter.findViewById(R.id.ctv_dialogMyTaskFilter_timeLastThreeDays));
        TaskScreens.tap(filter.findViewById(R.id.sb_dialogMyTaskFilter_confirm));
        assertTrue(TestServer.waitFor(() -> TaskScreens.rows(list) == 4)); // T1-T4

        TaskScreens.tap(myTasks.findViewById(R.id.tv_myTask_filter)); // a new filter, all times
        View filter2 = shadowOf(TaskScreens.app()).getLatestPopupWindow().getContentView();
        TaskScreens.tap(filter2.findViewById(R.id.ctv_dialogMyTaskFilter_iLaunch));
        TaskScreens.tap(filter2.findViewById(R.id.sb_dialogMyTaskFilter_confirm));
        // T3, T2, T6, T7
        assertTrue(TestServer.waitFor(() -> "班级安全教育课".equals(((MyTaskAdapter) list.getAdapter()).getItem(2).getFtitle())));
        assertEquals(4, TaskScreens.rows(list));
    }

    /** A task deleted meanwhile: its detail shows the server's message and an empty page. */
    @Test
    public void goneTaskShowsTheServersMessage() throws Exception {
        TestServer.signIn("13800000001");
        TaskDetailActivity.start(1, "T99", TaskScreens.caller());
        TaskDetailActivity detail = TaskScreens.openStarted(TaskDetailActivity.class);
        assertTrue(TestServer.waitFor(() -> "未找到: fTaskID=T99".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, detail.findViewById(R.id.et_layoutTaskDetail_title));
    }
}
