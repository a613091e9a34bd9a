/*
 * Launches the splash screen with different Intents and checks which activities it starts once its
 * delay runs out. launch() idles the main looper to just before and just after the three-second
 * mark, proving that nothing starts early and that the splash finishes itself. The tests then
 * compare the started classes with those expected for a signed-out user, a signed-in user and push
 * messages with various fMsgType values.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.LoginActivity;
import com.elronix.safeheart.ui.activity.MainActivity;
import com.elronix.safeheart.ui.activity.WelcomeActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.ui.activity.WorkProgressListActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts at the splash, which routes to the login, the main screen, or a push's target above it. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Starts the splash as the launcher (or a push) does and lets its 3 s pass; the screens it started. */
    private static List<Intent> launch(Intent intent) {
        // setClass keeps the caller's action, category and extras while pointing the Intent at the
        // splash.
        intent.setClass(Shell.app(), WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // 2900 ms is still short of the splash delay, so no screen may have started yet; the next
        // 100 ms crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertTrue(Shell.started().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return Shell.started();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashRoutesToLoginThenToMainOnceSignedIn() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // With nobody signed in yet, the first screen started is the login.
        assertEquals(LoginActivity.class.getName(), name(launch(launcher).get(0)));

        TestServer.signIn("13800000001");
        List<Intent> started = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Once signed in, exactly one screen starts, so the login is skipped entirely.
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), name(started.get(0)));
    }

    @Test
    public void pushOpensMainWithTheMessagesScreenAboveIt() throws Exception {
        TestServer.signIn("13800000002");
        // Each case holds the fMsgType, the screen expected on top and the "mode" extra it should
        // carry, or null where it carries none.
        Object[][] cases = {{0, WorkNoticeActivity.class, "Notice"}, {1, CommonTopBarListActivity.class, null},
                {2, WorkNoticeActivity.class, "FixSearch"}, {3, WorkNoticeActivity.class, "Study"}, {7, WorkProgressListActivity.class, null}};
        for (Object[] c : cases) {
            // The cast unboxes the Object so that putExtra(String, int) is chosen and the message
            // type is stored as an int extra.
            List<Intent> started = launch(new Intent().putExtra("fMsgType", (int) c[0]));
            // the last two: the main screen, then the message's screen above it
            assertEquals(MainActivity.class.getName(), name(started.get(started.size() - 2)));
            assertEquals(((Class<?>) c[1]).getName(), name(started.get(started.size() - 1)));
            // getStringExtra returns null when no mode was put, which is how the null cases match.
            assertEquals(c[2], started.get(started.size() - 1).getStringExtra("mode"));
        }
        // a message type with no screen of its own opens the main screen alone
        List<Intent> started = launch(new Intent().putExtra("fMsgType", 5));
        // Only the last start is checked here; the size of the list is left open.
        assertEquals(MainActivity.class.getName(), name(started.get(started.size() - 1)));
    }
}
