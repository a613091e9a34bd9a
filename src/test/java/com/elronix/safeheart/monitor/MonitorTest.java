/*
 * Drives the live-video monitor screens under Robolectric against an ApiServer started fresh for
 * each test, checking both the UI and the server's lives and broadcasts tables. setUp replaces the
 * microphone with a generator of tone frames so that talking over a broadcast has audio to send.
 * Each test then signs in, opens the camera list or a MonitorActivity, and polls with
 * TestServer.waitFor until the screen or a table reaches the expected state. tearDown clears the
 * audio source and stops the server so that neither carries over into the next test.
 */
package com.elronix.safeheart.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.MonitorActivity;
import com.elronix.safeheart.ui.activity.MonitorVideoActivity;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * Replaced in every setUp; tests read server.db to see what the app asked the server to do.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.grantMedia();
        // the microphone: a 100 ms frame of a tone at a time, as a real recorder blocks
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping 100 ms per call paces reads like a blocking recorder. If
                    // interrupted, it returns 0 bytes so the reading thread is not handed a frame.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Writes 16-bit samples two bytes at a time, and the i + 1 bound leaves a trailing
                // odd byte unwritten. For offset 0 and size 1600 it fills i = 0, 2 … 1598, which
                // is 800 samples; the amplitude of 8000 stays within the short range.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short s = (short) (8000 * Math.sin(i / 10.0));
                    // Low byte first, then high byte: little-endian PCM, with the casts dropping
                    // the higher bits.
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                // Always reports the whole requested size as read, so every read yields one full
                // frame.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // The source is static state of the shadow, so it is cleared here to keep it out of other
        // tests.
        ShadowAudioRecord.clearSource();
        TestServer.stop(server);
    }

    /**
     * Holds server.db's monitor while fetching the table, so the fetch does not interleave with
     * other code that locks the same object.
     */
    private List<JsonObject> table(String name) {
        synchronized (server.db) {
            return server.db.table(name);
        }
    }

    /** MonitorActivity as its start method opens it, with school S1's device and the given camera. */
    private ActivityController<MonitorActivity> openCamera(String school, String camera) {
        Activity caller = TestServer.caller();
        // Takes the first video_config row of the school; get(0) throws if the school has none.
        JsonObject c = server.db.where("video_config", r -> school.equals(r.get("fSchoolID").getAsString())).get(0);
        MonitorActivity.start(caller, c.get("fAppID").getAsString(), c.get("fAppKey").getAsString(), c.get("fDeviceID").getAsString(),
                c.get("fPlateID").getAsString(), c.get("fNodeID").getAsString(), camera, true);
        // start only records an Intent on the caller; building from that Intent runs the screen
        // through create, start and resume exactly as it was asked to open.
        return Robolectric.buildActivity(MonitorActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /**
     * Returns the URI set on the player's first child VideoView, which is null until a stream is
     * opened; that makes it usable as a waitFor condition.
     */
    private static String playing(MonitorActivity activity) {
        ViewGroup player = activity.findViewById(R.id.sgp_monitor_sgp);
        return shadowOf((VideoView) player.getChildAt(0)).getVideoURIString();
    }

    private static View talkButton() {
        // The latest popup is read from the application shadow; before any popup has been shown
        // this returns null rather than throwing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView().findViewById(R.id.rb_dialogBroadcast_speak);
    }

    /** The school's cameras by region; a camera opens its live stream in the player, leaving closes it. */
    @Test
    public void watchLiveCameraFromTheList() throws Exception {
        TestServer.signIn("13800000002");
        MonitorVideoActivity list = Robolectric.buildActivity(MonitorVideoActivity.class,
                new Intent(app, MonitorVideoActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_monitorVideo_rv);
        // Two rows means the regions have loaded, still collapsed.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2));
        // Expanding region 0 gives four rows: the region at 0, its cameras at 1 and 2, and the
        // other region at 3, so position 2 is that region's second camera, CAM2.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The view holder is checked as well because the RecyclerView lays the new rows out only
        // after the adapter changes.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4 && rv.findViewHolderForAdapterPosition(2) != null));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();

        ActivityController<MonitorActivity> monitor = Robolectric.buildActivity(MonitorActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(TestServer.waitFor(() -> playing(monitor.get()) != null));
        assertTrue(playing(monitor.get()).endsWith("/live/PLATE-S1_NODE-S1_CAM2"));
        // The server keeps one lives row per open stream.
        assertEquals(1, table("lives").size());

        // Leaving the screen through pause and stop is what closes the stream on the server.
        monitor.pause().stop();
        assertTrue(TestServer.waitFor(() -> table("lives").isEmpty()));
        // coming back to the screen opens the stream again
        monitor.restart().resume();
        assertTrue(TestServer.waitFor(() -> table("lives").size() == 1));
    }

    /** Open the broadcast, talk (G.711 frames reach the device), close it. */
    @Test
    public void talkToTheDeviceOverBroadcast() throws Exception {
        TestServer.signIn("13800000002");
        MonitorActivity activity = openCamera("S1", "CAM1").get();
        assertTrue(TestServer.waitFor(() -> playing(activity) != null));

        activity.findViewById(R.id.tv_monitor_broadcast).performClick();
        assertTrue(TestServer.waitFor(() -> table("broadcasts").size() == 1));
        // The broadcasts row shows the server saw the open; the pause gives the app time to handle
        // the answer and show the dialog before popup() reads it.
        TestServer.settle(100);
        View dialog = TestServer.popup();
        View speak = dialog.findViewById(R.id.rb_dialogBroadcast_speak);
        // The first click starts talking and the second one stops it.
        speak.performClick();
        JsonObject session = table("broadcasts").get(0);
        // Three frames is at least 300 ms of audio at one 100 ms read per frame.
        assertTrue(TestServer.waitFor(() -> session.get("Frames").getAsInt() >= 3));
        speak.performClick();
        dialog.findViewById(R.id.tv_dialogBroadcast_close).performClick();
        // Runs the main-thread work posted by closing, so the close request goes out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(TestServer.waitFor(() -> session.get("fClosed").getAsBoolean()));
        // 100 ms of 8 kHz 16-bit PCM is 1600 bytes, 800 as G.711
        assertEquals(800 * session.get("Frames").getAsInt(), session.get("Bytes").getAsInt());
    }

    /** While one broadcast talks to the device, a second one gets state 2 and the code's message. */
    @Test
    public void busyBroadcastIsRefused() throws Exception {
        TestServer.signIn("13800000002");
        MonitorActivity first = openCamera("S1", "CAM1").get();
        // Two screens on the same camera share one device, so their broadcasts compete.
        MonitorActivity second = openCamera("S1", "CAM1").get();
        first.findViewById(R.id.tv_monitor_broadcast).performClick();
        assertTrue(TestServer.waitFor(() -> table("broadcasts").size() == 1 && talkButton() != null));
        View firstTalk = talkButton();
        second.findViewById(R.id.tv_monitor_broadcast).performClick();
        // the second screen's talk dialog, shown once its open is answered
        assertTrue(TestServer.waitFor(() -> table("broadcasts").size() == 2 && talkButton() != null && talkButton() != firstTalk));
        // Pressing talk on the second dialog while the first holds the device brings the refusal
        // toast.
        talkButton().performClick();
        assertTrue(TestServer.waitFor(() -> "广播被占用".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Five cameras live at once are one over the device server's limit: Code 6, the code's own message. */
    @Test
    public void tooManyLiveStreamsGetTheLimitMessage() throws Exception {
        TestServer.signIn("13800000002");
        // Each camera is waited on until it plays, so four lives are open on the server before the
        // fifth is asked for.
        for (String camera : new String[]{"CAM1", "CAM2", "CAM3", "CAM4"}) {
            MonitorActivity open = openCamera("S1", camera).get();
            assertTrue(TestServer.waitFor(() -> playing(open) != null));
        }
        // A camera of another school still counts toward the same limit.
        MonitorActivity fifth = openCamera("S2", "CAM5").get();
        assertTrue(TestServer.waitFor(() -> "直播数超出上限".equals(ShadowToast.getTextOfLatestToast())));
        // The refused screen never gets a stream URI.
        assertNull(playing(fifth));
    }

    /** A staff member without video permission (U4) gets the code's message and no camera list. */
    @Test
    public void userWithoutVideoPermissionSeesNoCameras() throws Exception {
        TestServer.signIn("13800000004");
        MonitorVideoActivity list = Robolectric.buildActivity(MonitorVideoActivity.class,
                new Intent(app, MonitorVideoActivity.class)).setup().get();
        assertTrue(TestServer.waitFor(() -> "没有权限查看".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal the adapter is never set, not merely left empty.
        assertNull(((RecyclerView) list.findViewById(R.id.rv_monitorVideo_rv)).getAdapter());
    }
}
