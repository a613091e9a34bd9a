/*
 * Covers the home tab for a school staff account. The module grid must match the home_modules rows
 * allowed for user type 0 and role type 1, in the same order. The notice list shows at most ten
 * received notices under a header row. Opening a notice must mark it read for this user. The more
 * link and the hidden-danger search module open their screens, while the school name opens nothing
 * for staff.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.MainActivity;
import com.elronix.safeheart.ui.activity.NoticeDetailActivity;
import com.elronix.safeheart.ui.activity.NoticeListActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab shows the user's module grid, the banner and the latest notices, and opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Splits a comma-separated field and looks for an exact entry. For example, "0,12" contains
     * "0" but not "1".
     */
    private static boolean listed(JsonObject row, String key, String value) {
        return Arrays.asList(row.get(key).getAsString().split(",")).contains(value);
    }

    @Test
    public void gridAndNoticesComeFromTheServerAndANoticeReadIsRecorded() throws Exception {
        MainActivity main = Shell.main("13800000001");
        RecyclerView grid = main.findViewById(R.id.rv_homeFg2_rv);
        RecyclerView notices = main.findViewById(R.id.rv_homeFg2_notice);
        List<JsonObject> modules = server.db.where("home_modules", r -> listed(r, "fUserTypes", "0") && listed(r, "fRoleTypes", "1"));
        int received = server.db.where("news_receivers", r -> "U1".equals(r.get("fUserId").getAsString())).size();
        // The notice list is capped at ten plus the header row. For example, 12 received notices
        // give 11 rows and 3 give 4.
        assertTrue(TestServer.waitFor(() -> TestServer.count(grid) == modules.size() && TestServer.count(notices) == Math.min(received, 10) + 1));
        assertEquals("实验小学", ((TextView) main.findViewById(R.id.tv_homeFg2_schoolName)).getText().toString());
        assertEquals("张老师", ((TextView) main.findViewById(R.id.tv_homeFg2_emplName)).getText().toString());
        TestServer.layout(grid);
        assertEquals(modules.get(0).get("fMsg").getAsString(), ((TextView) grid.getChildAt(0).findViewById(R.id.tv_itemHomeTask2_name)).getText().toString());
        // The banner's first child is its ViewPager, and its adapter is expected to hold three
        // pages.
        assertEquals(3, ((ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.bn_homeFg2_banner)).getChildAt(0)).getAdapter().getCount());

        // the newest notice (row 1, under the header) opens its detail, which marks it read
        Shell.started();
        TestServer.layout(notices);
        // Child 0 is the header, so child 1 is the newest notice.
        Shell.click(notices.getChildAt(1));
        Intent detail = Shell.started().get(0);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup();
        String id = detail.getStringExtra("fNewsId");
        // Reading the notice sets fIsRead to 1 only on the row that has both this news id and user
        // U1.
        assertTrue(TestServer.waitFor(() -> server.db.where("news_receivers", r -> id.equals(r.get("fNewsId").getAsString())
                && "U1".equals(r.get("fUserId").getAsString())).get(0).get("fIsRead").getAsInt() == 1));

        Shell.click(main, R.id.tv_headerItemHome_more);
        assertEquals(NoticeListActivity.class.getName(), Shell.lastStarted());
        // The HidSearch module's position in the grid is found by its index in the filtered
        // modules list. This relies on the grid keeping that order.
        Shell.click(grid.getChildAt(modules.indexOf(server.db.find("home_modules", "fFunType", "HidSearch"))));
        assertEquals(CommonTopBarListActivity.class.getName(), Shell.lastStarted());
    }

    @Test
    public void schoolNameOpensNothingForStaff() throws Exception {
        MainActivity main = Shell.main("13800000001");
        // The wait lets the home tab load first, so a start triggered by the loading itself is not
        // taken for the click's result.
        TestServer.settle(300);
        Shell.started();
        Shell.click(main, R.id.tv_homeFg2_schoolName);
        assertNull(Shell.lastStarted());
    }
}
