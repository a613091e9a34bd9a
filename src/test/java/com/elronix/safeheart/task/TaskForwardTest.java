/*
 * As U1, T1's receiver, opens T1's detail and checks that editing is closed while complete and
 * forward are offered. It then taps forward, builds the people picker from the exact Intent the
 * detail started, picks the seventh person and confirms. The database must show U4 as receiver
 * before the picker's result is handed back to the detail, which then finishes.
 */
package com.elronix.safeheart.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The receiver of T1 (U1) sees it read-only and forwards it to 赵后勤 (U4) from the task's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskForwardTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TaskScreens.closeAll();
        TestServer.stop(server);
    }

    @Test
    public void forwardedTaskGoesToThePickedPersonAndTheDetailCloses() throws Exception {
        TestServer.signIn("13800000001");
        // The title field exists for the receiver too, only disabled, so open can wait on it.
        TaskDetailActivity detail = TaskDetailTest.open("T1", R.id.et_layoutTaskDetail_title);
        // the receiver who did not launch T1 may not edit it, but may complete and forward it
        assertFalse(detail.findViewById(R.id.et_layoutTaskDetail_title).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.sb_layoutTaskDetail_save).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_layoutTaskDetail_addEnclosure).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sb_layoutTaskDetail_complete).getVisibility());
        View transmit = detail.findViewById(R.id.tv_taskDetail_transmit);
        assertEquals(View.VISIBLE, transmit.getVisibility());

        TestServer.tap(transmit);
        // The picker was started for a result. Building it from that intent gives it the extras
        // the detail passed.
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        ContactActivity2 picker = Robolectric.buildActivity(ContactActivity2.class, asked).setup().get();
        RecyclerView people = picker.findViewById(R.id.rv_contact2_rv);
        // The picker shows seven people. The row at index 6 turns out to be U4, as the
        // fReceiverUser check below confirms.
        assertTrue(TestServer.waitFor(() -> people.getChildCount() == 7));
        people.getChildAt(6).performClick();
        // Settling lets the selection take effect before confirm is tapped.
        TestServer.settle(50);
        TestServer.tap(picker, R.id.sb_contact2_confirm);
        assertTrue(TestServer.waitFor(picker::isFinishing));
        // The picker performs the forward itself: T1's receiver has changed before the detail sees
        // any result.
        assertEquals("U4", Db.str(server.db.find("tasks", "fTaskID", "T1"), "fReceiverUser"));
        assertEquals("任务已转发", ShadowToast.getTextOfLatestToast());

        // Robolectric does not route a result back on its own, so the picker's code and data are
        // passed to the detail by hand. The detail finishing is its response to them.
        shadowOf(detail).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
