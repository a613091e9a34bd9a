/*
 * Small helpers to delete a file and to rename one in place.
 */
package com.elronix.safeheart.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 本地文件工具
 */
public class FileUtil {

    /**
     * 删除一个文件，文件不存在时什么也不做
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted; directories and missing paths are left alone, and the
        // result of delete is ignored.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 在原目录下把文件改名为 newName（同名文件先删掉），返回改名后的文件；改名失败返回原文件
     */
    public static File rename2(File file, String newName) {
        File newFile = new File(file.getParentFile(), newName);
        // A rename to the same path returns the file unchanged, so the next step can't delete it.
        if (newFile.getAbsolutePath().equals(file.getAbsolutePath())) {
            return file;
        }
        if (newFile.exists()) {
            newFile.delete();
        }
        // Example: renaming a.tmp to a.pcm returns the new File; if renameTo fails, the original
        // File comes back.
        return file.renameTo(newFile) ? newFile : file;
    }
}
