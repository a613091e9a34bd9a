/*
 * Walks the app end to end as one user. The splash, started as the launcher starts it, leads to
 * the login, whose filled form and tap lead to the main screen. From there, each tab's fragment
 * must become visible and the camera button must start the photo screen. Every home-grid cell must
 * start the screen mapped from its module's fFunType, and every 我的 menu row must start the screen
 * mapped from its label. landsOn and open both read the last Intent the app queued, so each tap is
 * followed by exactly one check that drains the queue.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.ChangePwdActivity;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.DataStatisticsActivity;
import com.elronix.safeheart.ui.activity.InvitationActivity;
import com.elronix.safeheart.ui.activity.LoginActivity;
import com.elronix.safeheart.ui.activity.MainActivity;
import com.elronix.safeheart.ui.activity.MonitorVideoActivity;
import com.elronix.safeheart.ui.activity.MyTaskActivity;
import com.elronix.safeheart.ui.activity.MyTaskTransferActivity;
import com.elronix.safeheart.ui.activity.NoticeListActivity;
import com.elronix.safeheart.ui.activity.ReportManagementActivity;
import com.elronix.safeheart.ui.activity.SpecialInspectActivity;
import com.elronix.safeheart.ui.activity.TakePhotoActivity;
import com.elronix.safeheart.ui.activity.WelcomeActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.ui.fragment.HomeFragment3;
import com.elronix.safeheart.ui.fragment.MineFragment2;
import com.elronix.safeheart.ui.fragment.MsgFragment;
import com.elronix.safeheart.ui.fragment.StudyFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * From the launcher through the login (as the safety officer) to every tab, every home-grid entry the
 * user has and every entry of 我的, each landing on the screen the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkThroughTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The screen just started is the expected one, and it opens (and is closed again). */
    private static void landsOn(Class<? extends Activity> expected) throws Exception {
        // started() empties the queue, so a tap that starts nothing fails with this message
        // instead of reusing an older Intent.
        List<Intent> started = Shell.started();
        assertTrue("nothing started, expected " + expected.getSimpleName(), !started.isEmpty());
        Intent intent = started.get(started.size() - 1);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The target is built from the very Intent the app sent, then paused, stopped and
        // destroyed, so it proves it can start from that Intent without staying alive into the
        // next check.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, intent).setup();
        TestServer.settle(200);
        screen.pause().stop().destroy();
    }

    /**
     * Unlike landsOn, this returns the activity still running so the test can keep working in it.
     */
    private static <T extends Activity> T open(Class<T> type) {
        List<Intent> started = Shell.started();
        Intent intent = started.get(started.size() - 1);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tab(MainActivity main, int id, Class<?> fragment) throws Exception {
        Shell.click(main, id);
        TestServer.settle(200);
        // Fragments are found by their simple class name used as the tag; a missing tag gives
        // null, so that case fails with a NullPointerException rather than this message.
        assertTrue(fragment.getSimpleName(), main.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()).isVisible());
    }

    @Test
    public void everyTabGridEntryAndMineEntryOpensItsScreen() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Three seconds of idling lets the splash reach the point where it starts the login.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_agreeStatement)).setChecked(true);
        Shell.click(login, R.id.sb_login);
        // The login finishes itself once sign-in succeeds, so the test waits for that before
        // reading the main screen's Intent.
        assertTrue(TestServer.waitFor(login::isFinishing));
        MainActivity main = open(MainActivity.class);

        tab(main, R.id.rl_study_or_material_management, StudyFragment.class);
        tab(main, R.id.rl_message, MsgFragment.class);
        tab(main, R.id.rl_mine, MineFragment2.class);
        tab(main, R.id.rl_home, HomeFragment3.class);
        // Drains the starts made during the tab taps, so landsOn sees only the camera's.
        Shell.started();
        Shell.click(main, R.id.rl_camera);
        TestServer.settle(100);
        landsOn(TakePhotoActivity.class);

        Map<String, Class<? extends Activity>> byFunType = new HashMap<>();
        byFunType.put("MyTask", MyTaskTransferActivity.class);
        byFunType.put("RiskSources", WorkNoticeActivity.class); // a safety officer gets the risk work list
        byFunType.put("HidSearch", CommonTopBarListActivity.class);
        byFunType.put("Study", WorkNoticeActivity.class);
        byFunType.put("News", NoticeListActivity.class);
        byFunType.put("Special", SpecialInspectActivity.class);
        byFunType.put("Statistics", DataStatisticsActivity.class);
        byFunType.put("Notice", WorkNoticeActivity.class);
        byFunType.put("UrgentDrill", MyTaskActivity.class);
        byFunType.put("TodayWork", WorkNoticeActivity.class);
        byFunType.put("ExceedWork", WorkNoticeActivity.class);
        byFunType.put("FixSearch", WorkNoticeActivity.class);
        // The grid fills asynchronously, so the test waits for adapter rows and then lays the view
        // out, since getChildAt sees only views that have been laid out.
        RecyclerView grid = main.findViewById(R.id.rv_homeFg2_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.count(grid) > 0));
        TestServer.layout(grid);
        // Rows whose fUserTypes contains "1" are the modules this user sees, ordered by sort to
        // match the grid; for example, rows with sort 2 and 1 yield the sort 1 row's fFunType
        // first.
        String[] funTypes = server.db.where("home_modules", r -> r.get("fUserTypes").getAsString().contains("1"))
                .stream().sorted((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt())
                .map(r -> r.get("fFunType").getAsString()).toArray(String[]::new);
        // Equal counts mean every module has a laid-out cell, so getChildAt(i) is the i-th module
        // of the sorted list.
        assertEquals(funTypes.length, grid.getChildCount());
        for (int i = 0; i < funTypes.length; i++) {
            Shell.click(grid.getChildAt(i));
            landsOn(byFunType.get(funTypes[i]));
        }

        Map<String, Class<? extends Activity>> byName = new HashMap<>();
        byName.put("通知", NoticeListActivity.class);
        byName.put("系统消息", WorkNoticeActivity.class);
        byName.put("定期巡检", WorkNoticeActivity.class);
        byName.put("数据统计", DataStatisticsActivity.class);
        byName.put("视频监控", MonitorVideoActivity.class);
        byName.put("教育学习", WorkNoticeActivity.class);
        byName.put("隐患管理", CommonTopBarListActivity.class);
        byName.put("风险管理", WorkNoticeActivity.class); // a safety officer again
        byName.put("图片上报", ReportManagementActivity.class);
        tab(main, R.id.rl_mine, MineFragment2.class);
        RecyclerView menu = main.findViewById(R.id.rv_mineFg2_rv);
        TestServer.layout(menu);
        // The menu must hold exactly the mapped entries plus the footer, so an added or missing
        // entry fails here before any tap.
        assertEquals(byName.size() + 1, menu.getChildCount()); // and the footer
        for (int i = 0; i < byName.size(); i++) {
            // Each label is read before its row is tapped and looked up in the map, so only the
            // labels matter, not the order of the rows.
            String name = ((TextView) menu.getChildAt(i).findViewById(R.id.tv_itemFunction_name)).getText().toString();
            Shell.click(menu.getChildAt(i));
            landsOn(byName.get(name));
        }
        // The password and QR-code views are outside the menu list, so they are tapped on the main
        // screen directly.
        Shell.click(main, R.id.tv_mineFg2_changePwd);
        landsOn(ChangePwdActivity.class);
        Shell.click(main, R.id.iv_mineFg2_qrCode);
        landsOn(InvitationActivity.class);
    }
}
