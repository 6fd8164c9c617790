package com.raltadex.phz.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.raltadex.phz.WeiXinModule;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

// Opened by WeChat with its answer: a login's code, or another request's error code, goes to the game.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinModule.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeiXinModule.getInstance().executeCallBack(((SendAuth.Resp) resp).code);
        } else {
            WeiXinModule.getInstance().executeCallBack(String.valueOf(resp.errCode));
        }
        finish();
    }
}
