package com.elronix.safeheart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.server.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh server stand-in on a free port and points the app's settings at it; signs in and
 * lets the app's background requests finish.
 */
public final class TestServer {
    private TestServer() {
    }

    public static ApiServer start() throws Exception {
        // ButterKnife ignores clicks until a posted runnable re-enables them; Robolectric drops that
        // runnable between tests, so a test ending right after a click would leave the next one's dead.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        ApiServer server = ApiServer.start(0);
        System.setProperty("safeheart.baseUrl", server.url() + "api/");
        System.setProperty("safeheart.deviceUrl", server.url());
        System.setProperty("safeheart.ossEndpoint", server.ossUrl());
        return server;
    }

    /** Signs in as the seeded user with this mobile, as LoginPresenter stores a login reply. */
    public static void signIn(String mobile) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("fMobile", mobile);
        map.put("fPwd", "123456");
        MyApplication.getMyApplication().saveUserInfo(HttpUtils.login(map).blockingFirst());
        MyApplication.getMyApplication().isLoginAndInitUserInfo();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 15 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Lets pending requests answer and the main looper run them, for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stops the server, then lets the app's last replies (failing fast now) run on the main looper while
     * this test's application is still there, so none is left to run in the next test's setup.
     */
    public static void stop(ApiServer server) {
        server.stop();
        try {
            settle(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
