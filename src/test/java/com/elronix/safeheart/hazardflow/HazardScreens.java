package com.elronix.safeheart.hazardflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/** Opens the hazard screens as their callers do and reads the hazard rows on the server. */
final class HazardScreens {
    private HazardScreens() {
    }

    /** The hazard's progress detail, started with its own start(), once the flow has loaded. */
    static HiddenDangerProgressDetailActivity openDetail(String hazardId) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HiddenDangerProgressDetailActivity.start(caller, hazardId);
        HiddenDangerProgressDetailActivity detail = Robolectric.buildActivity(HiddenDangerProgressDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> ((android.support.v7.widget.RecyclerView) detail.findViewById(
                com.elronix.safeheart.R.id.rcv_progress)).getAdapter() != null);
        return detail;
    }

    /** Clicks a view of the activity (after ButterKnife's click guard has reset on the main looper). */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Clicks a view of the activity and returns the Intent the click started. */
    static Intent clickStarts(Activity activity, int id) {
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static JsonObject hazard(ApiServer server, String id) {
        return server.db.where("hazards", h -> id.equals(h.get("fHiddenDangerId").getAsString())).get(0);
    }

    static int status(ApiServer server, String id) {
        return hazard(server, id).get("fStatus").getAsInt();
    }
}
