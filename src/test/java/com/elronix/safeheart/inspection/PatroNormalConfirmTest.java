/*
 * Confirms periodic inspection items as normal against the fake server. The first test adds one
 * camera photo through addCameraPhoto. It then checks that the server stores fOption 1, U1 as the
 * user and an uploaded image URL before the screen finishes. The second test confirms an item the
 * server doesn't have and checks that the server's text is shown while the screen stays open.
 * addCameraPhoto is package-visible and static, so other tests in the package can call it.
 */
package com.elronix.safeheart.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.PatroNormalConfirmActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A periodic inspection item confirmed normal, with a photo. */
@RunWith(RobolectricTestRunner.class)
public class PatroNormalConfirmTest {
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
    public void itemIsConfirmedQualifiedWithItsPhoto() throws Exception {
        PatroNormalConfirmActivity screen = TestServer.open(PatroNormalConfirmActivity.class, a -> PatroNormalConfirmActivity.start(a, "D2"));
        RecyclerView photos = screen.findViewById(R.id.rv_patroNormalConfirm_rv);
        addCameraPhoto(photos);
        View confirm = screen.findViewById(R.id.sb_patroNormalConfirm_confirm);
        // One photo is enough to enable the confirm button.
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        JsonObject item = server.db.find("inspection_items", "fCarrytDetID", "D2");
        assertTrue(TestServer.waitFor(() -> item.get("fOption").getAsInt() == 1 && screen.isFinishing()));
        // fUserId records the user who confirmed the item.
        assertEquals("U1", item.get("fUserId").getAsString());
        assertTrue(item.get("fImgUrls").getAsString().startsWith("http"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Without photos the result goes straight to the server; an item it doesn't know keeps the screen open with its message. */
    @Test
    public void unknownItemGetsTheServersMessage() throws Exception {
        PatroNormalConfirmActivity screen = TestServer.open(PatroNormalConfirmActivity.class, a -> PatroNormalConfirmActivity.start(a, "D99"));
        screen.findViewById(R.id.sb_patroNormalConfirm_confirm).performClick();
        // The server's text names the key and the value it could not find, and the wait matches it
        // exactly.
        assertTrue(TestServer.waitFor(() -> "未找到: fCarrytDetID=D99".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }

    /** Taps the grid's add cell and takes a photo with the camera. */
    static void addCameraPhoto(RecyclerView photos) throws InterruptedException {
        // Counted before the tap, so that a new photo shows as exactly one more item.
        int before = photos.getAdapter().getItemCount();
        TestServer.layout(photos);
        // The last child is the add cell, and the layout above makes sure the children exist.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // Also waits for the list view, which AlertDialog only has once its content is built.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);  // 相机
        // Entry 1 is picked as the camera, and the count rising by exactly one shows the photo
        // joined the grid.
        assertTrue(TestServer.waitFor(() -> photos.getAdapter().getItemCount() == before + 1));
    }
}
