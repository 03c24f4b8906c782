/*
 * Static stream and system helpers built around one copy loop. Reading text, loading assets and
 * saving into the shared Pictures collection all pass bytes through copy, which closes both
 * streams when it is done. A separate helper asks ActivityManager for this app's top activity.
 */
package com.util;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AppUtil {

    /** Copies all of in to out, then closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at the end of the stream, moving up to 8 KB per pass.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The whole stream is held in memory before decoding, so this suits small texts such as
        // the agreements.
        return out.toString("UTF-8");
    }

    /** The asset's text, "" when it can't be read. */
    public static String getData(Context context, String asset) {
        try {
            return read(context.getAssets().open(asset));
        } catch (IOException e) {
            return "";
        }
    }

    /** Copies the file into the shared Pictures collection; false when that failed. */
    public static boolean moveFileToAlbum(Context context, String filePath, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The file goes into Pictures at the root of shared storage, under fileName.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        try {
            InputStream in = new FileInputStream(filePath);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            copy(in, context.getContentResolver().openOutputStream(uri));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The class name of this app's top activity, "" when it has none. */
    public static String getCurrentActivity(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
    }
}
