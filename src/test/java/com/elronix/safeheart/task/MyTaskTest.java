/*
 * Opens the my-tasks screen as U1 and drives its filter popup, checking rows through each laid-out
 * row's title view. The first test narrows to in-progress tasks across all classes and opens one
 * task's detail through the intent its row starts. The second test changes two tasks' types in the
 * server's table before the screen loads. It then filters by class, and by today's-work kind,
 * which starts the today's work screen instead of refiltering. title reads visible children, so
 * the tests lay the list out first and rely on the tall screen in the class configuration.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetTodayJobBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.MyTaskActivity;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U1 opens 应急演练 (its emergency tasks), widens the list with the filter and opens a task. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyTaskTest {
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
     * The row is a child position, not an adapter position, so it is only meaningful after layout
     * and while the row is on screen.
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.sb_itemTask_title)).getText().toString();
    }

    @Test
    public void drillsThenFilteredTasksOpenTheirDetail() throws Exception {
        TestServer.signIn("13800000001");
        // Category 2 opens the 应急演练 list, which holds two of U1's tasks here.
        MyTaskActivity.start(TestServer.caller(), 2);
        MyTaskActivity myTasks = TaskScreens.openStarted(MyTaskActivity.class);
        RecyclerView list = myTasks.findViewById(R.id.rv_myTask_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(list) == 2));
        // Lays out the rows so getChildAt in title finds them.
        TestServer.layout(list);
        assertEquals("组织消防应急疏散演练", title(list, 0));
        assertEquals("防震应急演练", title(list, 1));

        TestServer.tap(myTasks, R.id.tv_myTask_filter);
        // The filter is a popup window, so its content view comes from the application shadow
        // rather than the activity.
        View filter = shadowOf(TaskScreens.app()).getLatestPopupWindow().getContentView();
        TestServer.tap(filter.findViewById(R.id.ctv_dialogMyTaskFilter_progressInProgress));
        TestServer.tap(filter.findViewById(R.id.sb_dialogMyTaskFilter_confirm));
        // all classes now, in progress only: T4, T3, T1 (received) and T7 (launched), newest first
        assertTrue(TestServer.waitFor(() -> TestServer.rows(list) == 4));
        TestServer.layout(list);
        // In newest-first order T4, T3, T1, T7, index 1 is T3 and index 3 is T7.
        assertEquals("检查走廊消防器材", title(list, 1));
        assertEquals("食堂留样检查", title(list, 3));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(TaskScreens.app()).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row click passes the task id to the detail screen under the fTaskID extra.
        assertEquals("T3", opened.getStringExtra("fTaskID"));
    }

    /** The class 校内隐患 lists type-6 tasks; 今日工作 › 定期巡查 opens today's work of that kind alone. */
    @Test
    public void filterClassAndTodayWorkKind() throws Exception {
        // addProperty replaces the stored type. Changing T1 to 6 and T3 to 7 before sign-in and
        // start means the screen loads the changed types.
        server.db.find("tasks", "fTaskID", "T1").addProperty("fTaskType", 6);
        server.db.find("tasks", "fTaskID", "T3").addProperty("fTaskType", 7);
        TestServer.signIn("13800000001");
        MyTaskActivity.start(TestServer.caller(), 2);
        MyTaskActivity myTasks = TaskScreens.openStarted(MyTaskActivity.class);
        RecyclerView list = myTasks.findViewById(R.id.rv_myTask_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(list) == 2));

        TestServer.tap(myTasks, R.id.tv_myTask_filter);
        View filter = shadowOf(TaskScreens.app()).getLatestPopupWindow().getContentView();
        // Row 6 of the class list is 校内隐患. Only T1 now has type 6, so a single row remains.
        TestServer.row(filter.findViewById(R.id.rv_dialogMyTaskFilter_class), 6).performClick();
        TestServer.tap(filter.findViewById(R.id.sb_dialogMyTaskFilter_confirm));
        assertTrue(TestServer.waitFor(() -> TestServer.rows(list) == 1));
        TestServer.layout(list);
        assertEquals("开学安全隐患自查", title(list, 0));

        TestServer.tap(myTasks, R.id.tv_myTask_filter);
        View filter2 = shadowOf(TaskScreens.app()).getLatestPopupWindow().getContentView();
        // Choosing the today's-work type makes confirm start WorkNoticeActivity instead of
        // refiltering this list.
        TestServer.tap(filter2.findViewById(R.id.ctv_dialogMyTaskFilter_typeTodayWork));
        TestServer.row(filter2.findViewById(R.id.rv_dialogMyTaskFilter_class), 2).performClick();
        TestServer.tap(filter2.findViewById(R.id.sb_dialogMyTaskFilter_confirm));
        WorkNoticeActivity today = TaskScreens.openStarted(WorkNoticeActivity.class);
        RecyclerView jobs = today.findViewById(R.id.rv_workNotice_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(jobs) == 4));
        // Every returned job must have fFunType "FixSearch", showing that only the picked kind
        // came back.
        for (Object job : ((BaseQuickAdapter<?, ?>) jobs.getAdapter()).getData()) {
            assertEquals("FixSearch", ((GetTodayJobBean.DataBean.TableBean) job).getFFunType());
        }
    }
}
