/*
 * Drives TaskDetailActivity against the test server as U2, T1's creator. The test checks the
 * loaded fields and that an empty title is refused, then saves a new title. It also opens the
 * seeded attachment through the preview, deletes it after the confirmation dialog, and opens the
 * sub-task list. Each user action is followed by a wait for its visible effect, whether a toast, a
 * list count or a started activity, because the screens load from the server asynchronously.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.FilePreviewActivity;
import com.elronix.safeheart.ui.activity.SubTaskListActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A task's detail as its creator sees it (U2 launched T1 for U1): edit and save it, open and drop an attachment, list
 * its sub-tasks; the rules of what each person may do with a task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskDetailTest {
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

    /**
     * Starts the detail the way the app does and takes the activity from the very Intent that
     * start call produced. It then waits until viewId exists, because the detail layout is
     * inflated only after the task has loaded. Finally it lays out the decor view so child views
     * have positions for taps. The other task tests reuse it, passing whichever view their role is
     * sure to have.
     */
    static TaskDetailActivity open(String fTaskID, int viewId) throws Exception {
        TaskDetailActivity.start(1, fTaskID, TestServer.caller());
        TaskDetailActivity detail = TaskScreens.openStarted(TaskDetailActivity.class);
        assertTrue(TestServer.waitFor(() -> detail.findViewById(viewId) != null));
        TestServer.layout(detail.getWindow().getDecorView());
        return detail;
    }

    /**
     * Casts to the support-library AlertDialog, whereas TaskScreens.confirmPicker reads the
     * platform AlertDialog.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void creatorEditsTheTaskDropsAnAttachmentAndSeesItsSubTasks() throws Exception {
        TestServer.signIn("13800000002");
        TaskDetailActivity detail = open("T1", R.id.et_layoutTaskDetail_title);
        EditText title = detail.findViewById(R.id.et_layoutTaskDetail_title);
        RecyclerView files = detail.findViewById(R.id.rv_layoutTaskDetail_enclosure);
        assertEquals("开学安全隐患自查", title.getText().toString());
        assertEquals("张老师", ((TextView) detail.findViewById(R.id.tv_layoutTaskDetail_chargeMan)).getText().toString());
        // The seeded T1 has two sub-tasks, shown in the sub-task count field as "1/2".
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.tv_layoutTaskDetail_subTaskNum)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.sb_layoutTaskDetail_complete).getVisibility()); // not the receiver

        // The empty-title toast is asserted at once, without waitFor, so this check runs before
        // any request to the server.
        title.setText("");
        TestServer.tap(detail, R.id.sb_layoutTaskDetail_save);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        title.setText("开学安全隐患自查（第二周）");
        TestServer.tap(detail, R.id.sb_layoutTaskDetail_save);
        assertTrue(TestServer.waitFor(() -> "任务已修改".equals(ShadowToast.getTextOfLatestToast())));
        // The new title is read from the server's own tasks table, not from the screen.
        assertEquals("开学安全隐患自查（第二周）", Db.str(server.db.find("tasks", "fTaskID", "T1"), "fTitle"));

        // After the save the detail reloads. Settling and laying out again gives the refreshed
        // file list positioned children before getChildAt(0).
        TestServer.settle(100);
        TestServer.layout(detail.getWindow().getDecorView());
        files.getChildAt(0).performClick(); // the seeded 自查表.docx, downloaded from the server
        FilePreviewActivity preview = TaskScreens.openStarted(FilePreviewActivity.class);
        // The preview fetches the file, then finishes and starts another activity whose "path"
        // extra names the downloaded copy.
        assertTrue(TestServer.waitFor(preview::isFinishing));
        String path = shadowOf(preview).getNextStartedActivity().getStringExtra("path");
        // The file's bytes, read back as UTF-8, must equal the seeded content exactly, trailing
        // newline included.
        assertEquals("SafeHeart 附件 自查表.docx\n", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));

        files.getChildAt(0).findViewById(R.id.iv_itemEnclosure_delete).performClick();
        confirmDialog();
        // T1 has two attachments seeded, so one row remains after the delete.
        assertTrue(TestServer.waitFor(() -> TestServer.count(files) == 1));
        // The delete reaches the server: no task_files row with fFileID F1 is left.
        assertFalse(server.db.table("task_files").stream().anyMatch(f -> "F1".equals(Db.str(f, "fFileID"))));

        TestServer.tap(detail, R.id.tv_layoutTaskDetail_more);
        SubTaskListActivity subTasks = TaskScreens.openStarted(SubTaskListActivity.class);
        RecyclerView rows = subTasks.findViewById(R.id.rv_subTaskList_rv);
        // The sub-task list shows both of T1's sub-tasks.
        assertTrue(TestServer.waitFor(() -> TestServer.count(rows) == 2));
    }
}
