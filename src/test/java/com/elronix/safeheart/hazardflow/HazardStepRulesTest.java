package com.elronix.safeheart.hazardflow;

import static com.elronix.safeheart.hazardflow.HazardScreens.click;
import static com.elronix.safeheart.hazardflow.HazardScreens.hazard;
import static com.elronix.safeheart.hazardflow.HazardScreens.openDetail;
import static com.elronix.safeheart.hazardflow.HazardScreens.status;
import static com.elronix.safeheart.hazardflow.HazardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The step back of the progress detail: it needs a reason, and the server refuses a step the hazard has left. */
@RunWith(RobolectricTestRunner.class)
public class HazardStepRulesTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rejectingTheRectificationNeedsAReasonAndSendsItBack() throws Exception {
        HiddenDangerProgressDetailActivity detail = openDetail("H3");
        assertEquals("验收不通过", text(detail, R.id.tv_cancel_distribution));
        click(detail, R.id.tv_cancel_distribution);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("验收不通过", ((android.widget.TextView) reason.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("   ");
        assertFalse(reason.findViewById(R.id.tv_commit).isEnabled());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("警示标识未张贴");
        assertTrue(reason.findViewById(R.id.tv_commit).isEnabled());
        reason.findViewById(R.id.tv_commit).performClick();

        assertTrue(TestServer.waitFor(detail::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(server, "H3"));
        List<JsonObject> flow = server.db.where("hazard_flow", f -> "H3".equals(f.get("fHiddenDangerId").getAsString()));
        JsonObject last = flow.get(flow.size() - 1);
        assertEquals("验收不通过", last.get("fActionResult").getAsString());
        assertEquals("警示标识未张贴", last.get("fFlowMessage").getAsString());
        assertEquals("U1", last.get("fReceiveUserID").getAsString());
    }

    @Test
    public void aStepTheHazardHasLeftIsRefusedWithTheServersMessage() throws Exception {
        HiddenDangerProgressDetailActivity detail = openDetail("H1");
        assertEquals("无效打回", text(detail, R.id.tv_cancel_distribution));
        // meanwhile another officer assigns H1
        hazard(server, "H1").addProperty("fStatus", 2);
        click(detail, R.id.tv_cancel_distribution);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("重复上报");
        reason.findViewById(R.id.tv_commit).performClick();

        assertTrue(TestServer.waitFor(() -> "状态有误: 待整改不能改为无效隐患".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
        assertEquals(2, status(server, "H1"));
    }
}
