/*
 * Writes files into the two folders under external storage that tab 0 and tab 1 read, opens the
 * file picker and inspects each tab's adapter data and the selection summary. Each file gets a
 * chosen size and modification time, so both the ordering and the total size can be checked. A
 * subfolder is also created, to show that directories are not listed. Selections are counted
 * across both tabs against a cap of six, which the send button shows as count/6.
 */
package com.elronix.safeheart.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ConvertUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.adapter.SelectFileAdapter;
import com.elronix.safeheart.adapter.TabViewPagerAdapter;
import com.elronix.safeheart.ui.activity.SelectFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pick files that WeChat (tab 0) and QQ (tab 1) received. */
@RunWith(RobolectricTestRunner.class)
public class SelectFileTest {
    /**
     * Both paths are relative to the external storage directory; put joins them to it.
     */
    private static final String WECHAT = "tencent/MicroMsg/Download";
    private static final String QQ = "tencent/QQfile_recv";

    /**
     * Writes size zero bytes, so the file length is exactly size, after creating the parent
     * folders. The modification time is set after the stream is closed, because the write itself
     * would otherwise leave the current time.
     */
    private static void put(String dir, String name, int size, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
    }

    private static SelectFileActivity open() throws Exception {
        SelectFileActivity activity = TestServer.open(SelectFileActivity.class, SelectFileActivity::start);
        // Both tab lists are filled asynchronously; the picker can only be used once each
        // RecyclerView has an adapter.
        assertTrue(TestServer.waitFor(() -> list(activity, 0).getAdapter() != null && list(activity, 1).getAdapter() != null));
        return activity;
    }

    private static RecyclerView list(SelectFileActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vp_selectFile_vp);
        // The pager's adapter holds one RecyclerView per tab, fetched by index.
        return ((TabViewPagerAdapter) pager.getAdapter()).getViewContentRecyclearView(tab);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's backing File list rather than the laid-out rows, so the order is the
        // adapter's own.
        for (File f : ((SelectFileAdapter) rv.getAdapter()).getData()) {
            names.add(f.getName());
        }
        return names;
    }

    @Test
    public void listsBothFoldersNewestFirstAndAddsUpTheSelection() throws Exception {
        put(WECHAT, "old.txt", 100, 1_000_000L);
        put(WECHAT, "new.pdf", 300, 2_000_000L);
        new File(Environment.getExternalStorageDirectory(), WECHAT + "/folder").mkdirs();
        put(QQ, "plan.docx", 200, 1_500_000L);
        SelectFileActivity activity = open();
        // new.pdf (modified at 2,000,000) comes before old.txt (1,000,000), and the folder entry
        // is absent.
        assertEquals("[new.pdf, old.txt]", names(list(activity, 0)).toString());
        assertEquals("[plan.docx]", names(list(activity, 1)).toString());

        TestServer.row(list(activity, 0), 0).performClick();
        TestServer.row(list(activity, 1), 0).performClick();
        assertTrue(((CompoundButton) TestServer.row(list(activity, 0), 0).findViewById(R.id.rb_itemSelectFile_select)).isChecked());
        // 300 bytes from new.pdf plus 200 from plan.docx make 500, formatted the same way the
        // screen formats it.
        assertEquals("已选择:" + ConvertUtils.byte2FitMemorySize(500), TestServer.text(activity, R.id.tv_selectFile_totalSize));
        assertEquals("发送2/6", TestServer.text(activity, R.id.sb_selectFile_fileNum));

        // Clicking a chosen row again deselects it: 500 − 300 leaves 200, and the count drops to
        // 1.
        TestServer.row(list(activity, 0), 0).performClick();
        assertEquals("已选择:" + ConvertUtils.byte2FitMemorySize(200), TestServer.text(activity, R.id.tv_selectFile_totalSize));
        assertEquals("发送1/6", TestServer.text(activity, R.id.sb_selectFile_fileNum));
    }

    @Test
    public void atMostSixFilesAcrossBothTabs() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Adding i gives each of the six files its own modification time.
            put(WECHAT, "w" + i + ".txt", 10, 1_000_000L + i);
        }
        put(QQ, "q.txt", 10, 1_000_000L);
        SelectFileActivity activity = open();
        for (int i = 0; i < 6; i++) {
            TestServer.row(list(activity, 0), i).performClick();
        }
        // This seventh pick, on the other tab, is over the cap, so the count stays at 6/6.
        TestServer.row(list(activity, 1), 0).performClick();
        assertEquals("发送6/6", TestServer.text(activity, R.id.sb_selectFile_fileNum));

        // Freeing a slot on tab 0 lets the refused QQ file be picked: 6 − 1 + 1 keeps the count at
        // 6, now with the QQ row checked.
        TestServer.row(list(activity, 0), 0).performClick();
        TestServer.row(list(activity, 1), 0).performClick();
        assertEquals("发送6/6", TestServer.text(activity, R.id.sb_selectFile_fileNum));
        assertTrue(((CompoundButton) TestServer.row(list(activity, 1), 0).findViewById(R.id.rb_itemSelectFile_select)).isChecked());
    }
}
