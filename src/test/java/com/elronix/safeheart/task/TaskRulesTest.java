/*
 * Checks two server rules as the task screens show them. The first is that only the creator of a
 * sub-task may delete it. The second is that a task id the server cannot find leaves the detail
 * empty and shows the server's error text. Users are switched with TestServer.signIn while a
 * screen stays open, so the same list sends its second delete as another user.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.SubTaskListActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the task jobs rest on: who may delete a task, a task that is gone. */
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
        // Opens T1's sub-task list as U2.
        SubTaskListActivity.start(TestServer.caller(), "T1", true, 0);
        SubTaskListActivity subTasks = TaskScreens.openStarted(SubTaskListActivity.class);
        RecyclerView rows = subTasks.findViewById(R.id.rv_subTaskList_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rows) == 2));
        TestServer.layout(rows);
        // The row at index 1 is the sub-task the test's doc names T3, launched by U1.
        rows.getChildAt(1).findViewById(R.id.iv_itemSubTask_delete).performClick();
        assertTrue(TestServer.waitFor(() -> "只有创建人可以删除任务".equals(ShadowToast.getTextOfLatestToast())));
        // Three rows means T1 and both its sub-tasks still exist, so the refused delete removed
        // nothing on the server.
        assertEquals(3, server.db.where("tasks", t -> "T1".equals(Db.str(t, "fParentID")) || "T1".equals(Db.str(t, "fTaskID"))).size());

        // The list is not reopened. The signed-in user changes underneath it, and the layout call
        // gives the rows fresh positions for the next tap.
        TestServer.signIn("13800000001");
        TestServer.layout(rows);
        rows.getChildAt(1).findViewById(R.id.iv_itemSubTask_delete).performClick();
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rows) == 1));
        assertEquals("任务已删除", ShadowToast.getTextOfLatestToast());
    }

    /** A task deleted meanwhile: its detail shows the server's message and an empty page. */
    @Test
    public void goneTaskShowsTheServersMessage() throws Exception {
        TestServer.signIn("13800000001");
        TaskDetailActivity.start(1, "T99", TestServer.caller());
        TaskDetailActivity detail = TaskScreens.openStarted(TaskDetailActivity.class);
        // No task T99 is seeded. The toast carries the server's own message, including the id it
        // looked for.
        assertTrue(TestServer.waitFor(() -> "未找到: fTaskID=T99".equals(ShadowToast.getTextOfLatestToast())));
        // The detail layout is never inflated when loading fails, so the title field does not
        // exist.
        assertEquals(null, detail.findViewById(R.id.et_layoutTaskDetail_title));
    }
}
