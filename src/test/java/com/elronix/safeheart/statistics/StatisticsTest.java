/*
 * Exercises the data statistics screen under Robolectric against a TestServer, signed in as one
 * account before each test. openStatistics builds DataStatisticsActivity and waits for the
 * hidden-danger pie's data. labels turns a pie into one string of its slice labels, and tapPie and
 * pickStart imitate a tap on a pie and a date pick in the filter popup. The first test checks
 * today's pies and follows a slice tap into CommonTaskListActivity, which it builds by hand from
 * the intent the app tried to start. The second drives the filter's date range. The expected
 * counts and ids come from the server's data for that account.
 */
package com.elronix.safeheart.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.adapter.DefectTreatmentAdapter2;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.CommonTaskListActivity;
import com.elronix.safeheart.ui.activity.DataStatisticsActivity;
import com.elronix.safeheart.widget.MyPieChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * setup() takes the activity through create, start and resume. The pie's data arrives later
     * from the server, so this polls until getData() is non-null and fails the test otherwise.
     */
    private DataStatisticsActivity openStatistics() throws InterruptedException {
        DataStatisticsActivity activity = Robolectric.buildActivity(DataStatisticsActivity.class,
                new Intent(app, DataStatisticsActivity.class)).setup().get();
        MyPieChart hidden = activity.findViewById(R.id.chart_dataStatistics_hidden);
        assertTrue(TestServer.waitFor(() -> hidden.getData() != null));
        return activity;
    }

    /**
     * Joins the label of every entry in the chart's one data set with spaces. For example, entries
     * "已解决：0" and "未解决：2" give "已解决：0 未解决：2"; the trim drops the trailing space.
     */
    private static String labels(MyPieChart chart) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < chart.getData().getDataSet().getEntryCount(); i++) {
            s.append(chart.getData().getDataSet().getEntryForIndex(i).getLabel()).append(' ');
        }
        return s.toString().trim();
    }

    /** A tap inside the pie at 3 o'clock (the slices start at 12). */
    private static void tapPie(MyPieChart chart) {
        // x lies half a radius right of the centre and y at the centre, so the touch lands inside
        // the pie on its right. For example, width 400 and radius 150 give x = 200 + 75 = 275.
        float x = chart.getWidth() / 2f + chart.getRadius() / 2, y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t and the point, and come 50 ms apart, so the chart sees
        // a tap rather than a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Today's hazards of the school (H1, H7 open), a tap on the open slice lists exactly those. */
    @Test
    public void statisticsOfTodayDrillDownToTheOpenHazards() throws Exception {
        DataStatisticsActivity activity = openStatistics();
        MyPieChart hidden = activity.findViewById(R.id.chart_dataStatistics_hidden);
        // The pie holds exactly two slices, solved first and unsolved second, in that order.
        assertEquals("已解决：0 未解决：2", labels(hidden));
        // the solved slice is drawn in the completed colour, as its legend entry
        assertEquals(app.getResources().getColor(R.color.pie_chart_complete), hidden.getData().getDataSet().getColor(0));
        // The unsolved slice (index 1) shares its colour with the text of the unsolved count,
        // which acts as that slice's legend.
        assertEquals(hidden.getData().getDataSet().getColor(1), ((TextView) activity.findViewById(R.id.tv_dataStatistics_unResolvedHiddenNum)).getCurrentTextColor());
        assertEquals("全校", ((TextView) activity.findViewById(R.id.tv_dataStatistics_statisticsRangeForPosition)).getText().toString());

        // no task was added today: the grey placeholder slice opens nothing
        MyPieChart tasks = activity.findViewById(R.id.chart_dataStatistics_task);
        // With no tasks added today the task pie shows one placeholder slice instead of a zero
        // count.
        assertEquals("无数据", labels(tasks));
        tapPie(tasks);
        // A null next started activity shows that tapping the placeholder started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        tapPie(hidden);
        // Robolectric records the started intent without launching it. The list screen is
        // therefore built from that intent, so any extras the tap put in reach it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommonTaskListActivity list = Robolectric.buildActivity(CommonTaskListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_commonTaskList_rv);
        // The list screen loads its rows from the server, so the test waits until the adapter has
        // been replaced by a DefectTreatmentAdapter2.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() instanceof DefectTreatmentAdapter2));
        List<String> ids = new ArrayList<>();
        for (Object row : ((DefectTreatmentAdapter2) rv.getAdapter()).getData()) {
            ids.add(((com.elronix.safeheart.bean.GetHidStatisticsDataBean.DataBean.PageListBean) row).getFHiddenDangerId());
        }
        // Sorting in natural order makes the check independent of the order in which the server
        // returns the rows.
        ids.sort(null);
        assertEquals("[H1, H7]", ids.toString());
        // The total matches the unsolved count of 2 shown on the pie, and the status label shows
        // that the list is filtered to unsolved items.
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_commonTaskList_totalNum)).getText().toString());
        assertEquals("未解决", ((TextView) list.findViewById(R.id.tv_commonTaskList_status)).getText().toString());
    }

    /**
     * Opens the start-date popup, moves its picker to today plus daysFromToday and confirms.
     * Calendar.add carries into month and year, so -6 from the 3rd lands late in the previous
     * month.
     */
    private static void pickStart(View filter, int daysFromToday) {
        filter.findViewById(R.id.stv_dialogCommonStatisticsTask_dateRangeStart).performClick();
        View datePopup = TestServer.popup();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((DatePicker) datePopup.findViewById(R.id.dp_dialogDate_picker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePopup.findViewById(R.id.tv_dialogDate_confirm).performClick();
        // Runs the main-looper tasks due within the next second, so the popup's confirm takes
        // effect before the caller continues.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A start after the end is refused with the popup's message; a range counts both of its end days. */
    @Test
    public void dateRangeStartMayNotBeLaterAndCountsBothEnds() throws Exception {
        DataStatisticsActivity activity = openStatistics();
        activity.findViewById(R.id.tv_dataStatistics_filter).performClick();
        View filter = TestServer.popup();

        // Tomorrow is later than the end date the filter already holds, so the next confirm must
        // be refused.
        pickStart(filter, 1);
        filter.findViewById(R.id.sb_dialogCommonStatisticsTask_confirm).performClick();
        assertEquals("开始时间不能晚于截止时间", ShadowToast.getTextOfLatestToast());
        // A refused confirm keeps the filter popup open, so the same popup can be used again
        // below.
        assertTrue(filter.isShown());

        // six days back to today: T1-T4 and T6 (added 6 days ago), of which T2 and T6 are done
        pickStart(filter, -6);
        filter.findViewById(R.id.sb_dialogCommonStatisticsTask_confirm).performClick();
        MyPieChart tasks = activity.findViewById(R.id.chart_dataStatistics_task);
        // The new counts arrive asynchronously after confirm, so the test polls for the expected
        // labels rather than reading them once.
        assertTrue(TestServer.waitFor(() -> labels(tasks).equals("已完成：2 未完成：3")));
        // Only checks that the range label now shows a span joined by a dash, not the exact dates,
        // which change from day to day.
        assertTrue(((TextView) activity.findViewById(R.id.tv_dataStatistics_statisticsRangeForDate)).getText().toString().contains("-"));
    }
}
