/*
 * Measures and clears the internal cache folder and the external one, the latter only while
 * external storage reports MEDIA_MOUNTED. Both public methods walk the folders recursively:
 * getFolderSize sums file lengths and getFormatSize turns the total into display text, while
 * deleteContents removes children depth-first.
 */
package com.calrobex.edangjian.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal, and external when mounted).
 */
public class DataCleanUtils {

    /**
     * Total size with two decimals and a unit, e.g. "0.00KB", "12.34KB", "1.50MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getFolderSize returns 0 for a null folder, so a missing external cache adds nothing.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null on an I/O error, and then nothing here is deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The child is emptied first because File.delete fails on a directory that still holds
            // entries.
            deleteContents(child);
            child.delete();
        }
    }

    private static String getFormatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Always starts in KB: 512 bytes gives "0.50KB". Dividing by 1024 always terminates, so
        // divide without a scale cannot throw.
        BigDecimal value = new BigDecimal(bytes).divide(new BigDecimal(1024));
        int unit = 0;
        // Example: 1572864 bytes is 1536 KB, one division gives 1.5 and "1.50MB". TB is the last
        // unit, so larger values stay in TB.
        while (value.compareTo(new BigDecimal(1024)) >= 0 && unit < units.length - 1) {
            value = value.divide(new BigDecimal(1024));
            unit++;
        }
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
