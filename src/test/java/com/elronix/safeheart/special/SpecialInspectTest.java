/*
 * Opens the special-inspection list and detail screens against the test server as the user signed
 * in during setUp, and checks what reaches the server's special and special_items tables. An item
 * dialog is opened by tapping a row and waiting for a new AlertDialog that is showing. Its submit
 * button stays disabled until a result is picked and, for an unqualified result, a photo is
 * attached. The helpers lay a RecyclerView out before looking up a view holder, since holders
 * exist only for laid-out rows.
 */
package com.elronix.safeheart.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.SpecialInspectActivity;
import com.elronix.safeheart.ui.activity.SpecialInspectDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A safety officer starts a special inspection and checks its items. */
@RunWith(RobolectricTestRunner.class)
public class SpecialInspectTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void newInspectionIsListedAndItsItemIsCheckedQualified() throws Exception {
        SpecialInspectActivity list = Robolectric.buildActivity(SpecialInspectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialInspectActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_specialInspect_rv);
        // The list shows two rows at first; after the add, the table holds four, so the add
        // creates exactly one new inspection.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rv) == 2));

        list.findViewById(R.id.iv_specialInspect_add).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity below still
        // returns it.
        assertTrue(TestServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        assertEquals(4, server.db.table("special").size());
        Intent detail = shadowOf(list).getNextStartedActivity();
        String fSID = detail.getStringExtra("fSID");
        // The new inspection comes with four items keyed by its fSID, and the detail screen then
        // lists those four.
        assertEquals(4, server.db.where("special_items", r -> fSID.equals(r.get("fSID").getAsString())).size());

        SpecialInspectDetailActivity screen = Robolectric.buildActivity(SpecialInspectDetailActivity.class, detail).setup().get();
        RecyclerView items = screen.findViewById(R.id.rv_specialInspectDetail_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(items) == 4));
        Dialog dialog = open(items, 0);
        View submit = dialog.findViewById(R.id.sb_dialogSpecialInspectOpration_submit);
        assertFalse(submit.isEnabled());  // no result picked yet

        dialog.findViewById(R.id.ctv_dialogSpecialInspectOpration_qualified).performClick();
        ((EditText) dialog.findViewById(R.id.et_dialogSpecialInspectOpration_remark)).setText("通道畅通");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(TestServer.waitFor(() -> "检查结果已提交".equals(ShadowToast.getTextOfLatestToast())));

        JsonObject item = server.db.where("special_items", r -> fSID.equals(r.get("fSID").getAsString())).get(0);
        // The qualified choice is stored as fBearFruit 1, and the remark is stored as fRemarks.
        assertEquals(1, item.get("fBearFruit").getAsInt());
        assertEquals("通道畅通", item.get("fRemarks").getAsString());
        // After submitting, the dialog closes and the list shows the same four rows, with the
        // first now marked "合格".
        assertTrue(TestServer.waitFor(() -> !dialog.isShowing() && TestServer.rows(items) == 4
                && "合格".equals(status(items, 0))));
    }

    /** The list pages on past its first page. */
    @Test
    public void listLoadsItsNextPage() throws Exception {
        // Ten copies of the first row under new fSIDs give the list 2 + 10 = 12 rows. Only ten
        // arrive first; laying the list out lets it reach its end and load the next page with the
        // remaining two.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.db.table("special").get(0).deepCopy();
            copy.addProperty("fSID", "SPX" + i);
            server.db.table("special").add(copy);
        }
        SpecialInspectActivity list = Robolectric.buildActivity(SpecialInspectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialInspectActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_specialInspect_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rv) == 10));
        TestServer.layout(rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(rv) == 12));
    }

    /** An unqualified result needs a photo; its uploaded URL is stored with the item. */
    @Test
    public void unqualifiedResultNeedsAPhoto() throws Exception {
        SpecialInspectDetailActivity screen = TestServer.open(SpecialInspectDetailActivity.class, a -> SpecialInspectDetailActivity.start(a, "SP2"));
        RecyclerView items = screen.findViewById(R.id.rv_specialInspectDetail_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(items) == 2));
        // Row 1 of SP2 is the item stored as SD6, which is read back after the submit.
        Dialog dialog = open(items, 1);
        View submit = dialog.findViewById(R.id.sb_dialogSpecialInspectOpration_submit);
        dialog.findViewById(R.id.ctv_dialogSpecialInspectOpration_unQualified).performClick();
        // Picking unqualified on its own leaves submit disabled until a photo has been attached.
        assertFalse(submit.isEnabled());

        RecyclerView photos = dialog.findViewById(R.id.tv_dialogSpecialInspectOpration_inspectPhoto);
        TestServer.layout(photos);
        photos.getChildAt(0).performClick();  // the add cell
        pick(1);  // 相机
        // Submit becomes enabled only once the photo from the camera is in place.
        assertTrue(TestServer.waitFor(submit::isEnabled));
        submit.performClick();

        JsonObject item = server.db.find("special_items", "fDID", "SD6");
        assertTrue(TestServer.waitFor(() -> "检查结果已提交".equals(ShadowToast.getTextOfLatestToast())));
        // An unqualified result is stored as fBearFruit 2 with fHandle 4, and fIMG holds the
        // uploaded photo's URL.
        assertEquals(2, item.get("fBearFruit").getAsInt());
        assertEquals(4, item.get("fHandle").getAsInt());
        assertTrue(item.get("fIMG").getAsString().startsWith("http"));
    }

    /** The status filter sends the picked index; a checked item opens read-only with its result. */
    @Test
    public void statusFilterAndCheckedItemShowTheResult() throws Exception {
        SpecialInspectDetailActivity screen = TestServer.open(SpecialInspectDetailActivity.class, a -> SpecialInspectDetailActivity.start(a, "SP1"));
        RecyclerView items = screen.findViewById(R.id.rv_specialInspectDetail_rv);
        assertTrue(TestServer.waitFor(() -> TestServer.rows(items) == 4));

        // The first filter opens a popup window whose list offers the statuses; position 2 in that
        // list is 不合格.
        screen.findViewById(R.id.ll_specialInspectDetail_filter1).performClick();
        TestServer.settle(100);
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_dialogList_list);
        TestServer.layout(choices);
        choices.findViewHolderForAdapterPosition(2).itemView.performClick();  // 不合格
        // The adapter check waits for the filtered list to be attached again; two of SP1's four
        // items match this status.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(items) == 2 && items.getAdapter() != null));
        assertEquals("不合格", ((TextView) screen.findViewById(R.id.tv_specialInspectDetail_filter1)).getText().toString());

        Dialog dialog = open(items, 0);
        assertEquals("检查结果：不合格", text(dialog, R.id.tv_dialogSpecialInspectOpration_inspectResult));
        assertEquals("是否整改：未整改", text(dialog, R.id.tv_dialogSpecialInspectOpration_rectification));
        // For an item that already has a result, the submit button is hidden, so the dialog only
        // shows the result.
        assertEquals(View.GONE, dialog.findViewById(R.id.sb_dialogSpecialInspectOpration_submit).getVisibility());
    }

    /** Taps row i and waits for the item dialog. */
    private static Dialog open(RecyclerView rv, int i) throws InterruptedException {
        // The dialog that was latest before the tap is kept, so the wait accepts only a dialog
        // that this tap opened.
        Dialog before = ShadowDialog.getLatestDialog();
        TestServer.layout(rv);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an entry of the "图片选择方式" dialog. */
    static void pick(int which) throws InterruptedException {
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passing which as both position and id fires the list's item listener as a real tap
        // would; for example, 1 chooses the second entry.
        choose.getListView().performItemClick(null, which, which);
    }

    private static String status(RecyclerView rv, int i) {
        TestServer.layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        // A holder is null while the row is not laid out; that returns null, so the caller's "合格"
        // comparison stays false until the row appears.
        return holder == null ? null : ((SlantedTextView) holder.itemView.findViewById(R.id.stv_itemSpecialInspectionDetail_status)).getText();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
