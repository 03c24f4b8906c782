// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): GL-thread work runs
// on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }

    public static void setUnityResume() {
        Log.i("Cocos2dxActivity", "setUnityResume");
    }
}
