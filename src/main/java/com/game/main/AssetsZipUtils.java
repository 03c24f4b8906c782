/*
 * Static helpers that unpack a zip from the APK's assets into a directory and list a directory's
 * files. The unzip streams entries one at a time and creates directories as it goes.
 */
package com.game.main;

import android.content.Context;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetsZipUtils {

    /** Unpacks the zip file in assets into outDir. */
    public static void UnZipAssetsFolder(Context context, String zipName, String outDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(context.getAssets().open(zipName));
        byte[] buffer = new byte[8192];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            // Entry names are joined to outDir as given: a/b.txt lands at outDir/a/b.txt.
            File file = new File(outDir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parents are created even when the zip has no directory entry for them.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Copies 8 KB at a time until read returns -1 at the end of the entry.
            for (int n; (n = zip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
        }
        zip.close();
    }

    /** The paths of the files in dir, null when dir can't be listed. */
    public static List<String> getFilesAllName(String dir) {
        File[] files = new File(dir).listFiles();
        // null when dir is not a directory or can't be read; an empty directory gives an empty
        // list.
        if (files == null) return null;
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getAbsolutePath());
        }
        return names;
    }
}
