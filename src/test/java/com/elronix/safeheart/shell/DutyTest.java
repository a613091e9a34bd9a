/*
 * Covers the duty confirmation on the home tab. Signing in as an unconfirmed teacher shows a
 * dialog with the position and its duties. Confirming it stores a duty_affirm row and closes the
 * dialog. Tapping the user's name then opens the duties screen. Signing in again afterwards must
 * show no dialog, because the confirmation is now on record.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.MainActivity;
import com.elronix.safeheart.ui.activity.ResponsibilitiesActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab asks an unconfirmed user to confirm the position's duties; the name opens them. */
@RunWith(RobolectricTestRunner.class)
public class DutyTest {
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
     * A dialog counts only if it is the latest one, an AlertDialog, still showing, and contains
     * the duty confirm button. Any other dialog on screen is therefore ignored.
     */
    private static boolean dutyDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.sb_dialogResponsibilities_confirm) != null;
    }

    @Test
    public void unconfirmedDutiesAreConfirmedAndReadAgainFromTheName() throws Exception {
        MainActivity main = Shell.main("13800000005");
        assertTrue(TestServer.waitFor(DutyTest::dutyDialogShown));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("教师", ((TextView) dialog.findViewById(R.id.tv_dialogResponsibilities_position)).getText().toString());
        // Both the dialog and the duties screen list two duties for this position.
        assertEquals(2, TestServer.count((RecyclerView) dialog.findViewById(R.id.rv_dialogResponsibilities_rv)));

        Shell.click(dialog.findViewById(R.id.sb_dialogResponsibilities_confirm));
        assertTrue(TestServer.waitFor(() -> !dialog.isShowing()));
        assertEquals("岗位职责已确认", ShadowToast.getTextOfLatestToast());
        // The confirmation is stored for user U5 under position P5.
        assertEquals("P5", server.db.where("duty_affirm", r -> "U5".equals(r.get("fEntUserId").getAsString())).get(0).get("fEntPositionId").getAsString());

        // This call's result is dropped ahead of the click, so that started.get(0) below refers to
        // what the name click started.
        Shell.started();
        Shell.click(main, R.id.tv_homeFg2_emplName);
        List<Intent> started = Shell.started();
        ResponsibilitiesActivity duties = Robolectric.buildActivity(ResponsibilitiesActivity.class, started.get(0)).setup().get();
        assertEquals("姓名：陈老师", ((TextView) duties.findViewById(R.id.tv_responsibilities_name)).getText().toString());
        assertEquals("职位：教师", ((TextView) duties.findViewById(R.id.tv_responsibilities_position)).getText().toString());
        assertEquals(2, TestServer.count((RecyclerView) duties.findViewById(R.id.rv_responsibilities_rv)));

        // the next read: confirmed, so no dialog
        ShadowDialog.reset();
        Shell.main("13800000005");
        TestServer.settle(1000);
        assertFalse(dutyDialogShown());
    }
}
