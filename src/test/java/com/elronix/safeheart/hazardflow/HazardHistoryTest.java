/*
 * Checks two read-only screens against the seeded server data, with one account signed in by
 * setUp. The first is MyReportActivity's list of reports, together with the flow history a row
 * opens. The second is CheckTotalHiddenDangerActivity's totals and tabs. Row contents are read
 * from the BaseQuickAdapter's data in adapter order, while taps use laid-out children and check
 * the started intent's fHiddenDangerId extra.
 */
package com.elronix.safeheart.hazardflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.CheckAllHiddenDangerDataBean;
import com.elronix.safeheart.bean.GetUserHistHidBean;
import com.elronix.safeheart.bean.HiddenDangerProgressBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.CheckTotalHiddenDangerActivity;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.activity.MyReportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My reports lead to a hazard's flow history; the summary groups the school's hazards in tabs. */
@RunWith(RobolectricTestRunner.class)
public class HazardHistoryTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void myReportsOpenTheHazardsFlowHistory() throws Exception {
        MyReportActivity reports = TestServer.open(MyReportActivity.class, MyReportActivity::start);
        RecyclerView list = reports.findViewById(R.id.rv_myReport_rv);
        // The list loads from the server, so this waits for the adapter and three laid-out rows.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3));
        List<String> rows = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            GetUserHistHidBean.DataBean.TableBean r = (GetUserHistHidBean.DataBean.TableBean) row;
            rows.add(r.getFCode() + " " + r.getFStatusName());
        }
        // Each row reads as code plus status name, in the order the adapter holds them.
        assertEquals("[YH0007 待分配, YH0002 待整改, YH0004 已完成]", rows.toString());

        // Row 2 is YH0004. Tapping it starts the progress detail with H4 as the hazard id extra.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(reports).getNextStartedActivity();
        assertEquals("H4", open.getStringExtra("fHiddenDangerId"));
        // The detail is built from that started intent, so it loads the same hazard.
        HiddenDangerProgressDetailActivity detail = Robolectric.buildActivity(HiddenDangerProgressDetailActivity.class, open).setup().get();
        RecyclerView flow = detail.findViewById(R.id.rcv_progress);
        assertTrue(TestServer.waitFor(() -> flow.getAdapter() != null));
        assertEquals("YH0004", TestServer.text(detail, R.id.tv_number));
        assertEquals("食堂后门", TestServer.text(detail, R.id.tv_address));
        List<String> steps = new ArrayList<>();
        for (Object step : ((BaseQuickAdapter<?, ?>) flow.getAdapter()).getData()) {
            steps.add(((HiddenDangerProgressBean.FHiddenFlowListBean) step).getFActionName());
        }
        // The four steps of H4's flow, in the order the adapter holds them.
        assertEquals("[李安全 上报, 李安全 识别分配, 张老师 整改完成, 李安全 验收通过]", steps.toString());
    }

    @Test
    public void summaryTabsGroupTheSchoolsHazards() throws Exception {
        // The summary is built from a plain intent on TestServer.caller() with no extras.
        CheckTotalHiddenDangerActivity summary = Robolectric.buildActivity(CheckTotalHiddenDangerActivity.class,
                new Intent(TestServer.caller(), CheckTotalHiddenDangerActivity.class)).setup().get();
        // The total waits for the load. The description's counts add up to it: 2 + 4 + 1 = 7.
        assertTrue(TestServer.waitFor(() -> "7".equals(TestServer.text(summary, R.id.tv_count))));
        assertEquals("未处理2项 处理中4项 已完成1项", TestServer.text(summary, R.id.tv_desc));
        RecyclerView list = summary.findViewById(R.id.rcv_hidden_danger);
        // The first tab lists the two unhandled hazards.
        assertEquals("[YH0001, YH0007]", codes(list));

        // the second tab lists the hazards being handled; a row opens its progress detail
        ViewGroup tabs = (ViewGroup) ((ViewGroup) summary.findViewById(R.id.tl_1)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals("[YH0002, YH0003, YH0008, YH0006]", codes(list));
        // The tap below needs the four rows laid out, unlike the data check above.
        TestServer.waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        // Row 1 is YH0003, and it opens with H3.
        assertEquals("H3", shadowOf(summary).getNextStartedActivity().getStringExtra("fHiddenDangerId"));

        // a finished hazard is not overdue
        tabs.getChildAt(2).performClick();
        assertEquals("[YH0004]", codes(list));
        // The finished row hides its overdue icon as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, TestServer.row(list, 0).findViewById(R.id.iv_itemHiddenDdanger_outOfDate).getVisibility());
    }

    /**
     * Collects codes from the adapter's data in order and returns List.toString, so a whole tab
     * compares as one string.
     */
    private static String codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            codes.add(((CheckAllHiddenDangerDataBean.FTypeListBean.FDetailListBean) row).getFCode());
        }
        return codes.toString();
    }
}
