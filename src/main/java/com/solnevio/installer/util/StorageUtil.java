/*
 * Storage helpers: a readable size formatter plus free and total byte counts for external storage
 * and for the system partition, read with StatFs. The static block fixes the external root, with a
 * trailing slash, when the class loads, and testDir sits under it. Each StatFs method multiplies a
 * block count by the block size and returns 0 if StatFs throws a RuntimeException.
 */
package com.solnevio.installer.util;

import android.os.Environment;
import android.os.StatFs;

import java.math.BigDecimal;

public final class StorageUtil {
    /**
     * Read once when the class loads, so a later change of the external storage path is not seen
     * here.
     */
    private static final String externalRoot;

    public static final String testDir;


    static {
        externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/";
        testDir = externalRoot + "testDM/";
    }

    public static String formatSize(long size) {
        return formatSizeString(size + "");
    }

    /**
     * Values up to 1024, negatives included, come back bare with no unit, so 1024 prints as
     * "1024". Values from 1025 to just under 1 MiB are divided by 1024, rounded half-up to two
     * places and given K, so 1536 gives 1.50K. The M and G bands work the same way. 1 TiB and
     * above returns one fixed fallback text, and input that is not a long returns the other.
     */
    public static String formatSizeString(String size) {
        String resultText = "未知";
        try {
            long temp = Long.parseLong(size);
            if (temp <= 1024) {
                resultText = temp + "";
            } else if (temp >= (1024) && temp < (1024 * 1024)) {
                BigDecimal result = new BigDecimal(temp / 1024.0);
                result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
                resultText = "" + result + "K";
            } else if (temp >= (1024 * 1024) && temp < (1024 * 1024 * 1024)) {
                // 2621440 / 1048576 is 2.5, which setScale turns into 2.50, so the result is
                // 2.50M.
                BigDecimal result = new BigDecimal(temp / (1024.0 * 1024.0));
                result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
                resultText = "" + result + "M";
            } else if (temp >= (1024 * 1024 * 1024)
                    && temp < (1024L * 1024L * 1024L * 1024L)) {
                BigDecimal result = new BigDecimal(temp / (1024.0 * 1024.0 * 1024.0));
                result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
                resultText = "" + result + "G";
            } else {
                resultText = "太大";
            }
        } catch (Exception e) {
        }
        return resultText;// 大小
    }


    public static boolean isExternalMounted() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    public static long getExternalAvailableBytes() {
        long freeBytes = 0L;
        String path = Environment.getExternalStorageDirectory().toString();
        try {
            StatFs stats = new StatFs(path);
            // Both factors are held in longs before the multiply, so the product of two int
            // getters cannot overflow int.
            long availableBlockCount = stats.getAvailableBlocks();// 可用磁盘块的个数
            long blockSize = stats.getBlockSize();// 块的大小
            freeBytes = availableBlockCount * blockSize;
        } catch (RuntimeException e) {
        }
        return freeBytes;
    }

    public static long getExternalTotalBytes() {
        long totalByte = 0L;
        String path = Environment.getExternalStorageDirectory().toString();
        try {
            StatFs stats = new StatFs(path);
            long totalBlockCount = stats.getBlockCount();// 磁盘块的总数
            long blockSize = stats.getBlockSize();// 块的大小
            totalByte = totalBlockCount * blockSize;
        } catch (RuntimeException e) {
        }
        return totalByte;
    }

    public static long getSystemAvailableBytes() {
        long freeBytes = 0L;
        // getRootDirectory is the system partition, not external storage.
        String path = Environment.getRootDirectory().toString();
        try {
            StatFs stats = new StatFs(path);
            long availableBlockCount = stats.getAvailableBlocks();// 可用磁盘块的个数
            long blockSize = stats.getBlockSize();// 块的大小
            freeBytes = availableBlockCount * blockSize;
        } catch (RuntimeException e) {
        }
        return freeBytes;
    }

    public static long getSystemTotalBytes() {
        long totalByte = 0L;
        String path = Environment.getRootDirectory().toString();
        try {
            StatFs stats = new StatFs(path);
            long totalBlockCount = stats.getBlockCount();// 磁盘块的总数
            long blockSize = stats.getBlockSize();// 块的大小
            totalByte = totalBlockCount * blockSize;
        } catch (RuntimeException e) {
        }
        return totalByte;
    }
}
