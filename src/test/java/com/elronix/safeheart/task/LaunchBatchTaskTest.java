/*
 * Walks the three-screen batch flow from T1's sub-task list as U1. Step 1 takes a title and
 * description, step 2 takes receivers, and step 3 takes an end time and a reminder. Publishing
 * closes all three steps and adds one task per receiver. Each step is picked up with
 * TaskScreens.openStarted after the previous screen starts it, and tearDown closes any screens
 * left before stopping the server. The result is read from the server's tasks table directly, then
 * from the refreshed sub-task list.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.LauchBatchActivity;
import com.elronix.safeheart.ui.activity.LaunchBatchStep2Activity;
import com.elronix.safeheart.ui.activity.LaunchBatchStep3Activity;
import com.elronix.safeheart.ui.activity.SubTaskListActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * From T1's sub-task list U1 sends one sub-task to two people in the three steps; each gets a
 * task, all steps close and the list shows the new tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LaunchBatchTaskTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Sign-in happens inside the test, after the server is up.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TaskScreens.closeAll();
        TestServer.stop(server);
    }

    @Test
    public void batchTaskGoesToEachPickedPerson() throws Exception {
        TestServer.signIn("13800000001");
        SubTaskListActivity.start(TestServer.caller(), "T1", true, 0);
        SubTaskListActivity subTasks = TaskScreens.openStarted(SubTaskListActivity.class);
        RecyclerView rows = subTasks.findViewById(R.id.rv_subTaskList_rv);
        // T1 starts with two sub-tasks; after publishing, the same list should show four.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rows) == 2));
        TestServer.tap(subTasks, R.id.sb_subTaskList_confirm);
        TestServer.chooseItem(subTasks, 1); // 批量任务
        LauchBatchActivity step1 = TaskScreens.openStarted(LauchBatchActivity.class);
        View next1 = step1.findViewById(R.id.sb_launchBatch_confirm);
        ((EditText) step1.findViewById(R.id.et_launchBatch_title)).setText("各楼层消防通道清理");
        assertFalse(next1.isEnabled()); // no description yet
        ((EditText) step1.findViewById(R.id.et_launchBatch_desc)).setText("清理杂物，保持通道畅通");
        TestServer.tap(next1);

        LaunchBatchStep2Activity step2 = TaskScreens.openStarted(LaunchBatchStep2Activity.class);
        View next2 = step2.findViewById(R.id.sb_launchBatchStep2_next);
        assertFalse(next2.isEnabled()); // nobody picked yet
        TestServer.tap(step2, R.id.tv_launchBatchStep2_receiver);
        // pickPeople takes id and name pairs. The receiver field then joins the names with "、" in
        // pick order.
        TaskScreens.pickPeople(step2, "U3", "王工", "U4", "赵后勤");
        assertEquals("王工、赵后勤", ((TextView) step2.findViewById(R.id.tv_launchBatchStep2_receiver)).getText().toString());
        TestServer.tap(next2);

        LaunchBatchStep3Activity step3 = TaskScreens.openStarted(LaunchBatchStep3Activity.class);
        View publish = step3.findViewById(R.id.sb_launchBatchStep3_confirm);
        TestServer.tap(step3, R.id.tv_launchBatchStep3_selectEndTime2);
        // Accepts the picker's preset value, so the end time needs no particular date.
        TaskScreens.confirmPicker();
        assertFalse(publish.isEnabled()); // no reminder chosen yet
        TestServer.settle(100); // the reminder choices have come
        TestServer.tap(step3, R.id.tv_launchBatchStep3_reminderTime);
        // Row 1 of the reminder popup. Publish stays disabled until a reminder is set.
        TestServer.choosePopupRow(1);
        TestServer.tap(publish);

        // Publishing finishes step 3 only after the server answers, so waiting on it also covers
        // the reply that finishes the earlier steps.
        assertTrue(TestServer.waitFor(step3::isFinishing));
        assertEquals("已发布2个任务", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());
        assertTrue(step1.isFinishing());
        List<String> receivers = new ArrayList<>();
        // The new tasks are found by their title. Each must hang under T1, and the receivers
        // collected must be exactly U3 and U4, one task each.
        for (JsonObject t : server.db.where("tasks", t -> "各楼层消防通道清理".equals(Db.str(t, "fTitle")))) {
            assertEquals("T1", Db.str(t, "fParentID"));
            receivers.add(Db.str(t, "fReceiverUser"));
        }
        assertEquals(2, receivers.size());
        assertTrue(receivers.contains("U3") && receivers.contains("U4"));
        // The sub-task list refreshes to show the two new tasks next to the original two.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rows) == 4));
    }
}
