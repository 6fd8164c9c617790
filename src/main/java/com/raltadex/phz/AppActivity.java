package com.raltadex.phz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceChat.getInstance().setUiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                VoiceChat.getInstance().handleMessage(msg);
            }
        });
        VoiceChat.getInstance().start(this);
        WeiXinModule.getInstance().start(this);
    }
}
