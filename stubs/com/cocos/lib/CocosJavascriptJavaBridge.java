// Stand-in for the Cocos Creator 3 engine's script bridge (not rebuilt here): prints the script it is given.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
