/*
 * Tests ContactActivity2, the people picker, opened through its own startActivityForResult
 * overloads as its calling screens open it, signed in as 13800000002 against the seeded school.
 * open() takes the for-result Intent from a bare caller, builds the picker from it, and waits
 * until the list holds the expected number of rows, headers included: four people under three
 * letter headers make seven. The h1000dp qualifier gives the screen the height for all seven rows
 * to exist as child views, so the row indexes in the class comment map straight to getChildAt.
 * Results are read back from the picker's result Intent.
 */
package com.elronix.safeheart.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.ContactActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The people picker as LaunchCommonTask, TaskDetail2 and WorkProgressDetail open it. Seeded people of school S1
 * in list order: 李安全 U2, 王工 U3, 张老师 U1, 赵后勤 U4 (rows 1, 3, 5, 6 under the headers L, W, Z).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PeoplePickerTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000002");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Opens the picker with the Intent its start method builds from a calling screen. */
    static ContactActivity2 open(Consumer<Activity> start, int rows) throws Exception {
        Activity caller = TestServer.caller();
        start.accept(caller);
        // The start methods start the picker for result, so the Intent is taken from the
        // for-result record rather than from plain starts.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ContactActivity2 picker = Robolectric.buildActivity(ContactActivity2.class, intent).setup().get();
        // The null check covers the time before the content view exists; the row count covers the
        // people list arriving from the server.
        assertTrue(TestServer.waitFor(() -> picker.findViewById(R.id.rv_contact2_rv) != null
                && ((RecyclerView) picker.findViewById(R.id.rv_contact2_rv)).getChildCount() == rows));
        return picker;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_contact2_rv);
    }

    static String name(Activity a, int row) {
        return ((TextView) list(a).getChildAt(row).findViewById(R.id.iv_contact2_name)).getText().toString();
    }

    private static List<String> returnedIds(Activity picker) {
        // Reads the parcelable list stored under "bean"; getResultIntent is null if the picker
        // never set a result.
        ArrayList<GetReverUsersBean.DataBean.TableBean> beans = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("bean");
        List<String> ids = new ArrayList<>();
        for (GetReverUsersBean.DataBean.TableBean bean : beans) {
            ids.add(bean.getFUserId());
        }
        return ids;
    }

    /** TaskDetailActivity2: the present collaborators come ticked; one more is added and all go back as "bean". */
    @Test
    public void severalPeopleArePickedWithTheGivenOnesTicked() throws Exception {
        // The given id is lowercase u1, yet row 5 (user U1) comes ticked, so these ids are matched
        // regardless of case.
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, false, new String[]{"u1"}, 200), 7);
        assertEquals("张老师", name(picker, 5));
        assertTrue(((CheckBox) list(picker).getChildAt(5).findViewById(R.id.cb_contact2_check)).isChecked());

        // Row 3 is U3; the result lists picks in list order, U1 before U3.
        list(picker).getChildAt(3).performClick();
        TestServer.settle(50);
        TestServer.tap(picker, R.id.sb_contact2_confirm);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The pre-ticked U1 is returned together with the new pick.
        assertEquals(Arrays.asList("U1", "U3"), returnedIds(picker));
        assertTrue(picker.isFinishing());
    }

    /** Confirming with nobody picked is refused with the screen's message; a single picker keeps only the last tap. */
    @Test
    public void singlePickerRefusesNobodyAndKeepsTheLastTap() throws Exception {
        // With the true flag the picker allows one pick, as the later result shows.
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, true, 100), 7);
        TestServer.tap(picker, R.id.sb_contact2_confirm);
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Taps U2 at row 1 and then U4 at row 6; only the last tap survives.
        list(picker).getChildAt(1).performClick();
        TestServer.settle(50);
        list(picker).getChildAt(6).performClick();
        TestServer.settle(50);
        TestServer.tap(picker, R.id.sb_contact2_confirm);

        assertEquals(Arrays.asList("U4"), returnedIds(picker));
    }

    /** The position filter lists the school's positions; picking one shows only its people, keeping the picks. */
    @Test
    public void positionFilterNarrowsTheList() throws Exception {
        // U3 is picked before filtering, so the final result shows picks survive the filter.
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, false, 100), 7);
        list(picker).getChildAt(3).performClick();
        TestServer.settle(50);
        TestServer.tap(picker, R.id.stv_contact2_positionFilter);
        // The popup appears only after the positions load, hence the wait.
        assertTrue(TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        RecyclerView positions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dialogList_list);
        // Gives the popup list time to fill its five rows before row 2 is read.
        TestServer.waitFor(() -> positions.getChildCount() == 5);
        assertEquals("安全员", ((TextView) positions.getChildAt(2).findViewById(R.id.tv_itemDialogMore_tv)).getText().toString());
        positions.getChildAt(2).performClick();

        // The filtered list holds one header and one person, so two rows.
        assertTrue(TestServer.waitFor(() -> list(picker).getChildCount() == 2));
        assertEquals("李安全", name(picker, 1));
        TestServer.tap(picker, R.id.sb_contact2_confirm);
        // U3 is not in the filtered list but is still returned, because picks made before
        // filtering are kept.
        assertEquals(Arrays.asList("U3"), returnedIds(picker));
    }
}
