/*
 * Shared harness for the Robolectric tests. start() reopens ButterKnife's click gate, launches
 * ApiServer on a free port and writes its URLs into system properties; stop() pairs with it in a
 * finally block or @After. Between the two, tests sign in over real requests, and wait on the main
 * looper while replies arrive on other threads (waitFor, settle). They open screens from the
 * Intent the screens' own start methods build, and drive taps, list rows, dialogs and popups.
 * Helpers that read rows by child index rely on a fresh, unscrolled layout.
 */
package com.elronix.safeheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.server.ApiServer;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a fresh server stand-in on a free port and points the app's settings at it; signs in and
 * lets the app's background requests finish. Also what the screen tests share: opening a screen as
 * its caller does, taps, texts, list rows, the gallery and popups.
 */
public final class TestServer {
    /**
     * Only static helpers; never instantiated.
     */
    private TestServer() {
    }

    public static ApiServer start() throws Exception {
        // ButterKnife ignores clicks until a posted runnable re-enables them; Robolectric drops that
        // runnable between tests, so a test ending right after a click would leave the next one's dead.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Port 0 lets the OS pick a free port, so the real address is only known through
        // server.url().
        ApiServer server = ApiServer.start(0);
        // REST calls go under api/, device calls to the server root, and uploads to the separate
        // OSS address.
        System.setProperty("safeheart.baseUrl", server.url() + "api/");
        System.setProperty("safeheart.deviceUrl", server.url());
        System.setProperty("safeheart.ossEndpoint", server.ossUrl());
        return server;
    }

    /** Signs in as the seeded user with this mobile, as LoginPresenter stores a login reply. */
    public static void signIn(String mobile) throws Exception {
        // The password is the one every seeded user has.
        Map<String, String> map = new HashMap<>();
        map.put("fMobile", mobile);
        map.put("fPwd", "123456");
        // blockingFirst holds the test thread until the login reply arrives, and an error reply
        // surfaces as an exception. The raw reply is stored first and then loaded into the
        // application's user state.
        MyApplication.getMyApplication().saveUserInfo(HttpUtils.login(map).blockingFirst());
        MyApplication.getMyApplication().isLoginAndInitUserInfo();
    }

    /** The Code the server answers a login with this mobile and password (0: signed in). */
    public static int loginCode(String mobile, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("fMobile", mobile);
        map.put("fPwd", pwd);
        // Only the reply's Code is read; a wrong password gives a non-zero code.
        return new Gson().fromJson(HttpUtils.login(map).blockingFirst(), HttpResponse.class).getCode();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 15 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 10 ms make about 15 s. The looper idles before each check so callbacks
        // posted by background replies run first. On timeout it returns false instead of throwing,
        // so callers wrap it in assertTrue.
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
        // For example, settle(300) makes 30 idle-and-sleep rounds, plus a final idle that runs
        // whatever was posted during the last sleep.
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
        // Stopping first makes outstanding requests fail at once instead of waiting, so the short
        // settle below can drain them.
        server.stop();
        try {
            settle(200);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, since this method declares no InterruptedException.
            Thread.currentThread().interrupt();
        }
    }

    /** A screen to start others from, as the app's own screens do. */
    public static Activity caller() {
        // A bare Activity whose shadow records what start methods launch from it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that start, called from another screen, starts; created and resumed from that very Intent. */
    public static <T extends Activity> T open(Class<T> type, Consumer<Activity> start) {
        Activity caller = caller();
        start.accept(caller);
        // If start launched nothing, intent is null and the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view; the looper then runs, so ButterKnife takes the next tap. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The items of a list's adapter (-1 before it has one). */
    public static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The data rows of a BaseQuickAdapter list, without its empty, footer or load-more rows (-1 before it has one). */
    public static int rows(RecyclerView rv) {
        // Throws ClassCastException if the list's adapter is not a BaseQuickAdapter.
        return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Lays a view out so its rows exist as views. */
    public static void layout(View view) {
        // The width is exactly 1080 px and the height at most 6000, so a long list can create
        // views for many rows; rows beyond that height still have no views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Lays a list out and returns the row view at this position. */
    public static View row(RecyclerView rv, int position) {
        layout(rv);
        // Child index equals adapter position only because this fresh layout starts unscrolled at
        // the top.
        return rv.getChildAt(position);
    }

    /** The gallery, the camera and the voice notes need these; the user has granted them. */
    public static void grantMedia() {
        // Granted at the application level, so permission checks pass without any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo in the device's pictures folder, where the gallery finds it. */
    public static File photo(String name) throws Exception {
        // mkdirs because the public Pictures folder may not exist yet on the emulated storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // A small solid-red image is enough to be a decodable JPEG for the gallery.
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks the item at index (0 相册, 1 相机) in the ItemsDialogFragment the screen shows. */
    public static void chooseItem(FragmentActivity activity, int index) throws Exception {
        // Settling first lets the dialog fragment's transaction commit; otherwise
        // findFragmentByTag returns null.
        settle(50);
        DialogFragment choice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ItemsDialogFragment");
        ListView items = ((AlertDialog) choice.getDialog()).getListView();
        // Index serves as view, position and id, which matches only while the dialog's list is
        // unscrolled.
        items.performItemClick(items.getChildAt(index), index, index);
        settle(50);
    }

    /** Picks the row at index of the ListPopup shown last. */
    public static void choosePopupRow(int index) throws Exception {
        // row() lays the popup's list out first, so its row views exist before the tap.
        row(popup().findViewById(R.id.rv_dialogList_list), index).performClick();
        settle(20);
    }

    /** The content of the popup shown last, which is showing. */
    public static View popup() {
        // The assertion fails if the latest popup has already been dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
