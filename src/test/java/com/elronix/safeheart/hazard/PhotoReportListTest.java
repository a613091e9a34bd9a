/*
 * Walks ReportManagementActivity's photo-report list through three stages: its first rows, a
 * keyword search, and a new report made in TakePhotoActivity followed by the list that opens after
 * it. setUp signs in, grants media, marks external storage mounted and places gate.jpg so the
 * gallery pick has a picture. The report steps reuse ReportHazardTest's static helpers for the
 * type dialog, the gallery pick and the submit. Results are checked on screen and in the server's
 * img_up table.
 */
package com.elronix.safeheart.hazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.ReportManagementActivity;
import com.elronix.safeheart.ui.activity.TakePhotoActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 图片上报: the school's photo reports, newest first, searched by a word; a new one reported from the
 * list's 上报 button with a report type shows at the top of the list that opens next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PhotoReportListTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        TestServer.grantMedia();
        // Marks external storage as mounted so code that checks the storage state can go on to
        // read and write files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Places the picture that pickFromGallery later chooses.
        TestServer.photo("gate.jpg");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Reads a text view in the i-th laid-out child. It only works for rows already on screen, and
     * the tall h1200dp configuration keeps all rows laid out.
     */
    private static String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void reportsAreListedSearchedAndANewOneShowsFirst() throws Exception {
        ReportManagementActivity list = TestServer.open(ReportManagementActivity.class, ReportManagementActivity::start);
        RecyclerView rv = list.findViewById(R.id.rv_reportManagement_rv);
        // Three seeded reports are listed newest first, so row 0 is the latest one.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rv) == 3));
        assertEquals("南门口积水已清理", row(rv, 0, R.id.tv_reportManagement_content));
        assertEquals("校园环境", row(rv, 0, R.id.tv_reportManagement_type));
        assertEquals("上报人：张老师", row(rv, 0, R.id.tv_itemReportManagement_reportMan));

        EditText search = list.findViewById(R.id.et_reportManagement_search);
        search.setText("灭火器");
        // The search is triggered by the keyboard's search action, not by the text change. Exactly
        // one report matches the word.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rv) == 1 && row(rv, 0, R.id.tv_reportManagement_content).equals("教学楼灭火器已更换")));

        TestServer.tap(list, R.id.tv_reportManagement_takePhoto);
        // The 上报 button starts TakePhotoActivity. Building it from that very intent keeps whatever
        // extras the list passed.
        TakePhotoActivity report = Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Child 4 of the five dialog buttons is the type later stored as IT4 and shown as 活动记录.
        TestServer.tap(ReportHazardTest.typeDialog().getChildAt(4)); // 活动记录
        ReportHazardTest.pickFromGallery(report);
        View record = report.findViewById(R.id.iv_takePhoto_dangerDescRecord);
        // First tap starts a recording. After 400 ms a second tap stops it, so the report also
        // carries a voice note.
        TestServer.tap(record);
        TestServer.settle(400);
        TestServer.tap(record); // a voice note too: the typed report still goes to its type
        ((EditText) report.findViewById(R.id.et_describe)).setText("消防演练");
        ReportHazardTest.submit(report);

        assertTrue(TestServer.waitFor(report::isFinishing));
        // The content text is unique, so exactly one img_up row must exist. Its type, its school,
        // and image and audio URLs under the server's storage show that every part was sent.
        List<JsonObject> added = server.db.where("img_up", r -> "消防演练".equals(Db.str(r, "fContent")));
        assertEquals(1, added.size());
        assertEquals("IT4", Db.str(added.get(0), "fImgType"));
        assertEquals("S1", Db.str(added.get(0), "fSchoolID"));
        assertTrue(Db.str(added.get(0), "fImgUrls").startsWith(server.ossUrl()));
        assertTrue(Db.str(added.get(0), "fAudioUrls").startsWith(server.ossUrl()));

        // After submitting, the report screen starts a new ReportManagementActivity. Built from
        // that intent, the list reads again and must hold four rows with the new report first.
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportManagementActivity.class.getName(), next.getComponent().getClassName());
        ReportManagementActivity again = Robolectric.buildActivity(ReportManagementActivity.class, next).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv_reportManagement_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rv2) == 4));
        assertEquals("消防演练", row(rv2, 0, R.id.tv_reportManagement_content));
        assertEquals("活动记录", row(rv2, 0, R.id.tv_reportManagement_type));
    }
}
