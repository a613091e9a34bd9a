/*
 * Stand-in for Luban (top.zibin.luban), which no registry serves: compresses images. get() writes
 * one new JPEG per given path, in the same order, into the app's cache folder "luban": the image
 * is decoded scaled down to at most 1280 px on its longer side and re-encoded at quality 60. A file
 * that does not decode as an image is copied as it is. The given files are never touched.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public List<File> get() throws IOException {
            File dir = new File(context.getCacheDir(), "luban");
            if (!dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot make " + dir);
            }
            List<File> out = new ArrayList<>();
            for (String path : paths) {
                out.add(compress(new File(path), dir));
            }
            return out;
        }

        private static File compress(File source, File dir) throws IOException {
            if (!source.isFile()) {
                throw new IOException("no such image: " + source);
            }
            // Every readable image is re-encoded here whatever its size, while Luban by default
            // returns a file of 100 KB or less as the original File, uncompressed.
            File target = File.createTempFile("luban_", ".jpg", dir);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(source, bounds);
            Bitmap bitmap = null;
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                bitmap = decode(source, options);
            }
            if (bitmap == null) {
                copy(source, target);
                return target;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            try (OutputStream os = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private static void copy(File from, File to) throws IOException {
            try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
            }
        }
    }
}
