/*
 * Covers an engineer registering a new risk source from the list screen. The flow picks a
 * catalogue entry in a result-returning picker, fills the location, the person in charge and a
 * scene photo, and marks each preset measure correct or deficient. It then submits and checks the
 * new school_risks row, its risk_check_measures rows, and the list's refreshed count. Each
 * deficient measure must have its own description and photo before submit is enabled.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.RiskDetailActivity;
import com.elronix.safeheart.ui.activity.RiskManagerActivity;
import com.elronix.safeheart.ui.activity.RiskNameListActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An engineer registers a risk source with its LEC score, scene photos and a first check of its measures. */
@RunWith(RobolectricTestRunner.class)
public class RiskRegisterTest {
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
    public void engineerRegistersASourceWithItsMeasures() throws Exception {
        TestServer.signIn("13800000003");
        RiskManagerActivity.start(TestServer.caller());
        RiskManagerActivity manager = RiskScreens.openStarted(RiskManagerActivity.class);
        RecyclerView sources = manager.findViewById(R.id.rv_riskManager_rv);
        // The list starts at four sources, and after the submit it is expected to show five.
        assertTrue(TestServer.waitFor(() -> TestServer.count(sources) == 4));

        manager.findViewById(R.id.iv_riskManager_add).performClick();
        RiskDetailActivity detail = RiskScreens.openStarted(RiskDetailActivity.class);
        assertEquals("风险源识别", TestServer.text(detail, R.id.tv_riskIdentification_titleName));

        // the catalogue, searched by name; the pick comes back with its preset L, E and C
        detail.findViewById(R.id.tv_riskDetail_nameRight).performClick();
        Intent pickIntent = RiskScreens.startedForResult(detail);
        RiskNameListActivity names = Robolectric.buildActivity(RiskNameListActivity.class, pickIntent).setup().get();
        RecyclerView catalogue = names.findViewById(R.id.rv_riskNameList_rv);
        // The catalogue first lists five entries. Typing a term and sending IME_ACTION_SEARCH
        // through onEditorAction narrows it to one.
        assertTrue(TestServer.waitFor(() -> TestServer.count(catalogue) == 5));
        EditText search = names.findViewById(R.id.et_riskNameList_search);
        search.setText("燃气");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.waitFor(() -> TestServer.count(catalogue) == 1));
        TestServer.layout(catalogue);
        catalogue.getChildAt(0).performClick();
        assertTrue(names.isFinishing());
        // The picker and the detail were built separately, so the picked entry is handed back by
        // hand.
        shadowOf(detail).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(names).getResultIntent());

        RecyclerView measures = detail.findViewById(R.id.rv_riskDetail_controlMeasures);
        // The picked catalogue entry brings two control measures. Its preset L, E and C decide the
        // level text shown next.
        assertTrue(TestServer.waitFor(() -> TestServer.count(measures) == 2));
        assertEquals("LEC等级：重大风险", TestServer.text(detail, R.id.tv_riskDetail_level));
        ((EditText) detail.findViewById(R.id.et_riskDetail_locationRight)).setText("食堂后厨");
        ((EditText) detail.findViewById(R.id.et_riskDetail_chargeManRight)).setText("王师傅");
        TestServer.photo("scene.jpg");
        RiskScreens.pickFromGallery(detail, detail.findViewById(R.id.rv_riskDetail_photoOfTheScene));

        TestServer.layout(measures);
        // Measure 0 is marked correct and measure 1 deficient, and the status assertions below
        // rely on this order.
        measures.getChildAt(0).findViewById(R.id.iv_itemRiskControlMeasures_corret).performClick();
        measures.getChildAt(1).findViewById(R.id.iv_itemRiskControlMeasures_mistake).performClick();
        TestServer.settle(20);
        // a deficient measure still needs its description and a photo
        View submit = detail.findViewById(R.id.sb_riskDetail_submit);
        // Right after marking a measure deficient, submit is disabled. A description alone still
        // leaves it disabled, and only the photo enables it.
        assertFalse(submit.isEnabled());
        // The list is laid out again after the settle, so child 1's inner views are reachable
        // before the test types into them.
        TestServer.layout(measures);
        ((EditText) measures.getChildAt(1).findViewById(R.id.et_riskControlMeasures_measure)).setText("每日关阀未登记");
        assertFalse(submit.isEnabled());
        RiskScreens.pickFromGallery(detail, measures.getChildAt(1).findViewById(R.id.rv_riskControlMeasures_pic));
        assertTrue(submit.isEnabled());

        submit.performClick();
        assertTrue(TestServer.waitFor(() -> detail.isFinishing()));
        // School S1 had four sources, so the new one is the fifth row, at index 4. It has fRID R3
        // from the catalogue pick and fRRank 1 next to the displayed level.
        List<JsonObject> s1 = server.db.where("school_risks", r -> "S1".equals(r.get("fSchoolID").getAsString()));
        assertEquals(5, s1.size());
        JsonObject added = s1.get(4);
        assertEquals("R3", added.get("fRID").getAsString());
        assertEquals("食堂后厨", added.get("fPosition").getAsString());
        assertEquals(1, added.get("fRRank").getAsInt());
        assertTrue(added.get("fImgs").getAsString().startsWith(server.ossUrl()));
        String lid = added.get("fLID").getAsString();
        // The measure rows share the new source's fLID and follow the list order. The correct one
        // has status 0, and the deficient one has status 1 with its text and an uploaded photo.
        List<JsonObject> checked = server.db.where("risk_check_measures", m -> lid.equals(m.get("fLID").getAsString()));
        assertEquals(2, checked.size());
        assertEquals(0, checked.get(0).get("fStatus").getAsInt());
        assertEquals(1, checked.get(1).get("fStatus").getAsInt());
        assertEquals("每日关阀未登记", checked.get(1).get("fDescribe").getAsString());
        assertTrue(checked.get(1).get("fImgs").getAsString().startsWith(server.ossUrl()));
        // the list it came from reads the new source
        assertTrue(TestServer.waitFor(() -> TestServer.count(sources) == 5));
    }
}
