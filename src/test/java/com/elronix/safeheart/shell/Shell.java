/*
 * Helpers the shell tests share: they sign in and build the main screen, tap views, and drain the
 * queue of activities the app has started. started() consumes Robolectric's queue of started
 * intents, so each call sees only the starts since the previous call, and lastStarted() empties
 * the queue too.
 */
package com.elronix.safeheart.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the main-shell tests share: the main screen opened as the login opens it, started screens, taps. */
final class Shell {
    private Shell() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the seeded user in and opens the main screen with the Intent the login screen starts. */
    static MainActivity main(String mobile) throws Exception {
        // the user allows what the main screen and its camera button ask for
        TestServer.grantMedia();
        TestServer.signIn(mobile);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned screen can be tapped at once.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    /** Taps a view; the looper runs first so ButterKnife takes the tap after an earlier one. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The screens started since the last call, in order. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent as it returns it, so a second call straight
        // after returns an empty list.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    /** The name of the screen the last start asked for (null if none), forgetting the others. */
    static String lastStarted() {
        List<Intent> intents = started();
        // Example: with Login and then Main queued, this returns Main's class name and leaves the
        // queue empty.
        return intents.isEmpty() ? null : intents.get(intents.size() - 1).getComponent().getClassName();
    }
}
