/*
 * Runs the app's update check end to end under Robolectric against a local TestServer. publish()
 * writes a version row into the server's app_versions table, Shell.main opens a MainActivity, and
 * the tests wait for the update AlertDialog and press its buttons. The @Before step starts the
 * server and points external storage at the parent of the Downloads folder before each test; the
 * @After step stops it. The tests cover three cases: a newer version downloaded into Downloads and
 * passed to the installer, DownloadService stopping itself after a failed download, and no dialog
 * without a published row, where cancelling the dialog finishes the screen.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.service.DownloadService;
import com.elronix.safeheart.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;

/** The main screen checks the version; a newer one is offered, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // as on a device, the public folders (Download) lie inside external storage, where the installer's FileProvider root is
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Adds an android row whose fVerNum is verNum and whose fUrl ends in safeheart-<verNum>.apk.
     * fRemark is the text the update dialog shows as its message.
     */
    private void publish(int verNum) {
        JsonObject row = new JsonObject();
        row.addProperty("fAppType", "android");
        row.addProperty("fVerNum", verNum);
        row.addProperty("fRemark", "修复若干问题");
        row.addProperty("fUrl", "/pages/apk/safeheart-" + verNum + ".apk");
        server.db.table("app_versions").add(row);
    }

    private static AlertDialog updateDialog() throws Exception {
        // The version check answers asynchronously, so this polls until the latest dialog is a
        // showing AlertDialog. The test fails here if the dialog never appears.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        publish(2);
        MainActivity main = Shell.main("13800000001");
        AlertDialog dialog = updateDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button starts the download. settle(50) lets the progress dialog become the
        // latest dialog before it is read.
        Shell.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        TestServer.settle(50);
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView tip = progress.findViewById(R.id.tv_dialogDownloadProgress_tip);
        assertTrue(TestServer.waitFor(() -> "下载完成".equals(tip.getText().toString())));
        assertEquals("安装", ((TextView) progress.findViewById(R.id.sb_dialogDownloadProgress_cancel)).getText().toString());

        // The expected name is the last segment of the fUrl that publish(2) wrote, placed in the
        // public Downloads folder set up in setUp.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "safeheart-2.apk");
        assertTrue(apk.isFile());
        // The first intent the app started is expected to be the installer's VIEW intent, carrying
        // the APK MIME type.
        Intent install = Shell.started().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Accepting the update leaves the main screen open, unlike the negative button in the last
        // test.
        assertFalse(main.isFinishing());
    }

    /** The download service leaves the foreground and stops once its download has ended, here in failure. */
    @Test
    public void downloadServiceStopsOnceTheDownloadHasEnded() throws Exception {
        Intent start = new Intent().putExtra("downloadUrl", server.url() + "pages/apk/safeheart-9.apk"); // not published
        // Builds the service directly, runs onCreate and one onStartCommand (flags 0, startId 1),
        // and keeps the shadow so the test can ask whether the service stopped itself and left the
        // foreground.
        ShadowService service = shadowOf(Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get());
        assertTrue(TestServer.waitFor(service::isStoppedBySelf));
        assertTrue(service.isForegroundStopped());
    }

    @Test
    public void sameVersionAsksNothingAndCancellingAForcedUpdateCloses() throws Exception {
        MainActivity current = Shell.main("13800000001");
        // The assertion is about a dialog being absent, so there is nothing to poll for; the test
        // waits a fixed 500 ms instead.
        TestServer.settle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(current.isFinishing());

        publish(3);
        // A second main screen is opened after the row is published, so its version check sees
        // version 3.
        MainActivity main = Shell.main("13800000001");
        // The negative button of the update dialog is expected to finish the screen that showed
        // it.
        Shell.click(updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        TestServer.settle(50);
        assertTrue(main.isFinishing());
    }
}
