/*
 * Fills the unqualified form for item D3 and submits it, checking that commit stays disabled until
 * there is both a description and a photo. The photo comes from choosing list entry 1 in the
 * source dialog. After commit, the server row for D3 holds fOption 2, the description and an
 * uploaded image URL, and its fHiddenDangerId points at a new hazard with the same description as
 * its content.
 */
package com.elronix.safeheart.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.InspectionUnQualifiedActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An item of today's inspection found unqualified, with a description and a photo; it raises a hazard. */
@RunWith(RobolectricTestRunner.class)
public class InspectionUnQualifiedTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void unqualifiedItemNeedsDescriptionAndPhotoAndRaisesAHazard() throws Exception {
        // start(a, "D3") puts the item id on the Intent the form reads.
        InspectionUnQualifiedActivity screen = TestServer.open(InspectionUnQualifiedActivity.class, a -> InspectionUnQualifiedActivity.start(a, "D3"));
        View commit = screen.findViewById(R.id.tv_confirm_commit);
        ((EditText) screen.findViewById(R.id.et_describe)).setText("三楼窗户护栏松动");
        assertFalse(commit.isEnabled());  // no photo yet

        screen.findViewById(R.id.fl_upload_img).performClick();
        // The upload cell opens an AlertDialog that lists the photo sources.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);  // 相机
        // Commit becoming enabled is the sign that the photo was added, and the upload cell then
        // hides.
        assertTrue(TestServer.waitFor(commit::isEnabled));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_upload_img).getVisibility());
        commit.performClick();

        JsonObject item = server.db.find("inspection_items", "fCarrytDetID", "D3");
        // Waits for the row change and for the screen closing in one condition.
        assertTrue(TestServer.waitFor(() -> item.get("fOption").getAsInt() == 2 && screen.isFinishing()));
        assertEquals("三楼窗户护栏松动", item.get("fRemarks").getAsString());
        // A URL starting with http shows the photo was uploaded before the item was saved.
        assertTrue(item.get("fImgUrls").getAsString().startsWith("http"));
        // The hazard is found through the id the server stored on the item, which links the two
        // rows.
        JsonObject hazard = server.db.find("hazards", "fHiddenDangerId", item.get("fHiddenDangerId").getAsString());
        assertEquals("三楼窗户护栏松动", hazard.get("fContent").getAsString());
        assertEquals("已提交，并已上报隐患", ShadowToast.getTextOfLatestToast());
    }
}
