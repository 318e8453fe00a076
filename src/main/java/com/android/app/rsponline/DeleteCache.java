package com.android.app.rsponline;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folder, which the system makes again when it is next asked for.
 */
public class DeleteCache {

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static void deleteDir(File file) {
        // Children go first because File.delete fails on a folder that is not empty. listFiles is
        // null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
