/*
 * Tests the change-password screen for the seeded user 13800000001 against a freshly started
 * ApiServer. Each test checks both what the screen shows and what the server then accepts at
 * login, reading the stored row straight from server.db.
 */
package com.elronix.safeheart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.ChangePwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the password from 我的 › 修改密码. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {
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

    /**
     * Fills both fields with setText; the submit-button asserts show that its enabled state
     * follows these changes.
     */
    private static void type(ChangePwdActivity activity, String newPwd, String confirmPwd) {
        ((EditText) activity.findViewById(R.id.et_changePwd_newPwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_changePwd_confirmPwd)).setText(confirmPwd);
    }

    @Test
    public void newPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        // Opened through the screen's own start method, so the Intent carries whatever that method
        // puts in it.
        ChangePwdActivity activity = TestServer.open(ChangePwdActivity.class, ChangePwdActivity::start);
        type(activity, "654321", "654321");
        assertTrue(activity.findViewById(R.id.sb_changePwd_submit).isEnabled());
        activity.findViewById(R.id.sb_changePwd_submit).performClick();

        // The change is answered on another thread, and a finishing screen marks success, so the
        // test waits for that.
        assertTrue(TestServer.waitFor(activity::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // U1 is the seeded user behind this mobile; the stored password must be the new one.
        assertEquals("654321", server.db.find("users", "fEntUserId", "U1").get("fPassword").getAsString());
        // The old password is now refused and the new one is accepted.
        assertNotEquals(0, TestServer.loginCode("13800000001", "123456"));
        assertEquals(0, TestServer.loginCode("13800000001", "654321"));
    }

    @Test
    public void emptyFieldDisablesSubmitAndMismatchIsRefusedWithTheScreensMessage() throws Exception {
        ChangePwdActivity activity = TestServer.open(ChangePwdActivity.class, ChangePwdActivity::start);
        // Submit starts disabled with both fields empty, and stays disabled while only one is
        // filled.
        assertFalse(activity.findViewById(R.id.sb_changePwd_submit).isEnabled());
        type(activity, "654321", "");
        assertFalse(activity.findViewById(R.id.sb_changePwd_submit).isEnabled());

        type(activity, "654321", "654322");
        activity.findViewById(R.id.sb_changePwd_submit).performClick();
        // A fixed settle instead of waitFor, because a refusal leaves nothing to wait on; the
        // screen stays open.
        TestServer.settle(300);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The mismatch never changed anything on the server: the original password still signs in.
        assertEquals(0, TestServer.loginCode("13800000001", "123456"));
    }
}
