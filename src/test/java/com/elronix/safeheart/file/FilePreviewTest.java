/*
 * Uploads a text file to the test server's object-storage endpoint with an HTTP PUT. It then opens
 * the preview screen on that URL and follows the hand-off to the display screen, which must show
 * the same UTF-8 text. A second preview, on a name that was never uploaded, must stay on the
 * preview screen and show a download-failed status.
 */
package com.elronix.safeheart.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.FileDisplayActivity;
import com.elronix.safeheart.ui.activity.FilePreviewActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An attachment URL is downloaded and then shown; one that can't be fetched says so. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Each preview gets the type "txt" and the name "notes.txt" whatever the URL, so only the URL
     * differs between the two cases.
     */
    private static FilePreviewActivity preview(String url) {
        return TestServer.open(FilePreviewActivity.class, a -> FilePreviewActivity.start(a, new FilePreviewBean(url, "txt", "notes.txt")));
    }

    @Test
    public void downloadedTextIsShownAndAMissingFileSaysDownloadFailed() throws Exception {
        String url = server.ossUrl() + "/safeheart/file/notes.txt";
        // The file is written straight to the storage endpoint over HTTP, not through the app, so
        // the app only ever downloads it.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("一楼灭火器已更换".getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 response means the upload failed, and the preview assertions below would test
        // nothing.
        assertEquals(200, put.getResponseCode());

        FilePreviewActivity preview = preview(url);
        // The preview screen finishes itself once the download is done, and starts
        // FileDisplayActivity.
        assertTrue(TestServer.waitFor(preview::isFinishing));
        Intent shown = shadowOf(preview).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), shown.getComponent().getClassName());
        // The display screen is built from the exact Intent the preview started, so its extras
        // alone decide what is shown.
        FileDisplayActivity display = Robolectric.buildActivity(FileDisplayActivity.class, shown).setup().get();
        assertEquals("一楼灭火器已更换", ((TextView) display.findViewById(R.id.tv_fileDisplay_content)).getText().toString());

        // gone.txt was never uploaded, so this download fails and the screen stays open with its
        // status text.
        FilePreviewActivity missing = preview(server.ossUrl() + "/safeheart/file/gone.txt");
        TextView status = missing.findViewById(R.id.tv_filePreview_status);
        assertTrue(TestServer.waitFor(() -> "下载失败".equals(status.getText().toString())));
    }
}
