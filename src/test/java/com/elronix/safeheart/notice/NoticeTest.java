/*
 * Drives the notice list, detail and filter pages against the test server, signed in with the
 * 13800000001 account. openList builds the list page and waits for its first rows, and ids reads
 * the fNewsId values from the list adapter. The tests cover confirming an unread notice and
 * opening its PDF attachment, filtering by date and urgency, and opening a notice the server does
 * not have.
 */
package com.elronix.safeheart.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.adapter.NoticeListAdapter;
import com.elronix.safeheart.bean.GetNewsBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.FileDisplayActivity;
import com.elronix.safeheart.ui.activity.NoticeDetailActivity;
import com.elronix.safeheart.ui.activity.NoticeListActivity;
import com.elronix.safeheart.ui.fragment.NoticeContentFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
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

    private NoticeListActivity openList() throws InterruptedException {
        // Waits for at least one row, so callers never read the list before the first reply
        // arrives.
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(app, NoticeListActivity.class)).setup().get();
        assertTrue(TestServer.waitFor(() -> ids(list).size() > 0));
        return list;
    }

    private static List<String> ids(NoticeListActivity list) {
        List<String> ids = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.rv_noticeList_rv);
        // Returns an empty list while the adapter is missing or of another type, so waitFor can
        // keep polling.
        if (rv.getAdapter() instanceof NoticeListAdapter) {
            for (GetNewsBean.DataBean.TableBean row : ((NoticeListAdapter) rv.getAdapter()).getData()) {
                ids.add(row.getFNewsId());
            }
        }
        return ids;
    }

    /** An unconfirmed notice opened from the list is confirmed on the server, leaves the
     * unconfirmed tab, and its PDF attachment is downloaded and shown. */
    @Test
    public void readingANoticeConfirmsItAndOpensItsAttachment() throws Exception {
        NoticeListActivity list = openList();
        assertEquals("[N1, N2, N3, N4]", ids(list).toString());
        // The unconfirmed tab holds N1 and N3 only.
        list.findViewById(R.id.ctv_noticeList_unRead).performClick();
        assertTrue(TestServer.waitFor(() -> ids(list).toString().equals("[N1, N3]")));

        TestServer.row(list.findViewById(R.id.rv_noticeList_rv), 0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("N1", intent.getStringExtra("fNewsId"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        // Waits both for the attachment list and for the server's receiver row for N1 and U1 to
        // have fIsRead set to 1.
        assertTrue(TestServer.waitFor(() -> detail.findViewById(R.id.rv_dataDetail_accessory) != null
                && server.db.where("news_receivers", r -> "N1".equals(r.get("fNewsId").getAsString())
                && "U1".equals(r.get("fUserId").getAsString())).get(0).get("fIsRead").getAsInt() == 1));
        assertEquals("关于开展消防疏散演练的通知", ((TextView) detail.findViewById(R.id.tv_noticeContent_title)).getText().toString());
        assertEquals("紧急程度：紧急", ((TextView) detail.findViewById(R.id.tv_noticeContent_isUrgent)).getText().toString());
        // The count of users who confirmed includes the reader who just opened the notice.
        assertEquals("已确认收到：1", ((TextView) detail.findViewById(R.id.tv_dataDetail_receverPeopleNum)).getText().toString());

        // the first attachment is the PDF: downloaded, renamed after its name and type, then shown
        TestServer.row(detail.findViewById(R.id.rv_dataDetail_accessory), 0).performClick();
        Intent[] shown = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(FileDisplayActivity.class.getName(), shown[0].getComponent().getClassName());
        // The detail page passes the attachment's type as the extension and the downloaded file's
        // path to the viewer.
        assertEquals("pdf", shown[0].getStringExtra("extension"));
        File file = new File(shown[0].getStringExtra("path"));
        assertEquals("疏散路线图.pdf", file.getName());
        // The file holds the body the test server serves for this attachment.
        assertEquals("SafeHeart 附件 evacuation.pdf\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        list.findViewById(R.id.ctv_noticeList_unRead).performClick();
        // Once N1 has been read, the unconfirmed tab keeps only N3.
        assertTrue(TestServer.waitFor(() -> ids(list).toString().equals("[N3]")));
    }

    /** The filter starts on the last seven days up to today; a start picked earlier and "普通" are
     * kept when it is opened again. */
    @Test
    public void filterByDateRangeAndUrgency() throws Exception {
        NoticeListActivity list = openList();
        list.findViewById(R.id.tv_noticeList_filter).performClick();
        // Confirming without changes applies the default seven-day range and every urgency, which
        // leaves only N1.
        TestServer.popup().findViewById(R.id.sb_dialogNoticeFilter_confirm).performClick();
        assertTrue(TestServer.waitFor(() -> ids(list).toString().equals("[N1]")));
        // Advances the main looper a second before the filter is opened again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        list.findViewById(R.id.tv_noticeList_filter).performClick();
        View filter = TestServer.popup();
        // Picks 普通 and a start date ten days back, then confirms.
        filter.findViewById(R.id.ctv_dialogNoticeFilter_statusNormal).performClick();
        filter.findViewById(R.id.stv_dialogNoticeFilter_dateRangeStart).performClick();
        View datePopup = TestServer.popup();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -10);
        ((DatePicker) datePopup.findViewById(R.id.dp_dialogDate_picker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePopup.findViewById(R.id.tv_dialogDate_confirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        filter.findViewById(R.id.sb_dialogNoticeFilter_confirm).performClick();
        // N1 (yesterday) is urgent, N2 (nine days ago) is normal, N3/N4 are older than ten days
        assertTrue(TestServer.waitFor(() -> ids(list).toString().equals("[N2]")));
    }

    /** A notice the server no longer has, opened by the notice page's start, gets the server's
     * message and nothing is confirmed. */
    @Test
    public void unknownNoticeShowsTheServersMessage() throws Exception {
        // Opens the detail page through NoticeContentFragment.start with an id the server does not
        // have.
        TestServer.open(NoticeDetailActivity.class, a -> NoticeContentFragment.start(a, "N99"));
        assertTrue(TestServer.waitFor(() -> "未找到: fNewsId=N99".equals(ShadowToast.getTextOfLatestToast())));
        // No further page is opened for the missing notice.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
