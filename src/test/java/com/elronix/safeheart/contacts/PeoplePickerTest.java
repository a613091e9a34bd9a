package com.elronix.safeheart.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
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
 * The people picker as DealDanger, LaunchCommonTask, TaskDetail (forward), TaskDetail2 and WorkProgressDetail
 * open it. Seeded people of school S1 in list order: 李安全 U2, 王工 U3, 张老师 U1, 赵后勤 U4 (rows 1, 3, 5, 6
 * under the headers L, W, Z).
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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ContactActivity2 picker = Robolectric.buildActivity(ContactActivity2.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> picker.findViewById(R.id.rv_contact2_rv) != null
                && ((RecyclerView) picker.findViewById(R.id.rv_contact2_rv)).getChildCount() == rows));
        return picker;
    }

    /** A click on a bound view; ButterKnife takes the next one only after the looper has run. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_contact2_rv);
    }

    static String name(Activity a, int row) {
        return ((TextView) list(a).getChildAt(row).findViewById(R.id.iv_contact2_name)).getText().toString();
    }

    private static List<String> returnedIds(Activity picker) {
        ArrayList<GetReverUsersBean.DataBean.TableBean> beans = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("bean");
        List<String> ids = new ArrayList<>();
        for (GetReverUsersBean.DataBean.TableBean bean : beans) {
            ids.add(bean.getFUserId());
        }
        return ids;
    }

    /** J35 / TaskDetail2: the present collaborators come ticked; one more is added and all go back as "bean". */
    @Test
    public void severalPeopleArePickedWithTheGivenOnesTicked() throws Exception {
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, false, new String[]{"u1"}, 200), 7);
        assertEquals("张老师", name(picker, 5));
        assertTrue(((CheckBox) list(picker).getChildAt(5).findViewById(R.id.cb_contact2_check)).isChecked());

        list(picker).getChildAt(3).performClick();
        TestServer.settle(50);
        tap(picker.findViewById(R.id.sb_contact2_confirm));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("U1", "U3"), returnedIds(picker));
        assertTrue(picker.isFinishing());
    }

    /** J33: forwarding a task makes the picked person its receiver on the server. */
    @Test
    public void forwardedTaskGetsTheNewReceiver() throws Exception {
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, true, 3, "T1", 200), 7);
        list(picker).getChildAt(6).performClick();
        TestServer.settle(50);
        tap(picker.findViewById(R.id.sb_contact2_confirm));

        assertTrue(TestServer.waitFor(picker::isFinishing));
        assertEquals("U4", Db.str(server.db.find("tasks", "fTaskID", "T1"), "fReceiverUser"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("任务已转发", ShadowToast.getTextOfLatestToast());
    }

    /** Confirming with nobody picked is refused with the screen's message; the picker stays open. */
    @Test
    public void confirmWithNobodyPickedIsRefused() throws Exception {
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, true, 100), 7);
        tap(picker.findViewById(R.id.sb_contact2_confirm));

        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** J13 (DealDanger): without check boxes one tap picks the person and returns at once. */
    @Test
    public void withoutCheckBoxesOneTapReturnsThePerson() throws Exception {
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, true, false, 100), 7);
        list(picker).getChildAt(1).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("U2"), returnedIds(picker));
    }

    /** A single picker keeps only the last tapped person. */
    @Test
    public void singlePickerKeepsTheLastTap() throws Exception {
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, true, 100), 7);
        list(picker).getChildAt(1).performClick();
        TestServer.settle(50);
        list(picker).getChildAt(6).performClick();
        TestServer.settle(50);
        tap(picker.findViewById(R.id.sb_contact2_confirm));

        assertEquals(Arrays.asList("U4"), returnedIds(picker));
    }

    /** The position filter lists the school's positions; picking one shows only its people, keeping the picks. */
    @Test
    public void positionFilterNarrowsTheList() throws Exception {
        ContactActivity2 picker = open(a -> ContactActivity2.startActivityForResult(a, false, 100), 7);
        list(picker).getChildAt(3).performClick();
        TestServer.settle(50);
        tap(picker.findViewById(R.id.stv_contact2_positionFilter));
        assertTrue(TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        RecyclerView positions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dialogList_list);
        TestServer.waitFor(() -> positions.getChildCount() == 5);
        assertEquals("安全员", ((TextView) positions.getChildAt(2).findViewById(R.id.tv_itemDialogMore_tv)).getText().toString());
        positions.getChildAt(2).performClick();

        assertTrue(TestServer.waitFor(() -> list(picker).getChildCount() == 2));
        assertEquals("李安全", name(picker, 1));
        tap(picker.findViewById(R.id.sb_contact2_confirm));
        assertEquals(Arrays.asList("U3"), returnedIds(picker));
    }
}
