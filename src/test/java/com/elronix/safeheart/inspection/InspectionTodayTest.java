/*
 * Covers today's inspection list and a plan's item screen, which the test builds from the Intent
 * the list row starts. The two controllers are fields so that tearDown can destroy both, and
 * openPlan replaces sub each time it runs. The first test confirms D2 as qualified through an
 * AlertDialog, then checks that the server row, the item screen's count and the list's count all
 * move from 1 to 2. The second test checks that the unqualified and progress buttons start the
 * right screens with the item's or the hazard's id, and that an item already checked raises no
 * dialog.
 */
package com.elronix.safeheart.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.activity.InspectionTodayActivity;
import com.elronix.safeheart.ui.activity.InspectionTodaySubActivity;
import com.elronix.safeheart.ui.activity.InspectionUnQualifiedActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's inspection, a plan's items, one confirmed qualified; the counts follow. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTodayTest {
    private ApiServer server;
    /**
     * Built in setUp and destroyed in tearDown.
     */
    private ActivityController<InspectionTodayActivity> today;
    /**
     * Null until openPlan runs, and it holds only the most recent item screen opened.
     */
    private ActivityController<InspectionTodaySubActivity> sub;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        // setup() takes the list through create and resume, so loading starts before the test body
        // runs.
        today = Robolectric.buildActivity(InspectionTodayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectionTodayActivity.class)).setup();
    }

    @After
    public void tearDown() {
        // both screens listen on EventBus until destroyed
        if (sub != null) {
            sub.destroy();
        }
        today.destroy();
        TestServer.stop(server);
    }

    @Test
    public void itemConfirmedQualifiedCountsInTodaysList() throws Exception {
        RecyclerView plans = today.get().findViewById(R.id.rv_schoolAddressBook_rv);
        // Four plans is the loaded state; checking any earlier could see an empty or partial list.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(plans) == 4));
        // Plan 0 starts with one item done, which the confirm below raises to 2.
        assertEquals("1", text(plans, 0, R.id.tv_itemInspectionToday_complete));
        RecyclerView items = openPlan(plans, 0);
        assertEquals("教学楼日常巡查", TestServer.text(sub.get(), R.id.tv_inspectionTodaySub_proName));
        assertEquals("(进行中)", TestServer.text(sub.get(), R.id.tv_inspectionTodaySub_status));

        // The qualified tap asks for confirmation before anything is sent.
        child(items, 1, R.id.iv_itemInspectionTodaySub_qualified).performClick();  // D2
        // Requires the dialog to be showing, since the latest dialog could otherwise be one not
        // yet on screen.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();  // 确定

        // fOption 1 marks an item qualified and 2 marks it unqualified, the same values the other
        // inspection tests check.
        JsonObject item = server.db.find("inspection_items", "fCarrytDetID", "D2");
        assertTrue(TestServer.waitFor(() -> item.get("fOption").getAsInt() == 1));
        // Both counts are checked in one condition: the item screen's count and plan 0's count on
        // the list, which updates without being reopened.
        assertTrue(TestServer.waitFor(() -> "2".equals(TestServer.text(sub.get(), R.id.tv_inspectionTodaySub_complete))
                && "2".equals(text(plans, 0, R.id.tv_itemInspectionToday_complete))));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Once the item is confirmed, its unqualified button is hidden.
        assertEquals(View.GONE, child(items, 1, R.id.iv_itemInspectionTodaySub_unqualified).getVisibility());
    }

    /** Unqualified opens the abnormal form for the item; 整改进度 opens the hazard the item raised. */
    @Test
    public void childButtonsOpenTheFormAndTheHazard() throws Exception {
        RecyclerView plans = today.get().findViewById(R.id.rv_schoolAddressBook_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(plans) == 4));
        RecyclerView items = openPlan(plans, 0);
        // Unqualified starts the abnormal form directly, with no dialog in between.
        child(items, 2, R.id.iv_itemInspectionTodaySub_unqualified).performClick();  // D3
        Intent form = shadowOf(sub.get()).getNextStartedActivity();
        assertEquals(InspectionUnQualifiedActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("D3", form.getStringExtra("fCarrytDetID"));
        // Keeping the latest dialog lets assertSame prove that no new one appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        child(items, 0, R.id.iv_itemInspectionTodaySub_qualified).performClick();  // D1 is checked already: no confirm
        // A short pause, giving any dialog the tap might post time to appear before the check.
        TestServer.settle(100);
        assertSame(before, ShadowDialog.getLatestDialog());
        // Destroyed here because openPlan overwrites sub, and tearDown only destroys the last one.
        sub.destroy();

        items = openPlan(plans, 1);  // 消防器材周检: D5 unqualified, hazard H7
        // Position 1 of plan 1 is D5, and its detail button opens the hazard it raised.
        child(items, 1, R.id.sb_itemInspectionTodaySub_detail).performClick();
        Intent hazard = shadowOf(sub.get()).getNextStartedActivity();
        assertEquals(HiddenDangerProgressDetailActivity.class.getName(), hazard.getComponent().getClassName());
        assertEquals("H7", hazard.getStringExtra("fHiddenDangerId"));
    }

    private RecyclerView openPlan(RecyclerView plans, int i) throws InterruptedException {
        TestServer.layout(plans);
        // The plan row click starts the item screen, and getNextStartedActivity pops that Intent.
        plans.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Overwrites sub, so a caller that opened an item screen before must destroy it first.
        sub = Robolectric.buildActivity(InspectionTodaySubActivity.class, shadowOf(today.get()).getNextStartedActivity()).setup();
        RecyclerView items = sub.get().findViewById(R.id.rv_inspectionTodaySub_rv);
        assertTrue(TestServer.waitFor(() -> items.getAdapter() != null));
        return items;
    }

    private static View child(RecyclerView rv, int i, int id) {
        TestServer.layout(rv);
        // Lays the list out first so that the holder at position i exists.
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private static String text(RecyclerView rv, int i, int id) {
        return ((TextView) child(rv, i, id)).getText().toString();
    }
}
