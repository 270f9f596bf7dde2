/*
 * Builds paths under solnevio/installer on external storage, creating the download or tmp
 * directory first when it is missing.
 */
package com.solnevio.installer.c;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
    public static String getDownloadApkPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "solnevio" + File.separator + "installer" + File.separator + "download" + File.separator;
        File file = new File(path);
        if(!file.exists()) {
            file.mkdirs();
        }
        // Only the directory is created here; the returned youxia.apk path names a file that may
        // not exist yet.
        return file.getAbsolutePath() + File.separator + "youxia.apk";
    }

    public static String getTempDirPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "solnevio" + File.separator + "installer" + File.separator + "tmp" + File.separator;
        File file = new File(path);
        if(!file.exists()) {
            file.mkdirs();
        }
        // Returns the directory itself, without a trailing separator, unlike the download path
        // above.
        return file.getAbsolutePath();
    }
}
