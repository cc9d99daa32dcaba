package com.mivano.xiaohebang.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's stored files.
 */
public class DataCleanManager {

    /** Empties the app's files directory (getFilesDir). */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }
}
