// Stand-in for the Cocos2d-x engine's helper: the writable path and the GL thread of the running activity.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    private static Cocos2dxActivity sActivity = null;

    static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static String getCocos2dxWritablePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }

    public static void runOnGLThread(Runnable runnable) {
        sActivity.runOnGLThread(runnable);
    }
}
