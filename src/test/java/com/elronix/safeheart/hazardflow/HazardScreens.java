/*
 * Opens the hazard screens the way the app's own callers do, and reads hazard rows straight from
 * the fake server's database. openDetail, waitingList and openRow return a screen only once its
 * RecyclerView has an adapter. openRow builds on the screen waitingList returns: it picks a tab,
 * clicks the row whose number matches, and turns the Intent that click started into a live detail
 * activity. hazard and status look rows up by fHiddenDangerId in the server's hazards table.
 */
package com.elronix.safeheart.hazardflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.WaitModifyHiddenDangerDataBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.HiddenDangerProcessDetailActivity;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.activity.WaitModifyHiddenTroubleActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Opens the hazard screens as their callers do and reads the hazard rows on the server. */
final class HazardScreens {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private HazardScreens() {
    }

    /** The hazard's progress detail, started with its own start(), once the flow has loaded. */
    static HiddenDangerProgressDetailActivity openDetail(String hazardId) throws Exception {
        // The lambda calls the screen's own start() on the activity TestServer.open supplies, so
        // the Intent carries exactly the extras that start() sets.
        HiddenDangerProgressDetailActivity detail = TestServer.open(HiddenDangerProgressDetailActivity.class,
                a -> HiddenDangerProgressDetailActivity.start(a, hazardId));
        TestServer.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rcv_progress)).getAdapter() != null);
        return detail;
    }

    /** The hazards waiting for the signed-in user at school S1, opened as the home screen opens it. */
    static WaitModifyHiddenTroubleActivity waitingList() throws Exception {
        Activity caller = TestServer.caller();
        WaitModifyHiddenTroubleActivity list = Robolectric.buildActivity(WaitModifyHiddenTroubleActivity.class,
                new Intent(caller, WaitModifyHiddenTroubleActivity.class).putExtra("currentSchoolId", "S1")).setup().get();
        TestServer.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rcv_hidden_danger)).getAdapter() != null);
        return list;
    }

    /** Picks the tab, then the row of the hazard with this number; returns the process detail it opens, loaded. */
    static HiddenDangerProcessDetailActivity openRow(WaitModifyHiddenTroubleActivity list, int tab, String number) throws Exception {
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.tl_1)).getChildAt(0)).getChildAt(tab).performClick();
        RecyclerView rows = list.findViewById(R.id.rcv_hidden_danger);
        // Rows are clicked by child index, so the wait lets the RecyclerView lay out one child for
        // each entry in numbers before any click.
        List<String> numbers = numbers(rows);
        TestServer.waitFor(() -> rows.getChildCount() == numbers.size());
        // indexOf gives the adapter position, which matches the child index once every row is laid
        // out; for example, with [YH0001, YH0003], YH0003 is child 1. An absent number gives -1,
        // getChildAt returns null, and the click throws.
        rows.getChildAt(numbers.indexOf(number)).performClick();
        // Pops the Intent the row click started, and setup() takes the detail through create,
        // start and resume, as a real launch would.
        HiddenDangerProcessDetailActivity detail = Robolectric.buildActivity(HiddenDangerProcessDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rcv_progress)).getAdapter() != null);
        return detail;
    }

    /** The hazard numbers a waiting list shows. */
    static List<String> numbers(RecyclerView rows) {
        List<String> numbers = new ArrayList<>();
        // Reads the adapter data rather than the views, in the order the data holds it; a row of
        // any other bean type throws ClassCastException.
        for (Object row : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            numbers.add(((WaitModifyHiddenDangerDataBean.FTypeListBean.FDetailListBean) row).getFCode());
        }
        return numbers;
    }

    /** Clicks a view of the activity (after ButterKnife's click guard has reset on the main looper). */
    static void click(Activity activity, int id) {
        // Runs every task already queued on the main looper before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Clicks a view of the activity and returns the Intent the click started. */
    static Intent clickStarts(Activity activity, int id) {
        click(activity, id);
        // Returns null when the click started nothing, and each call consumes the Intent it
        // returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    static JsonObject hazard(ApiServer server, String id) {
        // get(0) takes the first match, and an unknown id throws IndexOutOfBoundsException. Tests
        // change the returned object with addProperty, and the server then sees that change.
        return server.db.where("hazards", h -> id.equals(h.get("fHiddenDangerId").getAsString())).get(0);
    }

    static int status(ApiServer server, String id) {
        return hazard(server, id).get("fStatus").getAsInt();
    }
}
