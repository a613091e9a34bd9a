/*
 * Covers the risk source list and its three filter popups for a school staff account. The test
 * starts from four sources and applies filters one after another. Each choice keeps the others,
 * and the list reloads to the combined result. The pick helper opens a popup and taps a row. The
 * last step checks that a filter matching nothing shows the empty view.
 */
package com.elronix.safeheart.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.RiskManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse the school's risk sources and narrow them with the three filters. */
@RunWith(RobolectricTestRunner.class)
public class RiskManagerTest {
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
    public void filtersNarrowTheSchoolsSourcesTogether() throws Exception {
        TestServer.signIn("13800000001");
        RiskManagerActivity.start(TestServer.caller());
        RiskManagerActivity activity = RiskScreens.openStarted(RiskManagerActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv_riskManager_rv);
        // This account's school has four sources with no filter applied. Every narrowed count
        // below is measured against that.
        assertTrue(TestServer.waitFor(() -> TestServer.count(rv) == 4));
        // only engineers register sources
        assertEquals(View.GONE, activity.findViewById(R.id.iv_riskManager_add).getVisibility());

        // Row 1 of the third filter keeps one source. The filter's label also changes to the
        // chosen text.
        pick(activity, R.id.ll_riskManager_filter3, 1); // 管控不足
        assertTrue(TestServer.waitFor(() -> TestServer.count(rv) == 1));
        assertEquals("管控不足", ((TextView) activity.findViewById(R.id.tv_riskManager_filter3)).getText().toString());
        TestServer.layout(rv);
        assertEquals("教学楼楼梯拥挤踩踏",
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_itemRiskManager_name)).getText().toString());

        pick(activity, R.id.ll_riskManager_filter3, 2); // 已管控
        assertTrue(TestServer.waitFor(() -> TestServer.count(rv) == 3));
        // The filters combine. The third filter stays on its row 2 with 3 sources, the first
        // filter's row 2 leaves 2, and the second filter's row 3 leaves 1.
        pick(activity, R.id.ll_riskManager_filter1, 2); // 二类, keeps 已管控
        assertTrue(TestServer.waitFor(() -> TestServer.count(rv) == 2));
        pick(activity, R.id.ll_riskManager_filter2, 3); // 三级
        assertTrue(TestServer.waitFor(() -> TestServer.count(rv) == 1));
        pick(activity, R.id.ll_riskManager_filter2, 4); // 四级: none, the empty view shows
        // With no match, the adapter still reports one item, which is its empty view. The data
        // list is checked too, so that the single item is not taken for a real source.
        assertTrue(TestServer.waitFor(() -> ((RecyclerView.Adapter<?>) rv.getAdapter()).getItemCount() == 1
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()));
    }

    /** Opens a filter's popup and taps its row. */
    private static void pick(RiskManagerActivity activity, int filter, int row) throws Exception {
        activity.findViewById(filter).performClick();
        TestServer.settle(20);
        TestServer.choosePopupRow(row);
    }
}
