/*
 * Fills the launch screen for a sub-task of T1 as U1 and checks what the server stored. setUp
 * starts the server and grants media access so the photo step can run. The test sets the text,
 * date, time, reminder and a person in charge, which enables confirm. It then attaches one of T1's
 * files and a new photo. After confirm, the tasks and task_files tables are read directly to check
 * the parent, receiver, type, reminder and both attachments.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.LaunchCommonTaskActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * U1 launches a sub-task of T1 for 赵后勤 (U4), with one of T1's files and a new photo; it keeps T1's type and
 * shows under T1 and in U4's tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LaunchCommonTaskTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TaskScreens.closeAll();
        TestServer.stop(server);
    }

    @Test
    public void subTaskIsLaunchedWithParentFileAndPhoto() throws Exception {
        TestServer.signIn("13800000001");
        // With a parent id, the type row is hidden below, because the sub-task takes T1's type
        // instead of asking for one.
        LaunchCommonTaskActivity.start(TestServer.caller(), "T1", 0);
        LaunchCommonTaskActivity launch = TaskScreens.openStarted(LaunchCommonTaskActivity.class);
        View confirm = launch.findViewById(R.id.sb_launchCommon_confirm);
        assertEquals(View.GONE, launch.findViewById(R.id.rl_launchCommon_taskType).getVisibility());
        ((EditText) launch.findViewById(R.id.et_launchCommonTask_title)).setText("三楼灭火器补充");
        ((EditText) launch.findViewById(R.id.et_launchCommonTask_desc)).setText("补齐三楼走廊两个灭火器");
        TestServer.tap(launch, R.id.tv_launchCommon_selectDate);
        // confirmPicker accepts the preset value of the date picker and, after it, the time
        // picker.
        TaskScreens.confirmPicker();
        TestServer.tap(launch, R.id.tv_launchCommon_selectTime);
        TaskScreens.confirmPicker();
        TestServer.tap(launch, R.id.tv_launchCommon_remindeTime);
        // Reminder row 2 is stored as fRemindType "2", checked below.
        TestServer.choosePopupRow(2);
        assertFalse(confirm.isEnabled()); // nobody in charge yet

        TestServer.tap(launch, R.id.tv_launchCommon_addChargeMan);
        TaskScreens.pickPeople(launch, "U4", "赵后勤");
        // Picking a person in charge is the last required field, so confirm becomes enabled here.
        assertTrue(confirm.isEnabled());

        TestServer.tap(launch, R.id.ll_launchCommonTask_addEnclosure);
        Dialog files = ShadowDialog.getLatestDialog();
        RecyclerView parentFiles = files.findViewById(R.id.rv_dialogSelectEnclosure_selectFile);
        // The file dialog lists T1's two files once they load. Laying out its decor view gives the
        // rows positions so child 0 exists to click.
        assertTrue(TestServer.waitFor(() -> TestServer.count(parentFiles) == 2));
        TestServer.layout(files.getWindow().getDecorView());
        parentFiles.getChildAt(0).performClick(); // 自查表.docx
        TestServer.tap(files.findViewById(R.id.tv_dialogSelectEnclosure_takePhotoOrPiccker));
        TestServer.photo("extinguisher.jpg");
        TestServer.chooseItem(launch, 0);
        RecyclerView attached = launch.findViewById(R.id.rv_launchCommon_enclosure);
        // The parent's file and the photo make two attachments on the screen.
        assertEquals(2, TestServer.count(attached));

        TestServer.tap(confirm);
        assertTrue(TestServer.waitFor(launch::isFinishing));
        assertEquals("任务发布成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> added = server.db.where("tasks", t -> "三楼灭火器补充".equals(Db.str(t, "fTitle")));
        // The title must match exactly one stored task, so a duplicate submit would fail here.
        assertEquals(1, added.size());
        JsonObject task = added.get(0);
        assertEquals("T1", Db.str(task, "fParentID"));
        assertEquals("U4", Db.str(task, "fReceiverUser"));
        // fTaskType "0" is the type carried over from T1.
        assertEquals("0", Db.str(task, "fTaskType"));
        assertEquals("2", Db.str(task, "fRemindType"));
        List<String> names = new ArrayList<>();
        // Attachments are matched through the new task's fTaskID. Only the parent file's name is
        // checked, because the photo's stored name is not asserted.
        for (JsonObject f : server.db.where("task_files", f -> Db.str(task, "fTaskID").equals(Db.str(f, "fTaskID")))) {
            names.add(Db.str(f, "fFileName"));
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("自查表.docx"));
    }
}
