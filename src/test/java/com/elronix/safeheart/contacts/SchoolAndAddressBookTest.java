/*
 * Runs three contact screens against the test ApiServer, which is started before each test and
 * stopped after it, so every test begins from the server's own data. A user is signed in first,
 * because the rows each screen shows depend on who is signed in. The school switch must reach both
 * the in-memory user info and shared preferences, and must survive re-initialising the user. The
 * other two tests read the picked contact back from the result Intent and the dial request from
 * the queue of started activities.
 */
package com.elronix.safeheart.contacts;

import static com.elronix.safeheart.contacts.PeoplePickerTest.list;
import static com.elronix.safeheart.contacts.PeoplePickerTest.name;
import static com.elronix.safeheart.contacts.PeoplePickerTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.bean.GetSchoolUsersBean;
import com.elronix.safeheart.constant.SharedConstant;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.ContactActivity;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.SchoolAddressBookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The engineer's school switch; the contact picker and the school address book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SchoolAndAddressBookTest {
    /**
     * Created fresh for each test and handed back to TestServer.stop afterwards.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Engineer U3 picks school S2 (rows: D 第二中学, S 实验小学); it is stored and the home screen is told to refresh. */
    @Test
    public void engineerSwitchesToTheOtherSchool() throws Exception {
        TestServer.signIn("13800000003");
        // Positions 1 and 3 are read, so the two school names sit after the D and S group rows at
        // positions 0 and 2.
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, true, 2, 100), 4);
        assertEquals("第二中学", name(picker, 1));
        assertEquals("实验小学", name(picker, 3));

        // Confirming with nothing picked must only toast and neither store nor finish; the
        // stored-value assertions below would catch an early save.
        TestServer.tap(picker, R.id.sb_contact2_confirm);
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());

        // Row 1 is 第二中学, the S2 entry, so confirming now should store S2.
        list(picker).getChildAt(1).performClick();
        TestServer.tap(picker, R.id.sb_contact2_confirm);

        assertEquals("S2", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        assertEquals("第二中学", MyApplication.getMyApplication().getUserInfo().getFEnterpriseName());
        assertEquals("S2", SPUtils.getInstance().getString(SharedConstant.ENGINEER_DEFAULT_SCHOOL_ID));
        assertEquals("第二中学", SPUtils.getInstance().getString(SharedConstant.ENGINEER_DEFAULT_SCHOOL_NAME));
        // Re-initialising from the stored login still yields S2, which shows the choice was
        // persisted and not only set in memory.
        MyApplication.getMyApplication().isLoginAndInitUserInfo();
        assertEquals("S2", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        // The picker itself launches the home screen with refresh set to true, then finishes.
        Intent home = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.elronix.safeheart.ui.activity.MainActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("refresh", false));
        assertTrue(picker.isFinishing());
    }

    /** The school's people (L, W, Z groups); the tapped one is shown and returned as "send_man". */
    @Test
    public void contactIsPickedFromTheSchoolsPeople() throws Exception {
        TestServer.signIn("13800000001");
        // The school is passed as the "fEnterpriseId" extra, and the people listed are those of
        // S1.
        Intent intent = new Intent(MyApplication.getMyApplication(), ContactActivity.class).putExtra("fEnterpriseId", "S1");
        ContactActivity picker = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_contact_rv);
        assertTrue(TestServer.waitFor(() -> rv.getChildCount() == 7));
        // Confirm starts disabled because nobody has been chosen yet.
        assertFalse(picker.findViewById(R.id.sb_contact_confirm).isEnabled());

        // Row 5 is 张老师; a short settle lets the click reach the name view before it is read.
        rv.getChildAt(5).performClick();
        TestServer.settle(50);
        assertEquals("张老师", ((TextView) picker.findViewById(R.id.tv_itemTakePhotoSubmitContact_name)).getText().toString());
        TestServer.tap(picker, R.id.sb_contact_confirm);

        // The activity was built directly rather than started by a caller, so its result code and
        // Intent are read through the shadow; getParcelableExtra turns the extra back into a
        // TableBean.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        GetSchoolUsersBean.DataBean.TableBean sendMan = shadowOf(picker).getResultIntent().getParcelableExtra("send_man");
        assertEquals("张老师", sendMan.getFEmployeeName());
    }

    /** The address book lists the school's people with their numbers; the call icon opens the dialler. */
    @Test
    public void addressBookDialsTheNumber() throws Exception {
        TestServer.signIn("13800000001");
        SchoolAddressBookActivity book = TestServer.open(SchoolAddressBookActivity.class, SchoolAddressBookActivity::start);
        RecyclerView rv = book.findViewById(R.id.rv_schoolAddressBook_rv);
        // The row count is polled because the book is filled from the server asynchronously.
        assertTrue(TestServer.waitFor(() -> rv.getChildCount() == 4));
        assertEquals("李安全", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_itemScoolAddressBook_name)).getText().toString());
        assertEquals("13800000002", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_itemScoolAddressBook_phoneNum)).getText().toString());

        // ACTION_DIAL opens the dialler with the number filled in and places no call; the request
        // is taken from the application's queue of started activities.
        rv.getChildAt(0).findViewById(R.id.iv_itemScoolAddressBook_call).performClick();
        Intent dial = shadowOf(MyApplication.getMyApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getData().toString());
    }
}
