package com.solnevio.installer.util;

import java.io.File;
import java.io.IOException;

/**
 * File operations that work on a file or a whole folder alike.
 */
public final class FileUtils {
    /**
     * Deletes the file, or the folder with everything in it. A missing or null path is left alone.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }

    /**
     * The size of the file, or of all the files in the folder tree.
     */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * The canonical form of path, or path itself when it cannot be resolved.
     */
    public static String resolvePath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }
}
