/*
 * Helpers shared by the work-hub tests: they open WorkNoticeActivity from an Intent and track it
 * for teardown, read the started Intent, and read and tap the hub's list, tabs, filter popup and
 * dialogs. Every tap that leads to a request waits for the hub to install a new adapter on its
 * main list, then settles, so callers can assert right away.
 */
package com.elronix.safeheart.work;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.google.android.flexbox.FlexboxLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** What the work-hub tests share: opening the hub as its callers do, its tabs and rows. */
final class WorkScreens {
    private WorkScreens() {
    }

    /**
     * Static and shared by every test class using these helpers. Anything built outside open must
     * be added by hand, and closeAll empties it after each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The Intent the last start call asked for. */
    static Intent started() {
        // getNextStartedActivity removes the Intent it returns, so each started Intent is seen
        // once and the next call gives the following one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The hub built from the Intent its start method started, once its first list has come. */
    static WorkNoticeActivity open(Intent intent) throws Exception {
        ActivityController<WorkNoticeActivity> controller = Robolectric.buildActivity(WorkNoticeActivity.class, intent).setup();
        opened.add(controller);
        WorkNoticeActivity hub = controller.get();
        // The first list has arrived once the adapter is set; the settle lets posted layout and
        // binding finish.
        assertTrue(TestServer.waitFor(() -> rv(hub).getAdapter() != null));
        TestServer.settle(100);
        return hub;
    }

    /** Destroys the screens opened (their EventBus listeners go with them). */
    static void closeAll() {
        for (ActivityController<?> c : opened) {
            // Goes from the resumed state that setup left, through the usual lifecycle order, to
            // destroy.
            c.pause().stop().destroy();
        }
        // Cleared so the next test does not destroy the same controllers again.
        opened.clear();
    }

    static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv_workNotice_rv);
    }

    @SuppressWarnings("unchecked")
    static <T> List<String> rows(Activity a, Function<T, String> text) {
        List<String> texts = new ArrayList<>();
        // The unchecked cast moves the type check to text.apply: a mapper typed for the wrong bean
        // throws ClassCastException there.
        for (Object row : ((BaseQuickAdapter<Object, ?>) rv(a).getAdapter()).getData()) {
            texts.add(text.apply((T) row));
        }
        return texts;
    }

    static List<String> tabs(Activity a) {
        FlexboxLayout bar = a.findViewById(R.id.fbl_workNotice_tab);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Texts are read in child order, which is the order the tabs appear.
            texts.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Taps the tab with this text and waits for the list it asks for. */
    static void tab(Activity a, String text) throws Exception {
        FlexboxLayout bar = a.findViewById(R.id.fbl_workNotice_tab);
        Object before = rv(a).getAdapter();
        // If no tab has the text, indexOf gives -1, getChildAt returns null and the click throws,
        // failing the test.
        bar.getChildAt(tabs(a).indexOf(text)).performClick();
        // A tab that kept the same adapter would time out here, since only a new instance counts
        // as reloaded.
        assertTrue(TestServer.waitFor(() -> rv(a).getAdapter() != before));
        TestServer.settle(100);
    }

    /** Lays the list out and returns the row view at this position. */
    static View row(Activity a, int position) {
        return TestServer.row(rv(a), position);
    }

    /** Taps the filter and the popup list row with this position; waits for the list it asks for. */
    static void pickFilter(Activity a, int position) throws Exception {
        a.findViewById(R.id.tv_workNotice_filter).performClick();
        TestServer.settle(20);
        RecyclerView list = TestServer.popup().findViewById(R.id.rv_dialogList_list);
        // The popup row is laid out through TestServer.row before it is tapped.
        clickAndReload(a, TestServer.row(list, position));
    }

    /** Confirms the question the screen asked last. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails clearly if the screen asked nothing, instead of clicking a stale dialog.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps a view and waits until the list is a new one (the screen asked again). */
    static void clickAndReload(Activity a, View view) throws Exception {
        // Captured before the click, because the screen may swap the adapter during it.
        Object before = rv(a).getAdapter();
        view.performClick();
        assertTrue(TestServer.waitFor(() -> rv(a).getAdapter() != before));
        TestServer.settle(100);
    }
}
