/*
 * Stand-in for the Pgyer SDK's PgyUpdateManager (com.pgyersdk.update), which no registry serves. The
 * Pgyer update server can't be reached here, so the update check that register() starts reports no
 * new version. unRegister() forgets the listeners. downLoadApk(url), which the app also uses for attachments, really downloads the URL
 * over HTTP into the device's Download folder, reporting the percent done, then the file's Uri or the
 * failure, on the main thread to the listener last registered.
 */
package com.pgyersdk.update;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PgyUpdateManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static DownloadFileListener downloadListener;
    private static boolean deleteHistoryApk;

    public static class Builder {
        private UpdateManagerListener updateManagerListener;
        private DownloadFileListener downloadFileListener;
        private boolean deleteHistroyApk;

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            this.downloadFileListener = listener;
            return this;
        }

        public Builder setDeleteHistroyApk(boolean delete) {
            this.deleteHistroyApk = delete;
            return this;
        }

        /** Keeps the listeners and checks for a new version. */
        public void register() {
            downloadListener = downloadFileListener;
            deleteHistoryApk = deleteHistroyApk;
            final UpdateManagerListener listener = updateManagerListener;
            if (listener != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNoUpdateAvailable();
                    }
                });
            }
        }
    }

    public static void unRegister() {
        downloadListener = null;
    }

    /** Downloads the URL on a thread of its own. */
    public static void downLoadApk(final String url) {
        final boolean deleteOld = deleteHistoryApk;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, deleteOld);
            }
        }, "pgy-download").start();
    }

    private static void download(String url, boolean deleteOld) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        if (deleteOld) {
            File[] old = dir.listFiles();
            if (old != null) {
                for (File f : old) {
                    if (f.getName().toLowerCase().endsWith(".apk")) {
                        f.delete();
                    }
                }
            }
        }
        File file = new File(dir, fileName(url));
        HttpURLConnection connection = null;
        try {
            // characters a URL may not hold (a file's Chinese name) are sent percent-encoded
            connection = (HttpURLConnection) new URL(Uri.encode(url, ":/?#[]@!$&'()*+,;=%")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        progress(percent);
                    }
                }
            }
            if (percent != 100) {
                progress(100);
            }
            final Uri uri = Uri.fromFile(file);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadListener != null) {
                        downloadListener.downloadSuccessful(uri);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            file.delete();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadListener != null) {
                        downloadListener.downloadFailed();
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void progress(final int percent) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onProgressUpdate(percent);
                }
            }
        });
    }

    /** The file keeps the last segment of the URL's path as its name. */
    private static String fileName(String url) {
        String path = Uri.parse(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
