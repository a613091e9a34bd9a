/*
 * Covers reporting a risk. It fills the title, the description and a photo, then chooses a
 * two-level type in a picker screen started for a result. The picker is built by hand from the
 * Intent the report screen started. Its result Intent is fed back to the report screen, and then
 * the test checks the appended ent_risks row.
 */
package com.elronix.safeheart.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.RiskIdentificationActivity;
import com.elronix.safeheart.ui.activity.RiskTypeActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Report a risk with its two-level type, a description and a photo. */
@RunWith(RobolectricTestRunner.class)
public class RiskIdentificationTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void reportedRiskIsStoredWithItsTypeAndPhoto() throws Exception {
        TestServer.signIn("13800000002");
        RiskIdentificationActivity.start(TestServer.caller());
        RiskIdentificationActivity report = RiskScreens.openStarted(RiskIdentificationActivity.class);
        View submit = report.findViewById(R.id.sb_riskIdentification_submit);
        ((EditText) report.findViewById(R.id.et_riskIdentification_title)).setText("实验室插线板过载");
        ((EditText) report.findViewById(R.id.et_riskIdentification_describe)).setText("多台设备共用一个插线板");
        TestServer.photo("socket.jpg");
        RiskScreens.pickFromGallery(report, report.findViewById(R.id.rv_riskIdentification_list));
        // Title, description and photo are all filled in, so the disabled submit shows the type is
        // the one requirement still missing.
        assertFalse(submit.isEnabled()); // no type chosen yet

        report.findViewById(R.id.rl_riskIdentification_type).performClick();
        // The picker is built from the exact Intent the report screen started for a result, so any
        // extras it carries reach the picker.
        Intent typeIntent = RiskScreens.startedForResult(report);
        RiskTypeActivity types = Robolectric.buildActivity(RiskTypeActivity.class, typeIntent).setup().get();
        RecyclerView rv = types.findViewById(R.id.rv_riskType_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.count(rv) == 3));
        // A top-level row replaces the three top-level rows with its sub-types. Here row 1 has
        // two.
        TestServer.row(rv, 1).performClick(); // 消防安全 → its two sub-types
        assertEquals(2, TestServer.count(rv));
        // The close icon goes back to the top level instead of finishing the picker. settle gives
        // the list time to redraw before the count is checked.
        types.findViewById(R.id.iv_riskIdentification_close).performClick(); // back to the top level
        TestServer.settle(20);
        assertEquals(3, TestServer.count(rv));
        assertFalse(types.isFinishing());
        TestServer.row(rv, 1).performClick();
        // The first click opens row 1's sub-types again, and the second picks sub-type row 1.
        // Picking a leaf finishes the picker.
        TestServer.row(rv, 1).performClick(); // 用火用电
        assertTrue(types.isFinishing());
        // Both activities were built separately, so the picker's result is delivered to the report
        // screen by hand with receiveResult.
        shadowOf(report).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("用火用电", ((TextView) report.findViewById(R.id.tv_riskIdentification_typeName)).getText().toString());
        assertTrue(submit.isEnabled());

        submit.performClick();
        assertTrue(TestServer.waitFor(() -> report.isFinishing()));
        List<JsonObject> risks = server.db.table("ent_risks");
        // ent_risks held one row before, so the new report is at index 1. ET2 and ET22 match row 1
        // at the top level and row 1 among its sub-types.
        assertEquals(2, risks.size());
        JsonObject risk = risks.get(1);
        assertEquals("实验室插线板过载", risk.get("fRiskName").getAsString());
        assertEquals("ET2", risk.get("fRiskType1").getAsString());
        assertEquals("ET22", risk.get("fRiskType2").getAsString());
        assertEquals("S1", risk.get("fEnterpriseId").getAsString());
        assertTrue(risk.get("fImg").getAsString().startsWith(server.ossUrl()));
    }
}
