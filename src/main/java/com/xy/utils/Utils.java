/*
 * Returns the names directly inside one assets folder as a fixed-size list; a folder that can't be
 * listed throws IOException.
 */
package com.xy.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class Utils {

    /** The entries of one assets folder. */
    public static List<String> getBundleList(Context context, String folder) throws IOException {
        return Arrays.asList(context.getAssets().list(folder));
    }
}
