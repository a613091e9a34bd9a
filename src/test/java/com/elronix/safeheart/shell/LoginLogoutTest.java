/*
 * Covers signing in and out. fill builds a fresh login screen with the account, the password and
 * the agreement box set. A valid sign-in must finish the login screen, store the user, and set the
 * push alias, which alias reads by reflection. Signing out from the mine tab clears both and
 * returns to login. An engineer account goes to a school picker first. The last test checks that
 * the local checks come in a fixed order before the server refuses a wrong password.
 */
package com.elronix.safeheart.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.LoginActivity;
import com.elronix.safeheart.ui.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in on the login screen, sign out from 我的 › 退出登录. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * A fresh screen for each attempt keeps one attempt's state from affecting the next.
     */
    private static LoginActivity fill(String account, String password, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreeStatement)).setChecked(agree);
        return login;
    }

    /** The push alias the app gave the push service. */
    private static String alias() throws Exception {
        // Reads the push library's static alias field by reflection.
        Field field = JPushInterface.class.getDeclaredField("alias");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void signInOpensMainAndSignOutReturnsToLogin() throws Exception {
        LoginActivity login = fill("13800000001", "123456", true);
        assertTrue(login.findViewById(R.id.sb_login).isEnabled());
        Shell.click(login, R.id.sb_login);
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), Shell.lastStarted());
        assertTrue(MyApplication.getMyApplication().isLoginAndInitUserInfo());
        assertEquals("U1", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        // The alias set at sign-in is the user id, U1, and signing out sets it back to null.
        assertEquals("U1", alias());

        MainActivity main = Shell.main("13800000001");
        Shell.click(main, R.id.rl_mine);
        TestServer.settle(300);
        Shell.click(main, R.id.tv_mineFg2_exitLogin);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), Shell.lastStarted());
        assertFalse(MyApplication.getMyApplication().isLoginAndInitUserInfo());
        assertNull(alias());
    }

    @Test
    public void engineerPicksASchoolFirst() throws Exception {
        LoginActivity login = fill("13800000003", "123456", true);
        Shell.click(login, R.id.sb_login);
        assertTrue(TestServer.waitFor(login::isFinishing));
        // For an engineer, a finished login leads to the school picker instead of the main screen.
        assertEquals(ContactActivity2.class.getName(), Shell.lastStarted());
    }

    @Test
    public void loginChecksAreShownInOrderAndTheServerRefusesAWrongPassword() throws Exception {
        LoginActivity login = fill("13800000001", "", true);
        // Submit is disabled while a field is empty, yet a click still shows the reason. The local
        // checks toast at once, in order: empty fields, account shorter than 11 digits, password
        // outside 6 to 18 characters, agreement unchecked.
        assertFalse(login.findViewById(R.id.sb_login).isEnabled());
        Shell.click(login, R.id.sb_login);
        assertEquals("账号或者密码为空", ShadowToast.getTextOfLatestToast());

        login = fill("1380000000", "123456", true);
        Shell.click(login, R.id.sb_login);
        assertEquals("账号长度少于11位", ShadowToast.getTextOfLatestToast());

        login = fill("13800000001", "12345", true);
        Shell.click(login, R.id.sb_login);
        assertEquals("密码长度至少6位最多18位", ShadowToast.getTextOfLatestToast());

        login = fill("13800000001", "123456", false);
        assertFalse(login.findViewById(R.id.sb_login).isEnabled());
        Shell.click(login, R.id.sb_login);
        assertEquals("请同意《用户须知》", ShadowToast.getTextOfLatestToast());

        login = fill("13800000001", "654321", true);
        Shell.click(login, R.id.sb_login);
        // A wrong password passes every local check, so only the server refuses it. The test waits
        // for the toast and then checks that the screen stays open and no user is stored.
        assertTrue(TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getMyApplication().isLoginAndInitUserInfo());
    }
}
