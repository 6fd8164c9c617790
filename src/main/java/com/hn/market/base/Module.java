package com.hn.market.base;

import android.app.Activity;

import com.hn.market.export.ChannelExport;

import java.util.HashMap;

public class Module {

    protected Activity activity = null;
    private final HashMap<String, Method> methods = new HashMap<String, Method>();

    public Module(String name) {
        ChannelExport.getInstance().addModule(name, this);
    }

    public void Register(String name, Method method) {
        methods.put(name, method);
    }

    public void start(Activity act) {
        activity = act;
    }

    public String Execute(String method, String args, String callBack) {
        return methods.get(method).Execute(args, callBack);
    }
}
