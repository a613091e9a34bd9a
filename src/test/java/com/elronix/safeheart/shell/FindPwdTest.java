/*
 * Covers password recovery opened from the login screen. The mobile number asks the server for a
 * code, and the test reads that code back from verify_codes. A matching code finishes the screen
 * and opens the password change screen, whose new password the server then accepts for login. The
 * second test walks the refusals in the order the user would hit them. Local checks toast at once,
 * while server checks are waited for.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.ChangePwdActivity;
import com.elronix.safeheart.ui.activity.FindPwdActivity;
import com.elronix.safeheart.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recover a forgotten password from the login screen's 忘记密码. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** 登录页 › 忘记密码. */
    private FindPwdActivity open() {
        // Login is built fresh each time, and the find-password screen is built from the Intent
        // its link started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shell.click(login, R.id.tv_find);
        return Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This is an equality test on the latest toast, used inside waitFor while the server answers.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeSentToTheMobileLetsANewPasswordBeSet() throws Exception {
        FindPwdActivity activity = open();
        type(activity, R.id.et_findPwd_mobile, "13800000001");
        Shell.click(activity, R.id.cdb_findPwd_getCode);
        assertTrue(TestServer.waitFor(() -> toast("验证码已发送")));
        // The code button is disabled once the code has been sent.
        assertEquals(false, activity.findViewById(R.id.cdb_findPwd_getCode).isEnabled());
        // The code is read straight from the server's verify_codes row for this mobile, which is
        // the only place the test can learn it.
        String code = server.db.find("verify_codes", "fMobile", "13800000001").get("fCode").getAsString();

        type(activity, R.id.et_findPwd_code, code);
        Shell.click(activity, R.id.sb_findPwd_next);
        assertTrue(TestServer.waitFor(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());

        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
        // The change screen shows its tip when it is reached from recovery.
        assertEquals(View.VISIBLE, change.findViewById(R.id.tv_changePwd_tip).getVisibility());
        type(change, R.id.et_changePwd_newPwd, "654321");
        type(change, R.id.et_changePwd_confirmPwd, "654321");
        Shell.click(change, R.id.sb_changePwd_submit);
        assertTrue(TestServer.waitFor(change::isFinishing));
        assertEquals("654321", server.db.find("users", "fEntUserId", "U1").get("fPassword").getAsString());
        // A loginCode of 0 with the new password shows the server accepts it. Here it is checked
        // alongside the stored password.
        assertEquals(0, TestServer.loginCode("13800000001", "654321"));
    }

    @Test
    public void emptyOrUnknownMobileAndWrongCodeAreRefused() throws Exception {
        FindPwdActivity activity = open();
        Shell.click(activity, R.id.cdb_findPwd_getCode);
        // An empty mobile is refused without a server call, so the toast is asserted directly,
        // with no wait.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_findPwd_mobile, "13900000009");
        Shell.click(activity, R.id.cdb_findPwd_getCode);
        // A mobile with no account passes the local check and is refused by the server, so this
        // step waits.
        assertTrue(TestServer.waitFor(() -> toast("账号不存在")));

        type(activity, R.id.et_findPwd_mobile, "13800000001");
        Shell.click(activity, R.id.sb_findPwd_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_findPwd_code, "000000x");
        Shell.click(activity, R.id.sb_findPwd_next);
        assertTrue(TestServer.waitFor(() -> toast("验证码错误")));
        // After the refusals, the original password still logs in, so none of these attempts
        // changed the account.
        assertEquals(0, TestServer.loginCode("13800000001", "123456"));
    }
}
