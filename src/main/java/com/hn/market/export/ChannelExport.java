package com.hn.market.export;

import com.hn.market.base.Module;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashMap;

public class ChannelExport {

    private static ChannelExport _instance = null;
    private final HashMap<String, Module> modules = new HashMap<String, Module>();

    public static ChannelExport getInstance(){
        if (_instance == null) {
            synchronized (ChannelExport.class){
                if (_instance == null) {
                    _instance = new ChannelExport();
                }
            }
        }
        return _instance;
    }

    public void addModule(String name, Module module) {
        modules.put(name, module);
    }

    // The engine's entry: runs a module's method by their names and returns its answer at once.
    public static String executeMethod(String module, String method, String args, String callBack) {
        return getInstance().modules.get(module).Execute(method, args, callBack);
    }

    // Hands args to the game's function named callBack, on the engine's thread.
    public void executeAyncMethod(final String callBack, final String args) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(callBack, args);
            }
        });
    }
}
