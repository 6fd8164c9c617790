// Stand-in for the Cocos2d-x engine's bridge to the game's Lua script: there is no script here, so the
// call is logged, name and value, for a run to see.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
    }
}
