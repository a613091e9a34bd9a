/*
 * Checks the message tab and its per-category lists against the server's messages table. Every
 * test signs in first; openTab hosts MsgFragment in a bare FragmentActivity and waits for its
 * categories. The tests then open a category and check that the tab's unread count drops, that the
 * server's fRead flags change only for that category, and what each message row offers.
 */
package com.elronix.safeheart.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.adapter.MessageAdapter;
import com.elronix.safeheart.adapter.MessageCategoryAdapter;
import com.elronix.safeheart.bean.MessageCategoryBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.activity.MsgListActivity;
import com.elronix.safeheart.ui.fragment.MsgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The message tab, hosted as MainActivity hosts it: a fragment of a FragmentActivity. */
    private RecyclerView openTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its RecyclerView exists before
        // findViewById runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv_fgMessage_rv);
        // The adapter type changes only once categories have loaded, so this waits for the first
        // load.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() instanceof MessageCategoryAdapter));
        return rv;
    }

    private static int unread(RecyclerView rv, int position) {
        // Reads the count held by the tab's adapter; it changes only when the tab reloads. The
        // casts fail if the adapter is not yet a MessageCategoryAdapter.
        return ((MessageCategoryBean.DataBean.TableBean) ((MessageCategoryAdapter) rv.getAdapter()).getItem(position)).getFUnReadCount();
    }

    /** The hazard category's unread message is listed, marked read on opening (the tab's count
     * drops to 0) and its "查看详情" opens the hazard it names. */
    @Test
    public void openingACategoryReadsItsMessages() throws Exception {
        RecyclerView tab = openTab();
        assertEquals(2, tab.getAdapter().getItemCount());
        assertEquals(1, unread(tab, 0));
        assertEquals(1, unread(tab, 1));

        // Row 1 is the hazard category, fMsgType 1.
        TestServer.row(tab, 1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("fMsgType", -1));
        assertTrue(intent.getBooleanExtra("hasUnRead", false));
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_msgList_rv);
        // Both conditions are polled because the list loads and the tab refreshes separately after
        // the category is opened.
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() instanceof MessageAdapter && unread(tab, 1) == 0));
        assertEquals("隐患消息", ((TextView) list.findViewById(R.id.tv_msgList_title)).getText().toString());
        assertTrue(server.db.find("messages", "fMsgId", "M2").get("fRead").getAsBoolean());
        // M4 stays unread and category 0 still counts 1, so only the opened category's messages
        // are marked read.
        assertFalse(server.db.find("messages", "fMsgId", "M4").get("fRead").getAsBoolean());
        assertEquals(1, unread(tab, 0));
        assertEquals("您有一条隐患待整改：教学楼三楼消防栓箱门损坏", ((MessageAdapter) rv.getAdapter()).getItem(0).getFMsgInfo());

        // The button sits inside row 0; clicking the row itself is not what opens the hazard.
        TestServer.row(rv, 0).findViewById(R.id.tv_itemProjectProgress_check).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(HiddenDangerProgressDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H2", detail.getStringExtra("fHiddenDangerId"));
    }

    /** System messages have no detail to open: their rows hide "查看详情". */
    @Test
    public void systemMessagesHaveNoDetail() throws Exception {
        RecyclerView tab = openTab();
        // Row 0 is the system category.
        TestServer.row(tab, 0).performClick();
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_msgList_rv);
        assertTrue(TestServer.waitFor(() -> rv.getAdapter() instanceof MessageAdapter && unread(tab, 0) == 0));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, TestServer.row(rv, 0).findViewById(R.id.tv_itemProjectProgress_check).getVisibility());
    }
}
