/*
 * Drives TakePhotoSubmitActivity for hazard H1 or H4 against a fresh local ApiServer, then checks
 * the server's stored hazard rows and the latest toast. setUp starts the server, signs in and
 * grants media, and tearDown stops it, so no test sees another's writes. The hand-over tests reach
 * ContactActivity2 through pickTeacherZhang. That helper builds the picker from the intent the
 * judge screen started and passes the picker's result back with receiveResult, because the test
 * has to deliver results between activities itself.
 */
package com.elronix.safeheart.hazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.TakePhotoSubmitActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A safety officer judges the new report H1 (操场围栏松动) on TakePhotoSubmitActivity, opened as the
 * hazard's process detail opens it: resolved on the spot with a photo, or handed over to a person picked
 * in ContactActivity2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JudgeReportTest {
    /**
     * Server for the current test. It is replaced in every setUp, and its db is what the
     * assertions read after each submit.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // All three tests use this one account, so the judge screen acts for the same user each
        // time.
        TestServer.signIn("13800000002");
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Picks 张老师 (U1) in the people picker the contact icon opens, and hands the pick back. */
    private static void pickTeacherZhang(TakePhotoSubmitActivity judge) throws Exception {
        // The contact icon starts the picker for a result. The pending intent read next is the one
        // receiveResult must be given later to match that request.
        TestServer.tap(judge, R.id.iv_takePhotoSubmit_contact);
        ShadowActivity.IntentForResult pick = shadowOf(judge).getNextStartedActivityForResult();
        ContactActivity2 picker = Robolectric.buildActivity(ContactActivity2.class, pick.intent).setup().get();
        RecyclerView people = picker.findViewById(R.id.rv_contact2_rv);
        // The picker loads its people from the server, so this waits until all seven rows are laid
        // out. The stored receiver is later expected to be U1, which makes child 5 that person;
        // reordering or changing the seeded people breaks the pick.
        assertTrue(TestServer.waitFor(() -> people.getChildCount() == 7));
        people.getChildAt(5).performClick();
        // Lets the row click take effect before confirm reads the selection.
        TestServer.settle(50);
        TestServer.tap(picker, R.id.sb_contact2_confirm);
        // Hands back RESULT_OK with the picker's own result intent. This is the only way the judge
        // screen learns who was picked.
        shadowOf(judge).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void handedOverToThePickedPerson() throws Exception {
        TakePhotoSubmitActivity judge = TestServer.open(TakePhotoSubmitActivity.class, a -> TakePhotoSubmitActivity.start(a, "H1"));
        // Choosing untreated switches to hand-over. The send row must then show.
        TestServer.tap(judge, R.id.rb_takePhotoSubmit_untreated);
        assertEquals(View.VISIBLE, judge.findViewById(R.id.rl_takePhotoSubmit_send).getVisibility());
        // Confirming before anyone is picked must only toast and send nothing.
        TestServer.tap(judge, R.id.sb_takePhotoSubmit_confirm);
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());

        pickTeacherZhang(judge);

        // The picked person appears as the first tag in the tag layout.
        View tag = ((android.view.ViewGroup) judge.findViewById(R.id.tfl_takePhotoSubmit_tfl)).getChildAt(0);
        assertEquals("张老师", ((TextView) tag.findViewById(R.id.tv_itemTakePhotoSubmitContact_name)).getText().toString());
        TestServer.tap(judge, R.id.sb_takePhotoSubmit_confirm);

        assertTrue(TestServer.waitFor(judge::isFinishing));
        JsonObject h = server.db.find("hazards", "fHiddenDangerId", "H1");
        // After a hand-over the stored status is 2 and the receiver is U1.
        assertEquals(2, Db.num(h, "fStatus", 0));
        assertEquals("U1", Db.str(h, "fReceiveUserID"));
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resolvedOnTheSpotWithAPhoto() throws Exception {
        TakePhotoSubmitActivity judge = TestServer.open(TakePhotoSubmitActivity.class, a -> TakePhotoSubmitActivity.start(a, "H1"));
        // With no option changed the screen resolves on the spot. Confirming without a photo must
        // only toast.
        TestServer.tap(judge, R.id.sb_takePhotoSubmit_confirm);
        assertEquals("请上传处理后的照片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = judge.findViewById(R.id.rv_takePhotoSubmit_rv);
        TestServer.tap(photos.getChildAt(0)); // the add cell
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source choice is the camera. An adapter count of 2 means the add cell plus
        // one taken photo.
        choice.getListView().performItemClick(null, 1, 1); // 相机
        assertTrue(TestServer.waitFor(() -> photos.getAdapter().getItemCount() == 2));
        TestServer.tap(judge, R.id.sb_takePhotoSubmit_confirm);

        assertTrue(TestServer.waitFor(judge::isFinishing));
        // On-the-spot resolution stores status 99. The single file row for H1 under the server's
        // storage URL shows the photo was uploaded and linked.
        assertEquals(99, Db.num(server.db.find("hazards", "fHiddenDangerId", "H1"), "fStatus", 0));
        List<JsonObject> uploaded = server.db.where("hazard_files", r -> "H1".equals(Db.str(r, "fHiddenDangerId"))
                && Db.str(r, "fFileUrl").startsWith(server.ossUrl()));
        assertEquals(1, uploaded.size());
        assertEquals("隐患已解决", ShadowToast.getTextOfLatestToast());
    }

    /** A hazard already closed (H4, 已完成) can't be handed over: the server's message shows and the screen stays. */
    @Test
    public void closedHazardIsNotHandedOver() throws Exception {
        TakePhotoSubmitActivity judge = TestServer.open(TakePhotoSubmitActivity.class, a -> TakePhotoSubmitActivity.start(a, "H4"));
        TestServer.tap(judge, R.id.rb_takePhotoSubmit_untreated);
        pickTeacherZhang(judge);
        TestServer.tap(judge, R.id.sb_takePhotoSubmit_confirm);

        // The refusal comes back from the server after the submit, so this polls for the toast
        // instead of reading it at once.
        assertTrue(TestServer.waitFor(() -> "该隐患已不能分配".equals(ShadowToast.getTextOfLatestToast())));
        // The refused hand-over leaves the screen open and H4's stored status unchanged at 99.
        assertTrue(!judge.isFinishing());
        assertEquals(99, Db.num(server.db.find("hazards", "fHiddenDangerId", "H4"), "fStatus", 0));
    }
}
