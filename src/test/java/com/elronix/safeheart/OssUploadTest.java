package com.elronix.safeheart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.util.OssUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void uploadedPhotoIsReadBackFromItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        byte[] bytes = "隐患照片 bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);

        TestObserver<String> urls = OssUtils.asyncTaskUploadMultipleFile(app,
                Collections.singletonList(photo.getPath()), "image/safexin-school/").test();
        for (int i = 0; i < 500 && urls.valueCount() == 0 && urls.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        urls.assertNoErrors();
        assertEquals(1, urls.valueCount());

        HttpURLConnection get = (HttpURLConnection) new URL(urls.values().get(0)).openConnection();
        assertEquals(200, get.getResponseCode());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = get.getInputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                read.write(buffer, 0, n);
            }
        }
        assertArrayEquals(bytes, read.toByteArray());
    }
}
