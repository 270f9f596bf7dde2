/*
 * Builds the data-file list on a background thread. It takes each data-file entry from the
 * application, joins its path onto the external storage root, and keeps only files that exist.
 * Each kept file becomes an ApkItem with its size and installed-app info. The thread then sends
 * message 100 so the fragment refreshes.
 */
package com.solnevio.installer.myapps;

import android.os.Environment;

import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.model.DataFileEntry;
import com.solnevio.installer.util.ApkUtil;
import com.solnevio.installer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

final class DataScanThread extends Thread {

    final MyDataFragment fragment;

    DataScanThread(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // 根据数据库解析结果，组成实体添加到列表
        ArrayList dataFiles = fragment.app.getDataFileEntries();
        for (DataFileEntry entry : (ArrayList<DataFileEntry>) dataFiles) {

            // entry.path is appended straight after the root with no separator added, so it must
            // start with one: "/data/x" gives "<root>/data/x".
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + entry.path);

            if (file.exists()) {
                ApkItem item = new ApkItem();
                item.packageName = entry.packageName;
                item.path = Environment.getExternalStorageDirectory().getAbsolutePath() + entry.path;
                item.appName = entry.name;
                item.dataFile = true;
                item.inStorageRoot = true;
                item.size = FileUtils.getFileSize(new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + entry.path));

                ApkUtil.loadInstalledInfo(fragment.getActivity(), item, true);
                fragment.items.add(item);
            }
        }

        // Sent even when no entry matched, so the fragment leaves its loading state and can show
        // the empty view.
        fragment.handler.sendEmptyMessage(100);
    }
}
