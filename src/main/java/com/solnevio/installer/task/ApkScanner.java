/*
 * Runs on its own thread and lists one directory into an ApkFileInfo list, with subdirectories
 * first and then package files. It reports completion by sending a message with what 1000 and the
 * scanned path to the given handler. Callers should read getItems only after that message arrives,
 * because run clears and refills the list on the scanning thread.
 */
package com.solnevio.installer.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.model.ApkFileInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public final class ApkScanner extends Thread {
  private final Activity activity;
  private final Handler handler;
  private final String path;
  FilenameFilter apkFilter = new ApkFilter(this);
  /**
   * Live list returned by getItems and rebuilt by each run, so it holds the latest scan only.
   */
  private ArrayList apks;

  public ApkScanner(Activity activity, Handler handler, String path)
  {
    this.activity = activity;
    this.handler = handler;
    this.path = path;
    apks = new ArrayList();
  }

  // Accepts .apk, .zip and .zpk files, case-insensitively
  public static boolean isApkFile(String name)
  {
    return name.toLowerCase().endsWith(".apk") || name.toLowerCase().endsWith(".zip") || name.toLowerCase().endsWith(".zpk");
  }

  public final ArrayList getItems()
  {
    return this.apks;
  }

  // Lists the directory: subdirectories first, then package files; then notifies the handler
  public final void run()
  {
    String dirPath = this.path;
    this.apks.clear();
    File dir = new File(dirPath);
    // A missing path or a plain file returns without sending any message, so the handler is never
    // notified in those cases.
    if (!dir.exists())
      return;
    ArrayList dirs = new ArrayList();
    ArrayList files = new ArrayList();
    if (!dir.isDirectory())
      return;
    File[] children = dir.listFiles();
    // When listFiles returns null the message is still sent, with an empty list.
    if (children != null)
    {
      for (int i = 0; i < children.length; ++i)
      {
        File child = children[i];
        if (child.isDirectory())
        {
          dirs.add(new ApkFileInfo(child.getAbsolutePath()));
          continue;
        }
        // The suffix test works on the full path as well as on a bare name, because only the end
        // of the string is checked.
        if (isApkFile(child.getAbsolutePath()))
        {
          files.add(new ApkFileInfo(child.getAbsolutePath()));
        }
      }
      this.apks.addAll(dirs);
      this.apks.addAll(files);
    }
    Message message = new Message();
    message.obj = dirPath;
    message.what = 1000;
    this.handler.sendMessage(message);
  }
}
