/*
 * Covers governing a deficient control measure, from the list screen through the detail form to
 * what the server stores. setUp signs in, opens the list screen from the Intent its static start
 * asked for, and waits for exactly one row. Each test reaches the detail through openTheMeasure,
 * fills the description and a photo, and submits. One test checks the stored batch and the emptied
 * list. The other checks the refusal toast when the measure no longer needs governing. The server
 * field holds the tables the assertions read.
 */
package com.elronix.safeheart.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.RiskGovernActivity;
import com.elronix.safeheart.ui.activity.RiskGovernDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Govern a deficient control measure with photos and a description. */
@RunWith(RobolectricTestRunner.class)
public class RiskGovernTest {
    private ApiServer server;
    private RiskGovernActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.grantMedia();
        TestServer.signIn("13800000002");
        RiskGovernActivity.start(TestServer.caller());
        list = RiskScreens.openStarted(RiskGovernActivity.class);
        rows = list.findViewById(R.id.rv_riskGovern_rv);
        // openTheMeasure clicks child 0 and assumes it is the measure, so the list has to settle
        // at one row before any test runs.
        assertTrue(TestServer.waitFor(() -> TestServer.count(rows) == 1));
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void governedMeasureLeavesTheList() throws Exception {
        RiskGovernDetailActivity detail = openTheMeasure();
        View submit = detail.findViewById(R.id.sb_riskGovernDetail_submit);
        ((EditText) detail.findViewById(R.id.et_riskGovernDetail_desc)).setText("已更换扶手、重贴防滑条");
        // Only the description is set here, so submit is still disabled. Picking one photo is the
        // step that enables it.
        assertFalse(submit.isEnabled()); // no photo of the governed measure yet
        TestServer.photo("rail.jpg");
        RiskScreens.pickFromGallery(detail, detail.findViewById(R.id.rv_riskGovernDetail_governPic));
        assertTrue(submit.isEnabled());

        submit.performClick();
        assertTrue(TestServer.waitFor(() -> detail.isFinishing()));
        // The submit is expected to write a whole new batch for list L1, batch 3, with one row per
        // measure. All three rows are read back.
        List<JsonObject> batch = server.db.where("risk_check_measures",
                m -> "L1".equals(m.get("fLID").getAsString()) && m.get("fBatch").getAsInt() == 3);
        assertEquals(3, batch.size());
        // Index 1 in the batch is measure RD2, the one governed here. fStatus 0 is the value the
        // register flow stores for a measure marked correct. The photo URL starting with the
        // server's OSS base shows the image was uploaded before the row was saved.
        JsonObject rail = batch.get(1);
        assertEquals("RD2", rail.get("fRDID").getAsString());
        assertEquals(0, rail.get("fStatus").getAsInt());
        assertEquals("已更换扶手、重贴防滑条", rail.get("fDescribe").getAsString());
        assertTrue(rail.get("fImgs").getAsString().startsWith(server.ossUrl()));
        // After the detail finishes, the shared rows view drops the governed measure, so its count
        // falls from 1 to 0.
        assertTrue(TestServer.waitFor(() -> TestServer.count(rows) == 0));
    }

    /** Someone else governed it meanwhile: the server's message shows and the form stays for the user. */
    @Test
    public void measureGovernedMeanwhileKeepsTheForm() throws Exception {
        RiskGovernDetailActivity detail = openTheMeasure();
        // Every measure is set to fStatus 0 directly in the table after the form opened. This
        // makes the server find nothing to govern when the submit arrives.
        for (JsonObject m : server.db.table("risk_check_measures")) {
            m.addProperty("fStatus", 0);
        }
        ((EditText) detail.findViewById(R.id.et_riskGovernDetail_desc)).setText("已更换扶手");
        TestServer.photo("rail.jpg");
        RiskScreens.pickFromGallery(detail, detail.findViewById(R.id.rv_riskGovernDetail_governPic));
        detail.findViewById(R.id.sb_riskGovernDetail_submit).performClick();
        assertTrue(TestServer.waitFor(() -> "该管控措施无需治理".equals(ShadowToast.getTextOfLatestToast())));
        // A refused submit must leave the detail open, so the user keeps the typed text and the
        // picked photo.
        assertFalse(detail.isFinishing());
    }

    /**
     * Lays out the list so child 0 exists, clicks it, and builds the detail from the Intent that
     * click started. It then waits for the measure text to load, because the risk number and the
     * two scene photos are checked only after that.
     */
    private RiskGovernDetailActivity openTheMeasure() throws Exception {
        TestServer.layout(rows);
        rows.getChildAt(0).performClick();
        RiskGovernDetailActivity detail = RiskScreens.openStarted(RiskGovernDetailActivity.class);
        TextView measure = detail.findViewById(R.id.tv_riskGovernDetail_controlMeasures);
        assertTrue(TestServer.waitFor(() -> "管控措施：楼梯扶手、防滑条完好".equals(measure.getText().toString())));
        assertEquals("风险编号：FX001", ((TextView) detail.findViewById(R.id.tv_riskGovernDetail_num)).getText().toString());
        assertEquals(2, TestServer.count(detail.findViewById(R.id.rv_riskGovernDetail_scenePic)));
        return detail;
    }
}
