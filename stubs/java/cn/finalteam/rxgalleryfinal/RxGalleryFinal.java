/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), the gallery picker no registry serves.
 * There is no one here to tick images in a picker screen, so openGallery() picks as a user who takes
 * the images shown first would: the images already selected that are still on the device, then the
 * newest images in the device's pictures folder (Environment.DIRECTORY_PICTURES on external storage,
 * with its sub-folders), up to maxSize. The result reaches the subscriber on the main thread.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

public class RxGalleryFinal {
    private final List<MediaBean> selected = new ArrayList<>();
    private int maxSize = 1;
    private RxBusResultDisposable<ImageMultipleResultEvent> subscriber;

    /**
     * The context is ignored here and never used; the library keeps it so that openGallery() can
     * start its picker screen from it.
     */
    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    /** The images shown as already ticked. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selected.clear();
        if (list != null) {
            selected.addAll(list);
        }
        return this;
    }

    /** Lists images (the only kind this picker lists). */
    public RxGalleryFinal image() {
        return this;
    }

    /** Several images may be picked, up to maxSize. */
    public RxGalleryFinal multiple() {
        // This does nothing here, so the result is always an ImageMultipleResultEvent; in the
        // library, a picker that is not set to multiple() lets one image be picked and delivers an
        // ImageRadioResultEvent instead.
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** No camera tile in the list (the stand-in shows none anyway). */
    public RxGalleryFinal hideCamera() {
        return this;
    }

    /** The loader of the thumbnails (the stand-in shows none). */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageMultipleResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        final List<MediaBean> result = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (MediaBean bean : selected) {
            String path = bean.getOriginalPath();
            if (result.size() < maxSize && path != null && new File(path).isFile() && !paths.contains(path)) {
                result.add(bean);
                paths.add(path);
            }
        }
        for (File file : picturesNewestFirst()) {
            if (result.size() >= maxSize) {
                break;
            }
            if (!paths.contains(file.getAbsolutePath())) {
                result.add(mediaBean(file));
                paths.add(file.getAbsolutePath());
            }
        }
        final RxBusResultDisposable<ImageMultipleResultEvent> target = subscriber;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNext(new ImageMultipleResultEvent(result));
            }
        });
    }

    /** The images of the pictures folder, the newest first, as a picker lists them. */
    private static List<File> picturesNewestFirst() {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    private static void collect(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else if (isImage(file)) {
                images.add(file);
            }
        }
    }

    private static MediaBean mediaBean(File file) {
        MediaBean bean = new MediaBean();
        bean.setOriginalPath(file.getAbsolutePath());
        return bean;
    }

    /** An image by the file's extension. */
    private static boolean isImage(File file) {
        return file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)");
    }
}
