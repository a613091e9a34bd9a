/*
 * Tests the settings and about screens for the signed-in user 13800000001. A 2 KB file seeded in
 * the cache directory makes the cache-size label non-empty. The test then checks the account row,
 * checks that the change-password row starts ChangePwdActivity, and checks that confirming the
 * clear-cache dialog empties the directory and blanks the label. The about test only compares the
 * version label.
 */
package com.elronix.safeheart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.AboutActivity;
import com.elronix.safeheart.ui.activity.ChangePwdActivity;
import com.elronix.safeheart.ui.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (account, change-password entry, clearing the cache) and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingAboutTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void settingsShowAccountOpenChangePasswordAndClearTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Zero bytes are enough; only a non-zero cache size matters here.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old.tmp"))) {
            out.write(new byte[2048]);
        }
        // Started from an explicit Intent with no extras, unlike the screens opened through a
        // caller.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        SuperTextView account = activity.findViewById(R.id.stv_setting_account);
        SuperTextView clearCache = activity.findViewById(R.id.stv_setting_clearCache);
        assertEquals("13800000001", account.getRightTextView().getText().toString());
        assertFalse(clearCache.getRightTextView().getText().toString().isEmpty());

        activity.findViewById(R.id.stv_setting_changePwd).performClick();
        // The start is read from the application's shadow, which records activities started from
        // any screen.
        assertEquals(ChangePwdActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Settling runs ButterKnife's posted re-enable after the previous click; without it the
        // clear-cache tap would be ignored.
        TestServer.settle(50);
        clearCache.performClick();
        TestServer.settle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing completes asynchronously, and the success toast marks its end.
        assertTrue(TestServer.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast())));
        // Zero entries means the seeded file went too, not just files the app made.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("", clearCache.getRightTextView().getText().toString());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // Compared with the literal label the screen shows.
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
