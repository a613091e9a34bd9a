/*
 * Walks an engineer from the risk manager to source FX001's detail and into a new control-measure
 * check. Submit stays disabled until every measure is marked, and a measure marked with the
 * mistake icon also needs text and a photo. After submitting, the test finds the new batch in the
 * server's risk_check_measures table and waits for the detail's reloaded history to list the
 * engineer first.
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
import com.elronix.safeheart.ui.activity.AddControlMeasuresRecordActivity;
import com.elronix.safeheart.ui.activity.RiskDetailActivity;
import com.elronix.safeheart.ui.activity.RiskManagerActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An engineer records a new check of a registered source's control measures. */
@RunWith(RobolectricTestRunner.class)
public class ControlMeasuresRecordTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Called before any screen opens, so it is already in place when the gallery pick runs.
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void recordedCheckShowsOnTheSource() throws Exception {
        TestServer.signIn("13800000003");
        RiskManagerActivity.start(TestServer.caller());
        RiskManagerActivity manager = RiskScreens.openStarted(RiskManagerActivity.class);
        RecyclerView sources = manager.findViewById(R.id.rv_riskManager_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.count(sources) == 4));
        // RecyclerView creates child views only on layout, so getChildAt needs this first.
        TestServer.layout(sources);
        sources.getChildAt(0).performClick(); // FX001, the stairs
        RiskDetailActivity detail = RiskScreens.openStarted(RiskDetailActivity.class);
        RecyclerView history = detail.findViewById(R.id.rv_riskDetail_controlMeasures);
        assertTrue(TestServer.waitFor(() -> TestServer.count(history) > 0));
        assertEquals("风险编号：FX001", ((TextView) detail.findViewById(R.id.tv_riskDetail_number)).getText().toString());

        detail.findViewById(R.id.tv_riskDetail_addRecord).performClick();
        AddControlMeasuresRecordActivity record = RiskScreens.openStarted(AddControlMeasuresRecordActivity.class);
        RecyclerView measures = record.findViewById(R.id.rv_addControlMeasuresRecord_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.count(measures) == 3));
        View submit = record.findViewById(R.id.sb_addControlMeasuresRecord_submit);
        TestServer.layout(measures);
        // The first two measures are marked with the corret icon.
        measures.getChildAt(0).findViewById(R.id.iv_itemRiskControlMeasures_corret).performClick();
        measures.getChildAt(1).findViewById(R.id.iv_itemRiskControlMeasures_corret).performClick();
        assertFalse(submit.isEnabled()); // the third is not checked yet
        measures.getChildAt(2).findViewById(R.id.iv_itemRiskControlMeasures_mistake).performClick();
        // Lays the rows out again after the mark, so the third row's view is current before its
        // field is edited.
        TestServer.layout(measures);
        ((EditText) measures.getChildAt(2).findViewById(R.id.et_riskControlMeasures_measure)).setText("三楼未错峰");
        assertFalse(submit.isEnabled()); // a deficient one needs a photo too
        TestServer.photo("stairs.jpg");
        RiskScreens.pickFromGallery(record, measures.getChildAt(2).findViewById(R.id.rv_riskControlMeasures_pic));
        assertTrue(submit.isEnabled());

        submit.performClick();
        assertTrue(TestServer.waitFor(() -> record.isFinishing()));
        // fBatch 3 picks out this submission's rows of L1.
        List<JsonObject> batch = server.db.where("risk_check_measures",
                m -> "L1".equals(m.get("fLID").getAsString()) && m.get("fBatch").getAsInt() == 3);
        assertEquals(3, batch.size());
        // fStatus 1 is the row marked with the mistake icon.
        assertEquals(1, batch.get(2).get("fStatus").getAsInt());
        // The photo was uploaded, and the server stored its URL under its own OSS address.
        assertTrue(batch.get(2).get("fImgs").getAsString().startsWith(server.ossUrl()));
        // the detail reloads: the newest check, by this engineer, heads the record list
        assertTrue(TestServer.waitFor(() -> {
            // Layout is repeated inside the poll because the history reloads asynchronously and
            // its rows must be laid out before getChildAt sees them.
            TestServer.layout(history);
            TextView name = history.getChildAt(0).findViewById(R.id.tv_itemGroupRiskControlMeasures_name);
            return "王工".equals(name.getText().toString());
        }));
    }
}
