/*
 * Stand-in for RxGalleryFinal's RxGalleryFinalApi (cn.finalteam.rxgalleryfinal), the camera entry of
 * the gallery picker no registry serves. There is no camera here, so openZKCamera() shoots a plain
 * picture itself: a grey JPEG at fileImagePath, a new file in the device's pictures folder. As from
 * a camera app, the result then comes back to the caller's onActivityResult on the main thread, with
 * request code 19001 (TAKE_IMAGE_REQUEST_CODE) and RESULT_OK; a support Fragment gets it in its own
 * onActivityResult.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

public class RxGalleryFinalApi {
    private static final int TAKE_IMAGE_REQUEST_CODE = 19001;

    /** The file of the last photo taken. */
    public static File fileImagePath;

    /** Takes a photo for an Activity or a support Fragment; 0 when taken, -1 when not. */
    public static int openZKCamera(final Object caller) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        fileImagePath = new File(dir, name);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        try (OutputStream out = new FileOutputStream(fileImagePath)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("RxGalleryFinalApi", "photo not written", e);
            return -1;
        } finally {
            picture.recycle();
        }
        final Intent data = new Intent().setData(Uri.fromFile(fileImagePath));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(caller, data);
            }
        });
        return 0;
    }

    private static void deliver(Object caller, Intent data) {
        if (caller instanceof Fragment) {
            ((Fragment) caller).onActivityResult(TAKE_IMAGE_REQUEST_CODE, Activity.RESULT_OK, data);
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(caller, TAKE_IMAGE_REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            Log.e("RxGalleryFinalApi", "photo result not delivered", e);
        }
    }

    /** Has the media scanner take in the last photo, then tells its path on the main thread. */
    public static void openZKCameraForResult(Activity activity, final MediaScanner.ScanCallback callback) {
        final String path = fileImagePath.getAbsolutePath();
        final Handler main = new Handler(Looper.getMainLooper());
        MediaScannerConnection.scanFile(activity, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scanned, Uri uri) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onScanCompleted(new String[]{path});
                            }
                        });
                    }
                });
    }
}
