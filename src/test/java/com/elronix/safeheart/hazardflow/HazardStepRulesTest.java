/*
 * Checks the process detail's step back against the fake server, starting a fresh server and
 * signing in before each test. The first test goes through the accepted path: a blank reason keeps
 * commit disabled, while a real reason finishes the detail, puts H3 back at status 2 and adds a
 * flow row for U1. After that, the list reloads without H3. The second test changes the server's
 * copy of H1 behind the open screen, so the step is refused and the screen stays open showing the
 * server's message.
 */
package com.elronix.safeheart.hazardflow;

import static com.elronix.safeheart.hazardflow.HazardScreens.click;
import static com.elronix.safeheart.hazardflow.HazardScreens.hazard;
import static com.elronix.safeheart.hazardflow.HazardScreens.numbers;
import static com.elronix.safeheart.hazardflow.HazardScreens.openRow;
import static com.elronix.safeheart.hazardflow.HazardScreens.status;
import static com.elronix.safeheart.hazardflow.HazardScreens.waitingList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.HiddenDangerProcessDetailActivity;
import com.elronix.safeheart.ui.activity.WaitModifyHiddenTroubleActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The step back of the process detail: it needs a reason, and the server refuses a step the hazard has left. */
@RunWith(RobolectricTestRunner.class)
public class HazardStepRulesTest {
    /**
     * Set in setUp and stopped in tearDown, so no state carries over between tests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void rejectingTheRectificationNeedsAReasonAndSendsItBack() throws Exception {
        WaitModifyHiddenTroubleActivity list = waitingList();
        // YH0003 sits on tab 2, and openRow returns its detail already loaded.
        HiddenDangerProcessDetailActivity detail = openRow(list, 2, "YH0003");
        // click idles the looper first, so the dialog fetched next is the one this tap opened.
        click(detail, R.id.tv_cancel_distribution);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("   ");
        // Three spaces do not enable commit: whitespace alone does not count as a reason.
        assertFalse(reason.findViewById(R.id.tv_commit).isEnabled());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("警示标识未张贴");
        reason.findViewById(R.id.tv_commit).performClick();

        // Finishing is the sign that the server accepted the step, so the toast and the stored
        // rows are checked only after it.
        assertTrue(TestServer.waitFor(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(server, "H3"));
        List<JsonObject> flow = server.db.where("hazard_flow", f -> "H3".equals(f.get("fHiddenDangerId").getAsString()));
        // Takes the last flow row stored for H3 as the one this step wrote.
        JsonObject last = flow.get(flow.size() - 1);
        assertEquals("验收不通过", last.get("fActionResult").getAsString());
        assertEquals("警示标识未张贴", last.get("fFlowMessage").getAsString());
        assertEquals("U1", last.get("fReceiveUserID").getAsString());
        // back on the list, 待验收 reads again without H3
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(detail).getResultCode(), null);
        // The receiveResult above hands the list the detail's result code for the Intent it
        // started for result, and the wait below shows that the list then reloads.
        RecyclerView rows = list.findViewById(R.id.rcv_hidden_danger);
        // Empty, because H3 was the only row on this tab before the step back.
        assertTrue(TestServer.waitFor(() -> numbers(rows).isEmpty()));
    }

    @Test
    public void aStepTheHazardHasLeftIsRefusedWithTheServersMessage() throws Exception {
        // Tab 0 holds YH0001, whose detail is opened before the server's row changes.
        HiddenDangerProcessDetailActivity detail = openRow(waitingList(), 0, "YH0001");
        // meanwhile another officer assigns H1
        hazard(server, "H1").addProperty("fStatus", 2);
        // The screen still shows the state it loaded; only the server's row has moved on, so any
        // refusal must come from the server.
        click(detail, R.id.tv_cancel_distribution);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("重复上报");
        reason.findViewById(R.id.tv_commit).performClick();

        // Waits for the exact server text, so any other wording fails the test.
        assertTrue(TestServer.waitFor(() -> "状态有误: 待整改不能改为无效隐患".equals(ShadowToast.getTextOfLatestToast())));
        // A refused step leaves the detail open, unlike the accepted one in the first test.
        assertFalse(detail.isFinishing());
        // The status set behind the screen is kept, not overwritten by the refused step.
        assertEquals(2, status(server, "H1"));
    }
}
