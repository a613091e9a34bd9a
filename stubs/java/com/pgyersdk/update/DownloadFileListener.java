/*
 * Stand-in for the Pgyer SDK's DownloadFileListener (com.pgyersdk.update), which no registry serves:
 * told the progress (percent in integers[0]) and the outcome of a download.
 */
package com.pgyersdk.update;

import android.net.Uri;

public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(Uri uri);

    void onProgressUpdate(Integer... integers);
}
