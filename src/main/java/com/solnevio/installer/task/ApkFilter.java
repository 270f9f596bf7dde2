/*
 * Accepts a directory entry when its name ends in one of the package suffixes ApkScanner
 * recognises.
 */
package com.solnevio.installer.task;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFilter
  implements FilenameFilter
{
  final ApkScanner scanner;

  ApkFilter(ApkScanner scanner)
  {
    this.scanner = scanner;
  }

  public final boolean accept(File dir, String name)
  {
    return ApkScanner.isApkFile(name);
  }
}
