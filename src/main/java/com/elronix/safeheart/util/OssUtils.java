/*
 * Uploads local files to OSS through RxJava and converts PCM recordings to WAV. Each public upload
 * method wraps the private upload, which names the object, gets the shared cached client and
 * returns the file's URL. The list variants chain uploads with concatMap, so files go one at a
 * time, in list order, and the first failure stops the rest. The client and the endpoint it was
 * built for are static state, rebuilt under a lock when the endpoint setting changes. pcmToWave
 * stands apart from the upload path and prefixes the raw samples with a 44-byte header.
 */
package com.elronix.safeheart.util;

import android.content.Context;
import android.os.Environment;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSConstants;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.elronix.safeheart.ui.activity.RiskDetailActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 阿里云 OSS 上传: photos, audio and files go to the OSS bucket, and the callers get each file's URL
 * to hand to the API. The endpoint comes from the system property safeheart.ossEndpoint; a file is
 * then found at endpoint + "/" + its object key (dir + a new name + the file's extension).
 * Also the recording files of the speech input, and their PCM to WAV conversion.
 */
public class OssUtils {
    /** 录音原始数据 (PCM, 16 kHz, 16 bit, mono). */
    public static final String ORIGINAL_RECORD_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/safeheart_record.pcm";
    /** 转换后的录音 (WAV). */
    public static final String CONVERT_RECORD_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/safeheart_record.wav";

    private static final String BUCKET_NAME = "safexin";
    private static final String ACCESS_KEY_ID = "SAFEHEART_APP";
    private static final String ACCESS_KEY_SECRET = "SAFEHEART_APP_SECRET";

    /**
     * The audio format written into the WAV header; it must match how the PCM was recorded, or
     * playback runs at the wrong speed or pitch.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * Cached client, built lazily by client() and shared by all uploads; ossEndpoint records which
     * endpoint it was built for.
     */
    private static OSS oss;
    private static String ossEndpoint;

    /**
     * Uploads the files one after another; emits each file's URL on the main thread, in the order
     * of the list. A failed upload ends the stream with the error.
     */
    public static Observable<String> asyncTaskUploadMultipleFile(final Context context, List<String> localPaths,
                                                                 final String dir) {
        // The list is copied, so changes the caller makes afterwards don't alter what gets
        // uploaded; an empty list completes without emitting. concatMap subscribes to the next
        // upload only after the previous one completes, which keeps the URLs in list order.
        return Observable.fromIterable(new ArrayList<>(localPaths))
                .concatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final String path) {
                        return upload(context, path, dir);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads each wrap's compressed file in turn, as asyncTaskUploadMultipleFile does; emits the
     * wrap with its uploadPath set to the file's URL, on the main thread, in the order of the list.
     */
    public static Observable<RiskDetailActivity.WrapUploadBean> asyncTaskUploadMultipleFile1(final Context context,
            List<RiskDetailActivity.WrapUploadBean> beans, final String dir) {
        // Same chaining as above; each bean is changed in place on the io thread, so the caller's
        // object carries the URL before the emission reaches the main thread.
        return Observable.fromIterable(new ArrayList<>(beans))
                .concatMap(new Function<RiskDetailActivity.WrapUploadBean, ObservableSource<RiskDetailActivity.WrapUploadBean>>() {
                    @Override
                    public ObservableSource<RiskDetailActivity.WrapUploadBean> apply(final RiskDetailActivity.WrapUploadBean bean) {
                        return upload(context, bean.getCompressPath(), dir)
                                .map(new Function<String, RiskDetailActivity.WrapUploadBean>() {
                                    @Override
                                    public RiskDetailActivity.WrapUploadBean apply(String url) {
                                        bean.setUploadPath(url);
                                        return bean;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads one file (a recording); emits its URL on the main thread.
     */
    public static Observable<String> asyncTaskUploadRadioFile(Context context, String filePath, String dir) {
        // subscribeOn reaches the fromCallable inside upload, so the blocking put runs on an io
        // thread.
        return upload(context, filePath, dir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<String> upload(final Context context, final String localPath, final String dir) {
        // fromCallable defers the work until subscription, and any exception thrown inside,
        // including a failed putObject, becomes the stream's onError.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // dir is prefixed exactly as given, so it needs its own trailing "/" to act as a
                // folder; e.g. dir "risk/" and "/sdcard/a.jpg" give "risk/" + 32 hex characters +
                // ".jpg". The dashless random UUID keeps names distinct across uploads.
                String objectKey = dir + UUID.randomUUID().toString().replace("-", "") + extension(localPath);
                // Read on every upload, so a changed property applies from the next upload on.
                String endpoint = endpoint();
                // putObject is the synchronous call: it blocks the subscribing thread until the
                // upload finishes or throws.
                client(context, endpoint).putObject(new PutObjectRequest(BUCKET_NAME, objectKey, localPath));
                PrintUtil.printLog("上传成功:" + objectKey);
                return endpoint + "/" + objectKey;
            }
        });
    }

    private static String endpoint() {
        String endpoint = System.getProperty("safeheart.ossEndpoint", OSSConstants.DEFAULT_OSS_ENDPOINT);
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        return endpoint;
    }

    /** The client of the endpoint, made again when the endpoint setting changed. */
    private static synchronized OSS client(Context context, String endpoint) {
        // Rebuilt on the first call and whenever the endpoint differs from the cached client's;
        // synchronized keeps concurrent uploads from building two clients at once.
        if (oss == null || !endpoint.equals(ossEndpoint)) {
            ClientConfiguration conf = new ClientConfiguration();
            // Sent as the Host header when the endpoint is an IP address.
            conf.setIpWithHeader(URI.create(endpoint).getAuthority());
            // The application context is passed so the long-lived static client holds no Activity.
            oss = new OSSClient(context.getApplicationContext(), endpoint,
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
            ossEndpoint = endpoint;
        }
        return oss;
    }

    /** ".jpg" of "/a/b.jpg"; "" for a file name without extension. */
    private static String extension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the file name's last dot counts, so "/a/b.tar.gz" gives ".gz" and a dot in a
        // directory, as in "/a.b/c", gives "".
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * PCM 转 WAV: writes the recording with a WAV header (16 kHz, 16 bit, mono) before its samples.
     */
    public static void pcmToWave(String inFilename, String outFilename) throws IOException {
        // Length of the raw data, taken before copying; it fills both size fields of the header.
        long dataLength = new File(inFilename).length();
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        try (InputStream in = new FileInputStream(inFilename);
             DataOutputStream out = new DataOutputStream(new FileOutputStream(outFilename))) {
            out.writeBytes("RIFF");
            // WAV fields are little-endian while DataOutputStream writes big-endian, hence
            // reverseBytes on every number. The RIFF size is the data plus the 36 header bytes
            // after this field (44 − 8).
            out.writeInt(Integer.reverseBytes((int) (dataLength + 36)));
            out.writeBytes("WAVE");
            out.writeBytes("fmt ");
            // An fmt chunk of 16 bytes, then format 1 for uncompressed PCM.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) CHANNELS));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(byteRate));
            // Block align, the bytes per sample frame: 1 × 16 / 8 = 2.
            out.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
            out.writeShort(Short.reverseBytes((short) BITS_PER_SAMPLE));
            out.writeBytes("data");
            // Size of the data chunk; the samples follow, copied unchanged.
            out.writeInt(Integer.reverseBytes((int) dataLength));
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read returns -1; try-with-resources closes both streams
            // even when a write fails.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
