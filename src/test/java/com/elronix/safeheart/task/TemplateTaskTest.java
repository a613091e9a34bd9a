/*
 * As U1, opens the template list for T1, searches for 消防 and opens the one matching template. In
 * the resulting task list, each of the two template rows gets a person, a start date and an end
 * date, and then publish is tapped. The server must then hold each template title once as a
 * sub-task of T1, with its receiver and the copied files. The qualifier h3000dp gives a screen
 * tall enough for both rows to be laid out at once.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.TaskListActivity;
import com.elronix.safeheart.ui.activity.TemplateActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * U1 breaks T1 down by the template 消防安全月: its two sub-tasks, each given a person and dates, become
 * sub-tasks of T1 carrying the template's file and T1's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TemplateTaskTest {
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

    @Test
    public void templateSubTasksBecomeSubTasksOfTheTask() throws Exception {
        TestServer.signIn("13800000001");
        TemplateActivity.start(TestServer.caller(), "T1", 0);
        TemplateActivity templates = TaskScreens.openStarted(TemplateActivity.class);
        RecyclerView list = templates.findViewById(R.id.rv_template_rv);
        // All three templates are listed before the search.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(list) == 3));
        EditText search = templates.findViewById(R.id.et_template_search);
        search.setText("消防");
        // The search runs on the keyboard's search action. Setting the text alone does not filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(list) == 1));
        TestServer.layout(list);
        list.getChildAt(0).performClick();

        TaskListActivity tasks = TaskScreens.openStarted(TaskListActivity.class);
        RecyclerView rows = tasks.findViewById(R.id.rv_taskList_rv);
        View publish = tasks.findViewById(R.id.sb_taskList_confirm);
        // The two rows come from the chosen template's sub-tasks. Settling lets them bind their
        // titles before they are read.
        assertTrue(TestServer.waitFor(() -> TestServer.count(rows) == 2));
        TestServer.settle(100);
        for (int i = 0; i < 2; i++) {
            // Picking a person or a date rebinds the rows, so the list is laid out again before
            // each getChildAt.
            TestServer.layout(rows);
            View row = rows.getChildAt(i);
            assertEquals(i == 0 ? "任务一：" : "任务二：", ((TextView) row.findViewById(R.id.tv_itemTaskList_title)).getText().toString());
            assertEquals(i == 0 ? "消防器材检查" : "消防疏散演练",
                    ((TextView) row.findViewById(R.id.et_itemTaskList_title)).getText().toString());
            TestServer.tap(row.findViewById(R.id.tv_itemTaskList_addChargeMan));
            // Answers the picker the tap just started: row 0 gets U2 and row 1 gets U4.
            TaskScreens.pickPeople(tasks, i == 0 ? "U2" : "U4", i == 0 ? "李安全" : "赵后勤");
            TestServer.layout(rows);
            TestServer.tap(rows.getChildAt(i).findViewById(R.id.tv_itemTaskList_selectStartDate));
            TaskScreens.confirmPicker();
            // Publish stays disabled while any row lacks an end date. This holds even in the
            // second pass, because row 1 has none yet.
            assertFalse(publish.isEnabled()); // no end date yet
            TestServer.layout(rows);
            TestServer.tap(rows.getChildAt(i).findViewById(R.id.tv_itemTaskList_selectEndDate));
            TaskScreens.confirmPicker();
        }
        // Only once both rows have a person and both dates does publish become enabled.
        assertTrue(publish.isEnabled());
        TestServer.tap(publish);

        assertTrue(TestServer.waitFor(tasks::isFinishing));
        assertEquals("任务发布成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> added = server.db.where("tasks", t -> "消防疏散演练".equals(Db.str(t, "fTitle")));
        assertEquals(1, added.size());
        JsonObject drill = added.get(0);
        assertEquals("T1", Db.str(drill, "fParentID"));
        assertEquals("U4", Db.str(drill, "fReceiverUser"));
        assertTrue(Db.str(drill, "fEndTime").endsWith(" 11:00"));
        // Three files means the template's one file plus T1's two seeded attachments, all attached
        // to the new sub-task.
        assertEquals(3, server.db.where("task_files", f -> Db.str(drill, "fTaskID").equals(Db.str(f, "fTaskID"))).size());
        // The first template row became exactly one task as well, so publish created each sub-task
        // once.
        assertEquals(1, server.db.where("tasks", t -> "消防器材检查".equals(Db.str(t, "fTitle"))).size());
    }
}
