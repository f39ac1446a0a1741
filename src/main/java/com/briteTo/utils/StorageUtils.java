/*
 * Checks whether external storage is mounted and measures the free space in the app's external
 * files directory.
 */
package com.briteTo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Provides file system storage related utilities.
 *
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Free bytes are available blocks times block size; for example, 1000 × 4096 gives 4,096,000.
     * Any exception, such as a null directory when storage is absent, leaves the result at -1.
     */
    public static long getAvailableStorageBytes(Context context) {
        long availableStorageBytes = -1;
        try {
            File file = context.getExternalFilesDir(null);
            StatFs stat = new StatFs(file.getAbsolutePath());
            long blockCount = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            availableStorageBytes = blockCount * blockSize;
        } catch (Exception e) {
        }
        return availableStorageBytes;
    }

    public static boolean isStorageMounted() {
        return isExternalStorageMounted();
    }
}
