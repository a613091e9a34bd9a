/*
 * Holds the steps the risk screen tests share. openStarted turns the next started Intent into a
 * created and resumed activity, and fails if that Intent targets another class. startedForResult
 * hands back the Intent a screen started for a result, so the picker can be built from it.
 * pickFromGallery taps a photo grid's add cell and takes the first dialog option.
 */
package com.elronix.safeheart.risk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.elronix.safeheart.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the risk screen tests share: opening a screen as its caller did, the gallery. */
final class RiskScreens {
    private RiskScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the last start call asked for, created and resumed from that very Intent. */
    static <T extends Activity> T openStarted(Class<T> type) {
        // getNextStartedActivity consumes the Intent it returns, so each call moves on to the next
        // one started. A missing Intent or one naming another class fails the test at once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (got " + intent + ")");
        }
        // setup drives the activity through create, start and resume with the started Intent, so
        // the extras the caller set are visible to it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Intent an activity started for a result, for building the picker screen from it. */
    static Intent startedForResult(Activity caller) {
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /** Taps the add cell of a photo grid and picks 相册 in the choice dialog. */
    static void pickFromGallery(FragmentActivity activity, RecyclerView grid) throws Exception {
        TestServer.layout(grid);
        // The add cell is the grid's last child, after any photos already picked. The grid is laid
        // out first so that the child exists.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        TestServer.chooseItem(activity, 0);
    }
}
