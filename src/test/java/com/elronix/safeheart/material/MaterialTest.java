/*
 * Hosts MaterialFragment in a bare AppCompatActivity against the test server, signed in with the
 * 13800000004 account, and drives it by taps and by changing the server's data. setUp waits for
 * the three rows of the unfiltered list, so every test starts from the same state. names() reads
 * the list adapter's data instead of its views, so it also counts rows that are off screen. The
 * tests cover the detail panel, the patrol record link, both filters, adding through
 * AddMaterialActivity and retrying a failed next page.
 */
package com.elronix.safeheart.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.bean.KeyValueBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.AddMaterialActivity;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.ui.fragment.MaterialFragment;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The 物质管理 tab (fRoleType 2, U4 of school S1): the equipment list with its type and area
 * filters, a row's detail and patrol records, and adding a record.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
    private ApiServer server;
    /**
     * Destroyed in tearDown, which takes down the fragment's view and unregisters it from EventBus
     * before the next test.
     */
    private ActivityController<AppCompatActivity> host;
    private View page;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000004");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MaterialFragment fragment = new MaterialFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
        // Three rows is the school's equipment in the test data before any filter is applied.
        assertTrue(TestServer.waitFor(() -> names().size() == 3));
    }

    @After
    public void tearDown() {
        host.destroy();
        TestServer.stop(server);
    }

    /** The school's equipment shows; a row opens its detail with its fields and patrol records. */
    @Test
    public void rowShowsDetailAndPatrolRecords() throws Exception {
        RecyclerView list = page.findViewById(R.id.rv_material_rv);
        // The tap calls showDetail, which first clears both detail lists, so the wait below ends
        // only once both replies have set new adapters.
        list.getChildAt(0).performClick();

        RecyclerView info = page.findViewById(R.id.rv_material_baseInfo);
        RecyclerView patrol = page.findViewById(R.id.rv_material_patrol);
        assertTrue(TestServer.waitFor(() -> info.getAdapter() != null && patrol.getAdapter() != null));
        assertTrue(page.findViewById(R.id.ll_material_detail).isShown());
        List<String> rows = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter) info.getAdapter()).getData()) {
            rows.add(((KeyValueBean) row).getKey() + ((KeyValueBean) row).getValue());
        }
        // Each row is key plus value as getBaseInfo builds it. 规格型号 comes from the record's fJSON
        // fields, while 名称 and 巡检 are fixed labels.
        assertTrue(rows.toString(), rows.contains("名称：灭火器01") && rows.contains("规格型号：MFZ/ABC4") && rows.contains("巡检：需要巡检"));
        assertEquals(2, ((BaseQuickAdapter) patrol.getAdapter()).getData().size());

        page.findViewById(R.id.tv_material_back).performClick();
        TestServer.settle(20);
        // Back hides the detail panel and shows the list again.
        assertTrue(list.isShown());
    }

    /** 详情 of an exception patrol record opens the progress of the hidden danger it raised. */
    @Test
    public void exceptionRecordDetailOpensItsHazard() throws Exception {
        RecyclerView list = page.findViewById(R.id.rv_material_rv);
        // The row index comes from adapter order; getChildAt with that index relies on all three
        // rows being laid out.
        list.getChildAt(names().indexOf("消防栓03")).performClick();
        RecyclerView patrol = page.findViewById(R.id.rv_material_patrol);
        // This record has exactly one patrol record, and that record raised a hidden danger.
        assertTrue(TestServer.waitFor(() -> TestServer.rows(patrol) == 1));
        TestServer.row(patrol, 0).findViewById(R.id.tv_itemInspectionDetailEnd_detail).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HiddenDangerProgressDetailActivity.class.getName(), intent.getComponent().getClassName());
        HiddenDangerProgressDetailActivity detail = Robolectric.buildActivity(HiddenDangerProgressDetailActivity.class, intent).setup().get();
        // The progress page loads the hidden danger by the id it was given and shows its number.
        assertTrue(TestServer.waitFor(() -> "YH0002".equals(TestServer.text(detail, R.id.tv_number))));
    }

    /** The type and area pickers ask the server for that type's or area's equipment only. */
    @Test
    public void typeAndAreaFiltersNarrowTheList() throws Exception {
        pick(R.id.tv_material_type, "监控设备");
        assertTrue(TestServer.waitFor(() -> names().equals(list("南门摄像头"))));
        // The type goes back to 全部类型 first, so the area filter alone narrows the list to the two
        // 教学楼 rows.
        pick(R.id.tv_material_type, "全部类型");
        pick(R.id.tv_material_area, "教学楼");
        assertTrue(TestServer.waitFor(() -> names().equals(list("灭火器01", "消防栓03"))));
        assertEquals("教学楼", ((TextView) page.findViewById(R.id.tv_material_area)).getText().toString());
    }

    /** 添加 opens the form; a missing name or type is refused with the form's words; the saved record shows in the list. */
    @Test
    public void addedRecordShowsInTheList() throws Exception {
        page.findViewById(R.id.tv_material_add).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddMaterialActivity form = Robolectric.buildActivity(AddMaterialActivity.class, intent).setup().get();
        RecyclerView types = form.findViewById(R.id.rv_materialManagement_rv);
        assertTrue(TestServer.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3));
        // The count before saving, so the new record is the one at index before.
        int before = server.db.table("equipment").size();

        form.findViewById(R.id.sb_materialManagement_confirm).performClick();
        assertEquals("请输入物资名称", ShadowToast.getTextOfLatestToast());
        TestServer.settle(20);
        ((EditText) form.findViewById(R.id.et_materialManagement_name)).setText("灭火器09");
        form.findViewById(R.id.sb_materialManagement_confirm).performClick();
        assertEquals("请选择物资类型", ShadowToast.getTextOfLatestToast());
        TestServer.settle(20);

        // The first of the three types loads three attribute fields into the form, and the first
        // field is filled as the 规格型号 value.
        form.findViewById(R.id.ll_materialManagement_materialType).performClick();
        TestServer.settle(50);
        types.getChildAt(0).performClick();
        RecyclerView fields = form.findViewById(R.id.rv_materialManagement_materialDetail);
        TestServer.settle(50);
        assertEquals(3, fields.getChildCount());
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_itemMaterialTypeDetail2_input)).setText("MFZ/ABC8");
        ((EditText) form.findViewById(R.id.et_materialManagement_area)).setText("食堂");
        ((EditText) form.findViewById(R.id.et_materialManagement_position)).setText("操作间");
        // Ticking the box makes the saved record's fIsAutoCheck 1.
        form.findViewById(R.id.cb_materialManagement_needInspection).performClick();
        TestServer.settle(20);
        form.findViewById(R.id.sb_materialManagement_confirm).performClick();

        assertTrue(TestServer.waitFor(() -> server.db.table("equipment").size() == before + 1));
        JsonObject added = server.db.table("equipment").get(before);
        assertEquals("灭火器09", added.get("fName").getAsString());
        // Checks the type id the server stored for the first type chosen in the form.
        assertEquals("ET1", added.get("fTID").getAsString());
        assertEquals(1, added.get("fIsAutoCheck").getAsInt());
        assertTrue(added.get("fJSON").getAsString().contains("MFZ/ABC8"));
        // After saving, the form finishes and its refresh reloads this page's list, so the new
        // name shows up in it.
        assertTrue(TestServer.waitFor(form::isFinishing));
        assertTrue(TestServer.waitFor(() -> names().contains("灭火器09")));
    }

    /** A next page that does not come can be asked for again from its row, and then shows. */
    @Test
    public void failedNextPageIsAskedForAgainFromItsRow() throws Exception {
        // Ten copies of EQ1 under new ids make 13 rows. Page 1 shows 10 of them, so page 2 must
        // carry the other 3.
        for (int i = 0; i < 10; i++) {
            JsonObject row = server.db.find("equipment", "fID", "EQ1").deepCopy();
            row.addProperty("fID", "EQ1" + i);
            server.db.table("equipment").add(row);
        }
        String url = System.getProperty("safeheart.baseUrl");
        EventBus.getDefault().post(new CommondEvent("refresh_work")); // page 1 is asked for at once
        System.setProperty("safeheart.baseUrl", "http://127.0.0.1:1/api/"); // page 2 finds no server
        RecyclerView list = page.findViewById(R.id.rv_material_rv);
        TextView[] more = new TextView[1];
        assertTrue(TestServer.waitFor(() -> {
            // Scrolling to the end makes the adapter ask for page 2 and brings the load-more
            // footer into view. The footer is a TextView whose text shows that loading failed.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View last = list.getChildAt(list.getChildCount() - 1);
            more[0] = last instanceof TextView ? (TextView) last : null;
            return names().size() == 10 && more[0] != null && "加载失败，点击重试".equals(more[0].getText().toString());
        }));

        // The base URL is restored before the tap, so the retried page 2 reaches the server.
        System.setProperty("safeheart.baseUrl", url);
        more[0].performClick();
        // Thirteen means the retried page 2 added the remaining three rows to the ten already
        // shown.
        assertTrue(TestServer.waitFor(() -> names().size() == 13));
    }

    /** Picks a choice of a filter; the choices come with one of the page's first replies, so until then it tries again. */
    private void pick(int filter, String text) throws Exception {
        assertTrue(TestServer.waitFor(() -> {
            page.findViewById(filter).performClick();
            // Idling lets the popup show, so the latest popup window is the one just opened.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView rv = popup.getContentView().findViewById(R.id.rv_dialogList_list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (((TextView) rv.getChildAt(i)).getText().toString().equals(text)) {
                    rv.getChildAt(i).performClick();
                    return true;
                }
            }
            // Dismissing before the next try means each try opens a fresh popup built from the
            // current choices.
            popup.dismiss();
            return false;
        }));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // An adapter that is not yet set counts as an empty list, so waitFor can poll this before
        // the first reply arrives.
        RecyclerView.Adapter adapter = ((RecyclerView) page.findViewById(R.id.rv_material_rv)).getAdapter();
        if (adapter != null) {
            for (Object row : ((BaseQuickAdapter) adapter).getData()) {
                names.add(((GetEquipmentDetailBean.DataBean.EquipmentListBean) row).getFName());
            }
        }
        return names;
    }

    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }
}
