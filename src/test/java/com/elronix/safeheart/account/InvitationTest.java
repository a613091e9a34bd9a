/*
 * Opens InvitationActivity against the local test server, signed in with the 13800000002 account,
 * and checks what the page does. It checks that the QR image decodes back to the invitation URL,
 * that saving writes one picture, and that sharing writes the same image over an old cached file
 * without closing the page.
 */
package com.elronix.safeheart.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.InvitationActivity;
import com.elronix.safeheart.util.Constants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的 › QR icon shows the invitation code, saves it and offers it to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
        // Reports external storage as mounted, so the save and share paths see it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce for later tests
        TestServer.stop(server);
    }

    @Test
    public void codeCarriesTheInvitationUrlIsSavedAndSharingWithoutWeChatDoesNoHarm() throws Exception {
        // A plain activity acts as the caller, so the start intent can be read back from its
        // shadow and used to build the real page.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String url = Constants.getInvitationUrl(caller);
        InvitationActivity.start(caller, url);
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ImageView qrCode = activity.findViewById(R.id.iv_invitation_qrCode);
        // Polls until the QR image has been set on the ImageView.
        assertTrue(TestServer.waitFor(() -> qrCode.getDrawable() != null));

        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads the pixels row by row into one ARGB array. RGBLuminanceSource takes that array,
        // and HybridBinarizer turns it into the black-and-white bitmap that QRCodeReader decodes.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(url, decoded);
        // The URL carries the id of the user signed in above, which is U2 in the test data.
        assertTrue(decoded.contains("fEntUserId=U2"));

        activity.findViewById(R.id.sb_invitation_saveImg).performClick();
        assertEquals("保存二维码成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SafeHeart").listFiles();
        // Exactly one file in the SafeHeart picture folder means one save wrote one image.
        assertEquals(1, saved.length);

        shadowOf(Looper.getMainLooper()).idle(); // lets the click debounce pass
        File shared = new File(PathUtils.getExternalAppCachePath(), "invation.png");
        FileIOUtils.writeFileFromString(shared, "an earlier share"); // left by an earlier share
        activity.findViewById(R.id.tv_invitation_shareToWx).performClick();
        // Sharing must overwrite the earlier file: it has to hold exactly the PNG bytes, at
        // quality 100, of the bitmap shown on the page.
        assertArrayEquals(ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100), FileIOUtils.readFile2BytesByStream(shared));
        // No app can take the share under Robolectric, and the page must still stay open.
        assertFalse(activity.isFinishing());
    }
}
