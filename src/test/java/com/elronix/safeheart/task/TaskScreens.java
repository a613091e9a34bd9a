/*
 * Holds helpers the task tests share. openStarted picks up the activity a start call asked for and
 * builds it from that same Intent. It records every controller it creates so closeAll can destroy
 * them in tearDown. confirmPicker accepts the latest platform dialog and runs the main looper.
 * pickPeople answers a pending for-result start with a list of people built from id and name
 * pairs.
 */
package com.elronix.safeheart.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.elronix.safeheart.bean.GetReverUsersBean;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the task screen tests share: opening screens as their callers do, pickers. */
final class TaskScreens {
    /**
     * This list is static, so it is shared by every test in the JVM. Each tearDown must call
     * closeAll, or screens from one test stay alive into the next.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TaskScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the last start call asked for, created and resumed from that very Intent. */
    static <T extends Activity> T openStarted(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start call is matched by
        // exactly one openStarted.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // A missing intent or one for another class fails the test with both names in the message,
        // rather than building the wrong screen.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (got " + intent + ")");
        }
        // setup takes the activity through create, start and resume, as a real launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Destroys the screens a test opened, so none of them (on the EventBus) reacts in the next test. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Each screen is taken through pause, stop and destroy in that order.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Confirms the date/time picker dialog as it opened (today, now). */
    static void confirmPicker() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the dialog's click posted, so the next assertion
        // sees the chosen date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers a people picker started for a result with the given people, as ContactActivity2 returns them. */
    static void pickPeople(Activity screen, String... idAndName) {
        // Taking the pending for-result intent gives receiveResult the request code the screen is
        // waiting on.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<GetReverUsersBean.DataBean.TableBean> beans = new ArrayList<>();
        // Arguments come in id and name pairs. For example, ("U2", "李安全") makes one bean. An odd
        // count fails at idAndName[i + 1].
        for (int i = 0; i < idAndName.length; i += 2) {
            GetReverUsersBean.DataBean.TableBean bean = new GetReverUsersBean.DataBean.TableBean();
            bean.setFUserId(idAndName[i]);
            bean.setFUserName(idAndName[i + 1]);
            beans.add(bean);
        }
        // The beans travel as a parcelable list under the "bean" extra with RESULT_OK.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("bean", beans));
    }
}
