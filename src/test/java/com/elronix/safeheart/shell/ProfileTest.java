/*
 * Drives the 我的 tab of the main screen against the test server. One test reads the signed-in
 * user's profile fields off the fragment and then changes the avatar through the gallery. The
 * other test stores a default school in SPUtils, opens the screen as a different seeded user, and
 * checks the shorter menu, the hidden score and that tapping the avatar opens nothing. Each test
 * starts its own server in setUp and stops it in tearDown, so rows written by one test never reach
 * the next.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 shows the server's profile; the avatar is changed from the gallery (uploaded, then UpPhoto). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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
     * Opens the main screen as the given user and taps the 我的 tab; the settle lets the tab switch
     * run before callers read the fragment's views.
     */
    private static MainActivity mine(String mobile) throws Exception {
        MainActivity main = Shell.main(mobile);
        Shell.click(main, R.id.rl_mine);
        TestServer.settle(300);
        return main;
    }

    /** U1's avatar on the server. */
    private String logo() {
        // Assumes the user's row is the first in the users table; the test waits for the logo to
        // be non-empty, which marks the upload as stored.
        return server.db.table("users").get(0).get("fUserLogo").getAsString();
    }

    @Test
    public void profileShowsTheServersRowAndAGalleryPhotoBecomesTheAvatar() throws Exception {
        MainActivity main = mine("13800000001");
        // Only the score is waited for, because the profile arrives after the tab opens; once it
        // shows, the remaining fields are asserted directly.
        assertTrue(TestServer.waitFor(() -> "积分：12".equals(TestServer.text(main, R.id.tv_mineFg2_score))));
        assertEquals("张老师", TestServer.text(main, R.id.tv_mineFg2_name));
        assertEquals("实验小学", TestServer.text(main, R.id.tv_mineFg2_schoolName));
        assertEquals("班主任", TestServer.text(main, R.id.tv_mineFg2_positionName));
        assertEquals("微信号：未绑定", TestServer.text(main, R.id.tv_mineFg2_wechatName));

        // The photo is staged before the icon tap so that choosing the gallery entry returns it;
        // its upload then writes a URL into the user row.
        TestServer.photo("me.jpg");
        Shell.click(main, R.id.iv_mineFg2_icon);
        TestServer.chooseItem(main, 0); // 相册
        assertTrue(TestServer.waitFor(() -> !logo().isEmpty()));
        String logo = logo();
        // Opening the stored URL and reading one byte proves the server serves the uploaded file
        // back, not just that a value was recorded.
        try (InputStream in = new URL(logo).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void engineerHasTheShortMenuNoPointsAndKeepsTheAvatar() throws Exception {
        // Both values are put before mine() so they are already in preferences when the main
        // screen and its fragments start.
        SPUtils.getInstance().put("engineer_default_school_id", "S1");
        SPUtils.getInstance().put("engineer_default_school_name", "实验小学");
        MainActivity main = mine("13800000003");
        RecyclerView menu = main.findViewById(R.id.rv_mineFg2_rv);
        assertEquals(3 + 1, TestServer.count(menu)); // 系统消息, 隐患管理, 风险管理 and the footer
        assertEquals(View.GONE, main.findViewById(R.id.tv_mineFg2_score).getVisibility());
        Shell.click(main, R.id.iv_mineFg2_icon);
        TestServer.settle(50);
        // The 50 ms settle gives any item dialog the chance to appear; no dialog with this tag
        // means the avatar cannot be changed for this user.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ItemsDialogFragment"));
    }
}
