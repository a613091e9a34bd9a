/*
 * Covers TakePhotoActivity in two modes. start with a school id opens the report-type dialog and
 * files a new hazard. startTaskExec with an inspection detail id files an abnormal check result
 * against that item. setUp signs in with the account later expected as reporter U1, mounts
 * storage, creates its directory and places fence.jpg for the gallery. The static helpers
 * typeDialog, pickFromGallery and submit are also called from PhotoReportListTest, so their
 * waiting and dialog-index assumptions must hold there too.
 */
package com.elronix.safeheart.hazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.NorbeTorActivity;
import com.elronix.safeheart.ui.activity.TakePhotoActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 随手拍 on TakePhotoActivity: a hazard reported with a photo, a voice note, its place and a map point;
 * and the abnormal-inspection form (startTaskExec) that marks a check item unqualified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReportHazardTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        TestServer.grantMedia();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the external storage directory so files can be written under it.
        Environment.getExternalStorageDirectory().mkdirs();
        TestServer.photo("fence.jpg");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The report-type dialog a school report opens with: the header button and one button per type. */
    static RecyclerView typeDialog() throws Exception {
        // Polls until the latest dialog is showing and its type list has all five children laid
        // out. Without the wait a caller could tap a button of an unbound list.
        assertTrue(TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rv_typeOfHiddenDangerReport) != null
                    && ((RecyclerView) d.findViewById(R.id.rv_typeOfHiddenDangerReport)).getChildCount() == 5;
        }));
        // Reads the same latest dialog the wait just checked, so the list returned has its five
        // children.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_typeOfHiddenDangerReport);
    }

    /** Picks the newest picture of the gallery through the add-photo choice. */
    static void pickFromGallery(TakePhotoActivity report) throws Exception {
        TestServer.tap(report, R.id.fl_upload_img);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        RecyclerView photos = report.findViewById(R.id.rv_image_list);
        assertTrue(TestServer.waitFor(() -> photos.getAdapter().getItemCount() == 2));
    }

    static void submit(TakePhotoActivity report) {
        // Submitting first asks for confirmation, and only the positive button sends. Callers
        // therefore wait for isFinishing afterwards.
        TestServer.tap(report, R.id.sb_takePhoto_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hazardIsReportedWithPhotoVoicePlaceAndPoint() throws Exception {
        TakePhotoActivity report = TestServer.open(TakePhotoActivity.class, a -> TakePhotoActivity.start(a, "S1"));
        // Child 0, the header button, chooses hazard reporting.
        TestServer.tap(typeDialog().getChildAt(0)); // 隐患上报
        TestServer.tap(report, R.id.sb_confirm_commit);
        // Committing before any photo is picked must only toast.
        assertEquals("没有文件", ShadowToast.getTextOfLatestToast());

        pickFromGallery(report);
        View record = report.findViewById(R.id.iv_takePhoto_dangerDescRecord);
        TestServer.tap(record);
        TestServer.settle(400);
        TestServer.tap(record);
        // The play row becomes visible once the recording from the two taps exists.
        assertTrue(TestServer.waitFor(() -> report.findViewById(R.id.ll_takePhoto_play).getVisibility() == View.VISIBLE));

        TestServer.tap(report, R.id.tv_takePhoto_selectMapPoint);
        ShadowActivity.IntentForResult map = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(NorbeTorActivity.class.getName(), map.intent.getComponent().getClassName());
        // The map screen's result is one string holding x, y and a place name. Receiving it sets
        // the button text to 已添加.
        shadowOf(report).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("result", "0.5000,0.2500,操场东侧"));
        assertEquals("已添加", ((TextView) report.findViewById(R.id.tv_takePhoto_selectMapPoint)).getText().toString());

        ((EditText) report.findViewById(R.id.et_position)).setText("操场");
        // The place alone is not enough. Submit stays disabled until a description is typed.
        assertFalse(report.findViewById(R.id.sb_takePhoto_submit).isEnabled()); // no description yet
        ((EditText) report.findViewById(R.id.et_describe)).setText("篮球架底座松动");
        submit(report);

        assertTrue(TestServer.waitFor(report::isFinishing));
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = server.db.where("hazards", r -> "篮球架底座松动".equals(Db.str(r, "fContent")));
        assertEquals(1, rows.size());
        JsonObject h = rows.get(0);
        assertEquals("操场", Db.str(h, "fAddress"));
        assertEquals("S1", Db.str(h, "fSchoolID"));
        assertEquals("U1", Db.str(h, "fReportUserId"));
        // A newly reported hazard is stored with status 1, the typed place, the school and the
        // signed-in reporter.
        assertEquals(1, Db.num(h, "fStatus", 0));
        List<JsonObject> files = server.db.where("hazard_files", r -> Db.str(h, "fHiddenDangerId").equals(Db.str(r, "fHiddenDangerId")));
        assertEquals(2, files.size()); // the photo and the voice note, both uploaded
        for (JsonObject f : files) {
            assertTrue(Db.str(f, "fFileUrl").startsWith(server.ossUrl()));
        }
    }

    @Test
    public void abnormalInspectionMarksTheItemUnqualified() throws Exception {
        TakePhotoActivity report = TestServer.open(TakePhotoActivity.class, a -> TakePhotoActivity.startTaskExec(a, "D2"));
        // startTaskExec sets the title to 存在异常 instead of the report flow's dialog.
        assertEquals("存在异常", ((TextView) report.findViewById(R.id.tv_takePhoto_titleName)).getText().toString());
        pickFromGallery(report);
        ((EditText) report.findViewById(R.id.et_position)).setText("二楼东侧");
        ((EditText) report.findViewById(R.id.et_describe)).setText("应急照明灯不亮");
        submit(report);

        assertTrue(TestServer.waitFor(report::isFinishing));
        JsonObject item = server.db.find("inspection_items", "fCarrytDetID", "D2");
        // The inspection item D2 gets option 2, the description as remarks and image URLs under
        // the server's storage. Its fHiddenDangerId points to a new hazard that carries the typed
        // position.
        assertEquals(2, Db.num(item, "fOption", 0));
        assertEquals("应急照明灯不亮", Db.str(item, "fRemarks"));
        assertTrue(Db.str(item, "fImgUrls").startsWith(server.ossUrl()));
        JsonObject h = server.db.find("hazards", "fHiddenDangerId", Db.str(item, "fHiddenDangerId"));
        assertEquals("二楼东侧", Db.str(h, "fAddress"));
    }
}
