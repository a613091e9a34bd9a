/*
 * Takes hazard H1 through assignment, rectification and acceptance across three sign-ins. Each
 * stage is reached from waitingList and openRow and checked in the server's hazard row. Screens
 * opened for a result are built by hand from the intent clickStarts returns. Their results are
 * passed back with receiveResult, so each result code reaches the screen that opened it. The same
 * code YH0001 is opened with 0, 1 and 2 as openRow's second argument, one per stage. The run ends
 * by reading H1's flow history from a newly built detail screen.
 */
package com.elronix.safeheart.hazardflow;

import static com.elronix.safeheart.hazardflow.HazardScreens.click;
import static com.elronix.safeheart.hazardflow.HazardScreens.clickStarts;
import static com.elronix.safeheart.hazardflow.HazardScreens.hazard;
import static com.elronix.safeheart.hazardflow.HazardScreens.numbers;
import static com.elronix.safeheart.hazardflow.HazardScreens.openDetail;
import static com.elronix.safeheart.hazardflow.HazardScreens.openRow;
import static com.elronix.safeheart.hazardflow.HazardScreens.status;
import static com.elronix.safeheart.hazardflow.HazardScreens.waitingList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.adapter.DangerProgressListAdapter;
import com.elronix.safeheart.bean.HiddenDangerProgressBean;
import com.elronix.safeheart.bean.ProcessContactDataBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.DangerDistributionActivity;
import com.elronix.safeheart.ui.activity.HiddenDangerProcessDetailActivity;
import com.elronix.safeheart.ui.activity.SelectProcessContactActivity;
import com.elronix.safeheart.ui.activity.WaitModifyHiddenTroubleActivity;
import com.elronix.safeheart.ui.activity.WaitRectificationActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the list of hazards waiting for them, the safety officer assigns the new hazard H1, the
 * handler rectifies it with a photo and the safety officer accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HazardFlowTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // No sign-in here: the test signs in itself because the acting user changes between
        // stages.
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void hazardIsAssignedRectifiedAndAccepted() throws Exception {
        // 分配: the safety officer gives H1 (tab 待分配) to 张老师 with a deadline
        TestServer.signIn("13800000002");
        WaitModifyHiddenTroubleActivity list = waitingList();
        HiddenDangerProcessDetailActivity detail = openRow(list, 0, "YH0001");
        // The bottom action bar is shown for a hazard waiting to be assigned.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        // The detail opens the assign screen for a result. The intent is kept so the detail can
        // later be handed that screen's result.
        Intent assignIntent = clickStarts(detail, R.id.tv_modify_finished);
        DangerDistributionActivity assign = Robolectric.buildActivity(DangerDistributionActivity.class, assignIntent).setup().get();

        Intent pick = clickStarts(assign, R.id.rl_select_contact);
        SelectProcessContactActivity picker = Robolectric.buildActivity(SelectProcessContactActivity.class, pick).setup().get();
        ListView people = picker.findViewById(R.id.lv_select_list);
        // The people list fills in after loading. The loop then clicks every row with the wanted
        // name, so a repeated name would be clicked more than once.
        TestServer.waitFor(() -> people.getAdapter() != null);
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            if ("张老师".equals(((ProcessContactDataBean.TableBean) people.getAdapter().getItem(i)).getFEmployeeName())) {
                people.performItemClick(null, i, i);
            }
        }
        click(picker, R.id.tv_confirm_commit);
        // Passes the picker's own result code and intent back to the assign screen, which then
        // shows the picked name.
        shadowOf(assign).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("张老师", TestServer.text(assign, R.id.tv_contact_name));

        click(assign, R.id.rl_select_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The deadline is two days from today, and the stored fFinishTime must begin with that day
        // in yyyy-MM-dd form.
        day.add(Calendar.DAY_OF_MONTH, 2);
        // DatePickerDialog takes zero-based months like Calendar.MONTH, so the Calendar fields go
        // in unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the opinion is still empty: the code keeps 提交 off
        assertFalse(assign.findViewById(R.id.tv_confirm_commit).isEnabled());
        ((EditText) assign.findViewById(R.id.et_opinion)).setText("两天内更换围栏");
        click(assign, R.id.tv_confirm_commit);
        assertTrue(TestServer.waitFor(assign::isFinishing));
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        // Assignment stores status 2 and receiver U1.
        assertEquals(2, status(server, "H1"));
        assertEquals("U1", hazard(server, "H1").get("fReceiveUserID").getAsString());
        assertTrue(hazard(server, "H1").get("fFinishTime").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        // the detail closes with 200 and the list reads again: H1 has left 待分配
        shadowOf(detail).receiveResult(assignIntent, shadowOf(assign).getResultCode(), null);
        assertTrue(detail.isFinishing());
        // The list started the detail for a result, so the detail's result is delivered against
        // that pending intent and the list reads again.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(detail).getResultCode(), null);
        RecyclerView rows = list.findViewById(R.id.rcv_hidden_danger);
        // After the reload only YH0007 is left, so H1 has moved out of this list.
        assertTrue(TestServer.waitFor(() -> numbers(rows).equals(Arrays.asList("YH0007"))));

        // 整改: 张老师 sends the rectification with a photo from the gallery
        TestServer.signIn("13800000001");
        detail = openRow(waitingList(), 1, "YH0001");
        WaitRectificationActivity rectify = Robolectric.buildActivity(WaitRectificationActivity.class,
                clickStarts(detail, R.id.tv_modify_finished)).setup().get();
        // The gallery picture is placed only now, just before the rectify screen's gallery is
        // opened.
        TestServer.photo("fence.jpg");
        ((EditText) rectify.findViewById(R.id.et_opinion)).setText("围栏已加固");
        // no photo yet: the code keeps 提交 off
        assertFalse(rectify.findViewById(R.id.tv_confirm_commit).isEnabled());
        RecyclerView photos = rectify.findViewById(R.id.rv_image_list);
        TestServer.waitFor(() -> photos.getChildCount() > 0);
        // Cell 0 is the add cell. In the choice that follows, item 0 is the gallery.
        photos.getChildAt(0).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Submit turns on only once the picked photo is in the list.
        TestServer.waitFor(() -> rectify.findViewById(R.id.tv_confirm_commit).isEnabled());
        click(rectify, R.id.tv_confirm_commit);
        assertTrue(TestServer.waitFor(rectify::isFinishing));
        // Rectification stores status 3.
        assertEquals(3, status(server, "H1"));

        // 验收: the safety officer accepts it (tab 待验收)
        TestServer.signIn("13800000002");
        HiddenDangerProcessDetailActivity accept = openRow(waitingList(), 2, "YH0001");
        click(accept, R.id.tv_modify_finished);
        // Acceptance asks for confirmation in an AlertDialog, and the positive button accepts.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(accept::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Acceptance stores status 99.
        assertEquals(99, status(server, "H1"));

        // the next read of its history shows every step, the photo with the rectification
        RecyclerView flow = openDetail("H1").findViewById(R.id.rcv_progress);
        List<HiddenDangerProgressBean.FHiddenFlowListBean> steps = ((DangerProgressListAdapter) flow.getAdapter()).getData();
        // Four steps in total: indexes 1 to 3 are the assignment, the rectification with its
        // opinion and uploaded photo, and the acceptance.
        assertEquals(4, steps.size());
        assertEquals("李安全 分配", steps.get(1).getFActionName());
        assertEquals("张老师 整改完成", steps.get(2).getFActionName());
        assertEquals("围栏已加固", steps.get(2).getfSuggestion());
        assertTrue(steps.get(2).getFHiddenFileList().get(0).getFFileUrl().startsWith(server.ossUrl()));
        assertEquals("李安全 验收通过", steps.get(3).getFActionName());
    }
}
