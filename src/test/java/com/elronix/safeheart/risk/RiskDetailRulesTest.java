/*
 * Checks the risk source detail for two roles: staff get it read-only with the editing controls
 * hidden, while an engineer's LEC picks change the level text and a save writes the position, the
 * C score and the rank to school_risks. open starts the detail for a source and waits for its
 * number header; pickLevel lays out the LEC grid and taps one level. The sums traced below show
 * that 14 reads low, 24 to 36 one band, 46 the next and 66 the highest.
 */
package com.elronix.safeheart.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.RiskDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A registered source's detail: read-only for staff, editable for engineers, whose LEC picks set the level
 * text from the L+E+C sum and, once saved, the source's rank.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskDetailRulesTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void staffSeeTheSourceReadOnly() throws Exception {
        TestServer.signIn("13800000001");
        RiskDetailActivity detail = open("L1");
        assertEquals("风险位置：教学楼东侧楼梯", TestServer.text(detail, R.id.tv_riskDetail_locationLeft));
        assertEquals("LEC等级：较大风险", TestServer.text(detail, R.id.tv_riskDetail_level)); // 3 + 6 + 30
        assertEquals(View.GONE, detail.findViewById(R.id.et_riskDetail_locationRight).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.sb_riskDetail_submit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_riskDetail_addRecord).getVisibility());
        // On the locked detail, level 0 would set C to 50 (a sum of 89), yet the text stays
        // unchanged.
        pickLevel(detail, 2, 0); // locked: C stays at 30
        assertEquals("LEC等级：较大风险", TestServer.text(detail, R.id.tv_riskDetail_level));
    }

    @Test
    public void engineersLecPicksSetTheLevelAndRank() throws Exception {
        TestServer.signIn("13800000003");
        RiskDetailActivity detail = open("L4");
        View submit = detail.findViewById(R.id.sb_riskDetail_submit);
        // Level indexes run from the highest value down: L 0 is 10; E 1 is 6; C 0, 1 and 2 are 50,
        // 30 and 20.
        assertEquals("LEC等级：低风险", TestServer.text(detail, R.id.tv_riskDetail_level)); // 1 + 3 + 10
        pickLevel(detail, 2, 2); // C 20: 24
        assertEquals("LEC等级：一般风险", TestServer.text(detail, R.id.tv_riskDetail_level));
        pickLevel(detail, 0, 0); // L 10: 33
        assertEquals("LEC等级：一般风险", TestServer.text(detail, R.id.tv_riskDetail_level));
        pickLevel(detail, 1, 1); // E 6: 36
        assertEquals("LEC等级：一般风险", TestServer.text(detail, R.id.tv_riskDetail_level));
        pickLevel(detail, 2, 1); // C 30: 46
        assertEquals("LEC等级：较大风险", TestServer.text(detail, R.id.tv_riskDetail_level));
        pickLevel(detail, 2, 0); // C 50: 66
        assertEquals("LEC等级：重大风险", TestServer.text(detail, R.id.tv_riskDetail_level));

        EditText position = detail.findViewById(R.id.et_riskDetail_locationRight);
        // An empty position disables submit.
        position.setText("");
        assertFalse(submit.isEnabled());
        position.setText("操场东侧器材区");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(TestServer.waitFor(() -> detail.isFinishing()));
        JsonObject source = server.db.find("school_risks", "fLID", "L4");
        assertEquals("操场东侧器材区", source.get("fPosition").getAsString());
        // The saved C is the last pick, 50.
        assertEquals(50.0, source.get("fRFractionC").getAsDouble(), 0);
        // Rank 1 comes with the sum of 66 that reads as the highest level.
        assertEquals(1, source.get("fRRank").getAsInt());
        // The photo list is stored as one string split on Ψ; two entries remain.
        assertEquals(2, source.get("fImgs").getAsString().split("Ψ").length); // its photos kept as they were
        // Saving leaves exactly one risk_checks row for L4.
        assertEquals(1, server.db.where("risk_checks", c -> "L4".equals(c.get("fLID").getAsString())).size());
    }

    private static RiskDetailActivity open(String lid) throws Exception {
        RiskDetailActivity.startForDetail(TestServer.caller(), lid);
        RiskDetailActivity detail = RiskScreens.openStarted(RiskDetailActivity.class);
        // The header gets its prefix once the source has loaded, so the checks that follow see
        // loaded data.
        assertTrue(TestServer.waitFor(() -> TestServer.text(detail, R.id.tv_riskDetail_number).startsWith("风险编号：")));
        return detail;
    }

    /** Taps a level of the L (0), E (1) or C (2) criterion. */
    private static void pickLevel(RiskDetailActivity detail, int criterion, int level) throws Exception {
        RecyclerView lec = detail.findViewById(R.id.rv_riskDetail_lecLevel);
        // The grid's rows exist only after layout; settle(20) then gives the tap's effect time to
        // reach the level text.
        TestServer.layout(lec);
        RecyclerView levels = lec.getChildAt(criterion).findViewById(R.id.rv_itemRiskScoring_rv);
        levels.getChildAt(level).performClick();
        TestServer.settle(20);
    }
}
