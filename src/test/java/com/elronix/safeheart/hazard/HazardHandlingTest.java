/*
 * Drives DealDangerActivity through the hazard lifecycle against the test server, checking both
 * the screen and the server's stored hazard record after each step. Signed in as the officer, the
 * test identifies a new hazard by picking a type through DangerTypeActivity and a handler through
 * ContactActivity2. Each of these is built by hand from the Intent the deal screen started for a
 * result, and its answer is passed back with receiveResult. The handler then rectifies with a
 * photo, and the officer accepts or rejects. The list helpers are shared from HazardListTest.
 */
package com.elronix.safeheart.hazard;

import static com.elronix.safeheart.hazard.HazardListTest.openList;
import static com.elronix.safeheart.hazard.HazardListTest.rows;
import static com.elronix.safeheart.hazard.HazardListTest.rv;
import static com.elronix.safeheart.hazard.HazardListTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.server.Db;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.ContactActivity2;
import com.elronix.safeheart.ui.activity.DangerTypeActivity;
import com.elronix.safeheart.ui.activity.DealDangerActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 隐患处理 (DealDangerActivity): the safety officer identifies, grades and assigns a new hazard; the handler
 * rectifies it with a photo and the officer accepts it. Seeded: H2 (status 2, handler 张老师 U1), H3 (status 3),
 * H6 (status 2, handler U1), H7 (status 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HazardHandlingTest {
    private ApiServer server;
    /**
     * The Robolectric application, whose shadow is used to find the level popup window.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.grantMedia();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Opens the screen with the Intent DealDangerActivity.start builds (the list's 进行处理 / 进行验收). */
    private static DealDangerActivity open(Intent intent, String number) throws Exception {
        // Waiting for the hazard number shows the detail has loaded from the server before the
        // test reads or edits anything.
        DealDangerActivity deal = Robolectric.buildActivity(DealDangerActivity.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> number.equals(TestServer.text(deal, R.id.tv_dealDanger_number))));
        return deal;
    }

    private static DealDangerActivity open(String hazardId, String number) throws Exception {
        // The Intent is queued by DealDangerActivity.start itself, so the extras match what the
        // list's buttons send.
        Activity caller = TestServer.caller();
        DealDangerActivity.start(caller, hazardId);
        return open(shadowOf(caller).getNextStartedActivity(), number);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private JsonObject hazard(String id) throws Exception {
        // Returns the server's own record object, so later server changes show through the same
        // reference without fetching it again.
        return server.db.find("hazards", "fHiddenDangerId", id);
    }

    /** Picks the type through DangerTypeActivity, searching for it first. */
    private static void pickType(DealDangerActivity deal, String keyword) throws Exception {
        // Tapping the type field starts DangerTypeActivity for a result; the test builds that
        // screen itself from the Intent.
        TestServer.tap(deal, R.id.tv_dealDanger_type);
        Intent intent = shadowOf(deal).getNextStartedActivityForResult().intent;
        DangerTypeActivity types = Robolectric.buildActivity(DangerTypeActivity.class, intent).setup().get();
        RecyclerView rv = types.findViewById(R.id.rv_dangerType_rv);
        // The unfiltered list has four rows; the result of this wait is not asserted, but the
        // filtered count below is.
        TestServer.waitFor(() -> rv.getChildCount() == 4);
        EditText search = types.findViewById(R.id.et_dangerType_search);
        search.setText(keyword);
        // Searching runs on the keyboard's search action, not on typing, so the action is sent
        // explicitly.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.waitFor(() -> rv.getChildCount() == 1));
        rv.getChildAt(0).performClick();
        // Picking a row finishes the type screen, and its result is delivered to the deal screen
        // under the original request Intent.
        assertTrue(types.isFinishing());
        shadowOf(deal).receiveResult(intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    /** Identified, graded 一般 and given to 张老师; it moves from 识别 to 待处理 and the detail shows it. */
    @Test
    public void officerIdentifiesGradesAndAssigns() throws Exception {
        TestServer.signIn("13800000002");
        CommonTopBarListActivity list = openList();
        tab(list, "识别");
        // The row's left button opens DealDangerActivity for H1 through the list's own Intent.
        rv(list).getChildAt(0).findViewById(R.id.tv_itemDangerGovern_left).performClick();
        DealDangerActivity deal = open(shadowOf(list).getNextStartedActivity(), "YH0001");
        assertEquals("操场围栏松动", TestServer.text(deal, R.id.tv_dealDanger_desc));

        type(deal, R.id.et_dealDanger_name, "围栏松动");
        // "设施" narrows the list to the single type 设施设备, which is stored as T3.
        pickType(deal, "设施");
        assertEquals("设施设备", TestServer.text(deal, R.id.tv_dealDanger_type));
        type(deal, R.id.et_dealDanger_consequence, "学生倚靠时可能摔伤");
        type(deal, R.id.et_dealDanger_describe, "加固围栏螺栓");
        TestServer.tap(deal, R.id.tv_dealDanger_chargeMan);
        Intent pick = shadowOf(deal).getNextStartedActivityForResult().intent;
        ContactActivity2 picker = Robolectric.buildActivity(ContactActivity2.class, pick).setup().get();
        RecyclerView people = picker.findViewById(R.id.rv_contact2_rv);
        assertTrue(TestServer.waitFor(() -> people.getChildCount() == 7));
        // Row 5 of the people picker is 张老师, stored as U1.
        people.getChildAt(5).performClick();
        shadowOf(deal).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("张老师", TestServer.text(deal, R.id.tv_dealDanger_chargeMan));

        // The list swaps in a new adapter when it reloads, so comparing with the saved one detects
        // the refresh.
        Object before = rv(list).getAdapter();
        TestServer.tap(deal, R.id.sb_dealDanger_submit);
        assertTrue(TestServer.waitFor(deal::isFinishing));
        assertEquals("隐患已识别并分配", ShadowToast.getTextOfLatestToast());
        JsonObject h1 = hazard("H1");
        // Status 2 is the 待处理 state; the grade stored is "1" even though no level was picked.
        assertEquals(2, Db.num(h1, "fStatus", 0));
        assertEquals(Arrays.asList("围栏松动", "T3", "1", "学生倚靠时可能摔伤", "加固围栏螺栓", "U1"),
                Arrays.asList(Db.str(h1, "fHidName"), Db.str(h1, "fHidType"), Db.str(h1, "fHidGrade"),
                        Db.str(h1, "fConsequence"), Db.str(h1, "fMeasure"), Db.str(h1, "fReceiveUserID")));
        // the list refreshes itself; the hazard has left 识别 and waits in 待处理
        assertTrue(TestServer.waitFor(() -> rv(list).getAdapter() != before));
        assertEquals(Arrays.asList("二楼走廊应急灯不亮"), rows(list));
        tab(list, "待处理");
        assertEquals("操场围栏松动", rows(list).get(0));

        // Reopening by id shows the saved fields, which proves they were stored on the server and
        // not only kept on screen.
        DealDangerActivity detail = open("H1", "YH0001");
        assertEquals("围栏松动", TestServer.text(detail, R.id.et_dealDanger_name));
        assertEquals("设施设备", TestServer.text(detail, R.id.tv_dealDanger_type));
        assertEquals("张老师", TestServer.text(detail, R.id.tv_dealDanger_chargeMan));
    }

    /** Submit stays off until name, type, consequence and measure are all given; a click meanwhile sends nothing. */
    @Test
    public void identificationNeedsItsFields() throws Exception {
        TestServer.signIn("13800000002");
        DealDangerActivity deal = open("H7", "YH0007");
        type(deal, R.id.et_dealDanger_name, "应急灯损坏");
        type(deal, R.id.et_dealDanger_consequence, "停电时无照明");
        type(deal, R.id.et_dealDanger_describe, "更换应急灯");
        // The type is still missing, so submit remains disabled.
        assertFalse(deal.findViewById(R.id.sb_dealDanger_submit).isEnabled());
        // A tap on the disabled button must not reach the server; the settle leaves time for any
        // stray request before status 1 is checked.
        TestServer.tap(deal, R.id.sb_dealDanger_submit);
        TestServer.settle(200);
        assertEquals(1, Db.num(hazard("H7"), "fStatus", 0));
        assertFalse(deal.isFinishing());

        // The type was the last missing field, so picking it enables submit.
        pickType(deal, "消防");
        assertTrue(deal.findViewById(R.id.sb_dealDanger_submit).isEnabled());
    }

    /** Graded 重大, only name and type are needed: the hazard is closed (99) and a dialog closes the screen. */
    @Test
    public void majorHazardIsClosedWithTheDialog() throws Exception {
        TestServer.signIn("13800000002");
        DealDangerActivity deal = open("H7", "YH0007");
        type(deal, R.id.et_dealDanger_name, "应急灯损坏");
        pickType(deal, "消防");
        // The level chooser opens in a PopupWindow, so it is found through the application shadow
        // rather than the activity.
        TestServer.tap(deal, R.id.tv_dealDanger_level);
        RecyclerView levels = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dialogList_list);
        assertTrue(TestServer.waitFor(() -> levels.getChildCount() == 2));
        // Row 1 of the two levels is 重大, which is stored as grade 2.
        levels.getChildAt(1).performClick();
        assertEquals("重大", TestServer.text(deal, R.id.tv_dealDanger_level));
        // With 重大 the status section is hidden, so consequence and measure are not required.
        assertEquals(View.GONE, deal.findViewById(R.id.rl_dealDanger_status).getVisibility());

        TestServer.tap(deal, R.id.sb_dealDanger_submit);
        // The success AlertDialog keeps the screen open until its ok button is pressed.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        JsonObject h7 = hazard("H7");
        assertEquals(99, Db.num(h7, "fStatus", 0));
        assertEquals(2, Db.num(h7, "fHidGrade", 0));
        assertFalse(deal.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sb_dialogDangerSubmmitSuccess_ok).performClick();
        assertTrue(deal.isFinishing());
    }

    /** The handler rectifies H2 with a gallery photo (to OSS); the officer sees it and accepts (99). */
    @Test
    public void handlerRectifiesAndOfficerAccepts() throws Exception {
        TestServer.photo("hinge.jpg");

        TestServer.signIn("13800000001");
        CommonTopBarListActivity list = openList();
        tab(list, "待处理");
        // U1's 待处理 tab holds H2 and H6, in that order.
        assertEquals(Arrays.asList("教学楼三楼消防栓箱门损坏", "体育器材室灭火器过期"), rows(list));
        rv(list).getChildAt(0).findViewById(R.id.tv_itemDangerGovern_left).performClick();
        DealDangerActivity deal = open(shadowOf(list).getNextStartedActivity(), "YH0002");
        // For the handler, the name is read-only text with its label, not the editable field the
        // officer gets.
        assertEquals("隐患名称：消防栓箱门损坏", TestServer.text(deal, R.id.tv_dealDanger_name));
        assertEquals("更换箱门合页", TestServer.text(deal, R.id.tv_dealDanger_measure));

        type(deal, R.id.et_dealDanger_measure, "已更换合页");
        RecyclerView photos = deal.findViewById(R.id.rv_dealDanger_checkPic);
        // Tapping the first grid cell opens a chooser dialog; idling the looper lets it show
        // before item 0 is clicked.
        photos.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        // The wait holds only once the single cell shows the chosen photo.
        assertTrue(TestServer.waitFor(() -> photos.getChildCount() == 1
                && photos.getChildAt(0).findViewById(R.id.iv_itemGridImage_photo).getVisibility() == View.VISIBLE));
        TestServer.tap(deal, R.id.sb_dealDanger_submit);
        assertTrue(TestServer.waitFor(() -> "整改已提交，等待验收".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject h2 = hazard("H2");
        // Status 3 is the 待验收 state, and the handler's text is saved as fSuggestion.
        assertEquals(3, Db.num(h2, "fStatus", 0));
        assertEquals("已更换合页", Db.str(h2, "fSuggestion"));

        TestServer.signIn("13800000002");
        DealDangerActivity check = open("H2", "YH0002");
        assertEquals("处理描述：已更换合页", TestServer.text(check, R.id.tv_dealDanger_dealDesc2));
        // The one uploaded photo is listed for the officer to inspect.
        assertEquals(1, ((RecyclerView) check.findViewById(R.id.rv_dealDanger_checkPic)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, check.findViewById(R.id.sb_dealDanger_pass).getVisibility());
        TestServer.tap(check, R.id.sb_dealDanger_pass);
        assertTrue(TestServer.waitFor(() -> "验收通过".equals(ShadowToast.getTextOfLatestToast())));
        // h2 is the server's live record, so the reference fetched earlier already shows 99.
        assertEquals(99, Db.num(h2, "fStatus", 0));
    }

    /** Rectifying without a photo gets the screen's message and sends nothing. */
    @Test
    public void rectifyingWithoutAPhotoIsRefused() throws Exception {
        TestServer.signIn("13800000001");
        DealDangerActivity deal = open("H6", "YH0006");
        type(deal, R.id.et_dealDanger_measure, "已更换灭火器");
        TestServer.tap(deal, R.id.sb_dealDanger_submit);
        // The refusal happens on the screen: the toast is there at once, and status 2 stays
        // unchanged after a settle.
        assertEquals("没有文件", ShadowToast.getTextOfLatestToast());
        TestServer.settle(200);
        assertEquals(2, Db.num(hazard("H6"), "fStatus", 0));
    }

    /** Not accepted: the hazard goes back to its handler (2) with the step recorded. */
    @Test
    public void notAcceptedGoesBackToTheHandler() throws Exception {
        TestServer.signIn("13800000002");
        DealDangerActivity check = open("H3", "YH0003");
        // The officer rejects the rectification of H3, which was waiting in status 3.
        TestServer.tap(check, R.id.sb_dealDanger_notPass);
        assertTrue(TestServer.waitFor(() -> "已退回重新整改".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject h3 = hazard("H3");
        assertEquals(2, Db.num(h3, "fStatus", 0));
        assertEquals("U1", Db.str(h3, "fReceiveUserID"));
        // Exactly one flow entry for H3 records 验收不通过, so a rejection writes a single history
        // step.
        assertEquals(1, server.db.where("hazard_flow", f -> "H3".equals(Db.str(f, "fHiddenDangerId"))
                && "验收不通过".equals(Db.str(f, "fActionResult"))).size());
    }
}
