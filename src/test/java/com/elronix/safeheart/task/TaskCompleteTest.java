/*
 * Signs in as U1, opens T3's detail and goes from its complete button to the completion screen.
 * There it fills in a remark and one photo and submits. The test then checks the toast, T3's row
 * and its result file in the in-process server's database, and the detail screen that stayed open
 * behind it. Every screen opened through TaskScreens is destroyed before the server stops, so no
 * activity still listening for events can react in the next test.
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
import com.elronix.safeheart.ui.activity.TaskDetailActivity;
import com.elronix.safeheart.ui.activity.TaskMarkCompletionActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** U1 marks its sub-task T3 complete with a remark and a photo; the detail then shows the results page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskCompleteTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Of the task tests, only this one grants media, ahead of the photo chosen below.
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TaskScreens.closeAll();
        TestServer.stop(server);
    }

    @Test
    public void completedTaskKeepsItsRemarkAndPhotoAndShowsThemAsResults() throws Exception {
        TestServer.signIn("13800000001");
        // open waits until the complete button has been inflated, so the tap on the next line
        // finds it.
        TaskDetailActivity detail = TaskDetailTest.open("T3", R.id.sb_layoutTaskDetail_complete);
        TestServer.tap(detail, R.id.sb_layoutTaskDetail_complete);
        TaskMarkCompletionActivity complete = TaskScreens.openStarted(TaskMarkCompletionActivity.class);
        assertEquals("检查走廊消防器材", ((TextView) complete.findViewById(R.id.tv_taskMarkCompletion_title)).getText().toString());
        View done = complete.findViewById(R.id.sb_taskMarkCompletion_complete);
        assertFalse(done.isEnabled()); // no remark yet

        ((EditText) complete.findViewById(R.id.et_taskMarkCompletion_remark)).setText("灭火器压力正常，已更换2个过期的");
        // The photo is queued before the tap that opens the chooser, and chooseItem(complete, 0)
        // takes the chooser's first entry.
        TestServer.photo("extinguisher.jpg");
        TestServer.tap(complete, R.id.tv_taskMarkCompletion_addEnclosure);
        TestServer.chooseItem(complete, 0);
        RecyclerView photos = complete.findViewById(R.id.rv_taskMarkCompletion_enclosure);
        // Submitting before the enclosure list holds its one photo would leave the task_files
        // count checked below at zero.
        assertTrue(TestServer.waitFor(() -> TestServer.count(photos) == 1));
        TestServer.tap(done);

        assertTrue(TestServer.waitFor(complete::isFinishing));
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
        JsonObject t3 = server.db.find("tasks", "fTaskID", "T3");
        // The server stores "2" in fstatus once the completion has gone through.
        assertEquals("2", Db.str(t3, "fstatus"));
        assertEquals("灭火器压力正常，已更换2个过期的", Db.str(t3, "fFinishContent"));
        // Only T3's rows with fKind "1" count here, so exactly one match means the single photo
        // was stored once as a result of the completion.
        List<JsonObject> results = server.db.where("task_files", f -> "T3".equals(Db.str(f, "fTaskID")) && "1".equals(Db.str(f, "fKind")));
        assertEquals(1, results.size());

        // the open detail reloads on the event and now shows the finished task's two pages
        assertTrue(TestServer.waitFor(() -> detail.findViewById(R.id.tv_achievementsDetail_remark) != null));
        assertEquals("灭火器压力正常，已更换2个过期的",
                ((TextView) detail.findViewById(R.id.tv_achievementsDetail_remark)).getText().toString());
        // Once the task is finished, the forward action is hidden from the detail.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_taskDetail_transmit).getVisibility());
    }
}
