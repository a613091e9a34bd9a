/*
 * Opens the inspection totals screen twice and compares the plan ids each shows. The first time
 * uses start(a, 1), the second a bare Intent. With the flag, the list holds C1, C2, C4 and C5; the
 * bare Intent adds C3, so the extra alone picks between the user's own totals and the school's.
 * Row views are read only after TestServer.layout, and a row click must start the plan's items
 * screen with that plan's id.
 */
package com.elronix.safeheart.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.InspectionTodayBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.CheckTotalInspectionActivity;
import com.elronix.safeheart.ui.activity.InspectionTodaySubActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inspection totals, the user's own of today (我的巡查) or the whole school's (定期巡检). */
@RunWith(RobolectricTestRunner.class)
public class CheckTotalInspectionTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void totalsOfMineAndOfTheSchool() throws Exception {
        // start(a, 1) gives the user's own list; the bare Intent below gives the school's.
        CheckTotalInspectionActivity mine = TestServer.open(CheckTotalInspectionActivity.class, a -> CheckTotalInspectionActivity.start(a, 1));
        RecyclerView rv = mine.findViewById(R.id.rv_checkTotalInspection_rv);
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() != null));
        assertEquals("[C1, C2, C4, C5]", ids(rv).toString());
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // layout comes first.
        TestServer.layout(rv);
        assertEquals("教学楼日常巡查", text(rv, R.id.tv_itemInspectionToday_project));
        assertEquals("1", text(rv, R.id.tv_itemInspectionToday_complete));
        // Done and total sit in separate views, so one of three reads as "1" and "/3".
        assertEquals("/3", text(rv, R.id.tv_itemInspectionToday_total));
        assertEquals("进行中", text(rv, R.id.tv_itemInspectionToday_status));

        CheckTotalInspectionActivity school = Robolectric.buildActivity(CheckTotalInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckTotalInspectionActivity.class)).setup().get();
        RecyclerView all = school.findViewById(R.id.rv_checkTotalInspection_rv);
        assertTrue(TestServer.waitFor(() -> all.getAdapter() != null));
        assertEquals("[C1, C2, C3, C4, C5]", ids(all).toString());
        TestServer.layout(all);
        // Position 2 of the school list is C3, the plan that is missing from the user's own list.
        all.findViewHolderForAdapterPosition(2).itemView.performClick();  // a row opens the plan's items
        Intent items = shadowOf(school).getNextStartedActivity();
        assertEquals(InspectionTodaySubActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("C3", items.getStringExtra("fCarrytID"));
    }

    private static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // Casts each row to InspectionTodayBean.DataBean; a row of any other type throws.
            ids.add(((InspectionTodayBean.DataBean) row).getFCarrytID());
        }
        return ids;
    }

    private static String text(RecyclerView rv, int id) {
        // Always reads row 0, which must already be laid out or the holder is null and the lookup
        // throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}
