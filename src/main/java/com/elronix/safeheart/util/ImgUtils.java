/*
 * Saves a bitmap as a JPEG under the public Pictures/SafeHeart folder and reports it to the media
 * scanner. Returns false, logging the cause, when the folder can't be made or the write fails.
 */
package com.elronix.safeheart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImgUtils {

    /**
     * 把图片存成 JPEG 放进系统相册目录（Pictures/SafeHeart），并通知媒体库扫描；成功返回 true
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SafeHeart");
        // Folders are made only when missing; if that fails, the save stops with false.
        if (!dir.exists() && !dir.mkdirs()) {
            PrintUtil.printLog("创建相册目录失败：" + dir.getAbsolutePath());
            return false;
        }
        // The file is named by the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100; when compress returns false, the partial file is deleted and false
            // returned.
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            if (!isSuccess) {
                file.delete();
                return false;
            }
        } catch (IOException e) {
            PrintUtil.printLog(e.getMessage());
            file.delete();
            return false;
        } finally {
            // The stream is closed on every path; a close failure is only logged and does not
            // change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    PrintUtil.printLog(e.getMessage());
                }
            }
        }
        // 通知相册有新图片
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        // Reached only after a good write; scanning runs with no callback, so true does not mean
        // the gallery shows the image yet.
        return true;
    }
}
