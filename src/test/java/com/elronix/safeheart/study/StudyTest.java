/*
 * Checks the study tab for U1. setUp hosts the tab fragment in a bare activity and waits for the
 * two unstudied items. The test opens the article and its attachment, then switches the tab to the
 * studied list. titles reads the adapter's data rather than its views, so rows off screen count
 * too. Before any adapter exists it returns an empty list, so waits can poll it from the start.
 * tearDown destroys the host first, then stops the server.
 */
package com.elronix.safeheart.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetLeaListBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.FileDisplayActivity;
import com.elronix.safeheart.ui.activity.StudyMsgActivity;
import com.elronix.safeheart.ui.fragment.StudyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The 学习园地 tab (fRoleType 1) for U1 of school S1: not yet studied ST1 (article), ST2 (test);
 * studied ST3, ST4.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    private ApiServer server;
    private View page;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        StudyFragment fragment = new StudyFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
        // Every test starts from these two unstudied items in this order, so later list
        // comparisons can be exact.
        assertTrue(TestServer.waitFor(() -> titles().equals(list("校园消防安全知识", "消防安全知识测试"))));
    }

    @After
    public void tearDown() {
        host.destroy();
        TestServer.stop(server);
    }

    /** An article opens with its text and attachment, the attachment downloads and opens, and the article counts as studied. */
    @Test
    public void articleIsReadAndMovesToStudied() throws Exception {
        RecyclerView rv = page.findViewById(R.id.rv_study_rv);
        // Row 0 is the article ST1.
        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudyMsgActivity.class.getName(), intent.getComponent().getClassName());
        StudyMsgActivity article = Robolectric.buildActivity(StudyMsgActivity.class, intent).setup().get();
        TextView title = article.findViewById(R.id.tv_studyMsg_title);
        // The title arriving shows the article's detail has loaded, so the content read next is
        // filled in too.
        assertTrue(TestServer.waitFor(() -> "校园消防安全知识".equals(title.getText().toString())));
        assertTrue(((TextView) article.findViewById(R.id.tv_studyMsg_content)).getText().toString().startsWith("发现火情立即拨打119"));

        RecyclerView files = article.findViewById(R.id.rv_studyMsg_rv);
        // Gives the attachment list time to load and lay out before its first child is tapped.
        TestServer.settle(50);
        files.getChildAt(0).performClick();
        assertTrue(TestServer.waitFor(() -> {
            // peek leaves the intent queued, so polling does not consume it. The wait covers the
            // download before the file screen starts.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && FileDisplayActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        // the article's "refresh_work" reloaded the tab: ST1 is now among the studied items
        assertTrue(TestServer.waitFor(() -> titles().equals(list("消防安全知识测试"))));
        // Switches the tab to the studied items. The article now comes first, ahead of the two
        // items studied before.
        page.findViewById(R.id.ctv_study_read).performClick();
        assertTrue(TestServer.waitFor(() -> titles().equals(list("校园消防安全知识", "防溺水安全须知", "交通安全知识测试"))));
    }

    private List<String> titles() {
        // Takes each row's title from the adapter data as GetLeaListBean rows; any other row type
        // would throw a ClassCastException.
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = ((RecyclerView) page.findViewById(R.id.rv_study_rv)).getAdapter();
        if (adapter != null) {
            for (Object row : ((BaseQuickAdapter) adapter).getData()) {
                titles.add(((GetLeaListBean.DataBean.PageListBean) row).getFTitle());
            }
        }
        return titles;
    }

    private static List<String> list(String... items) {
        // Arrays.asList gives a fixed-size list whose equals compares elements in order with any
        // List, such as the ArrayList from titles.
        return java.util.Arrays.asList(items);
    }
}
