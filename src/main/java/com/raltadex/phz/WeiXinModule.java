/*
 * Connects to the WeChat SDK for login and sharing, exposed as commands under the module name
 * "wxmodule". Each command gets the cached IWXAPI from getApi and returns "1" when no API is
 * available. Otherwise it stores the caller's callback name, builds an SDK request and sends it,
 * returning "0". The single stored callback is fired later through executeCallBack and cleared
 * after use, so the most recent command owns it.
 */
package com.raltadex.phz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.hn.market.base.Method;
import com.hn.market.export.ChannelExport;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxHelper;

public class WeiXinModule extends com.hn.market.base.Module {

    private static final String TAG = WeiXinModule.class.getSimpleName();
    private static WeiXinModule _instance = null;
    /**
     * Created lazily by getApi and kept once WeChat is found installed.
     */
    private IWXAPI _api = null;
    /**
     * Only one callback is held; a second command overwrites the first before it fires.
     */
    public String callBack = "";

    public static WeiXinModule getInstance(){
        if (_instance == null) {
            synchronized (WeiXinModule.class){
                if (_instance == null) {
                    _instance = new WeiXinModule();
                }
            }
        }
        return _instance;
    }

    public void setCallBack(String back){
        callBack = back;
    }

    /**
     * Fires only for a non-empty name, then clears it, so each stored callback runs at most once.
     */
    public void executeCallBack(String args){
        if (callBack != "" && callBack.length() > 0){
            ChannelExport.getInstance().executeAyncMethod(callBack, args);
            setCallBack("");
        }
    }

    public Activity getActivity(){
        return activity;
    }


    /**
     * Requests login authorization with the user-info scope; the result comes back through the
     * SDK, not through the return value.
     */
    public class SendAuthMethod implements Method {
        public String Execute(String args, String callBack) {
            IWXAPI api = getApi();
            if (api != null) {
                // Stored before sendReq so the callback is in place when the SDK responds.
                WeiXinModule.getInstance().setCallBack(callBack);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "renren";
                api.sendReq(req);
                return "0";
            } else {
                return "1";
            }
        }
    }

    public class SendShareTimelineMethod implements Method {
        public String Execute(String args, String callBack) {
            IWXAPI api = getApi();
            if (api != null) {
                WeiXinModule.getInstance().setCallBack(callBack);
                // Arguments are "url|text": for "a|b", list[0] is "a" and list[1] is "b"; without
                // a "|", reading list[1] throws.
                String[] list = args.split("\\|");

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = list[0];
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // For the timeline, the caller's text becomes the title and the description is
                // fixed.
                msg.title = list[1];
                msg.description = "正宗永州扯胡子";
                Bitmap thumb = BitmapFactory.decodeResource(WeiXinModule.getInstance().getActivity().getResources(), R.drawable.icon);
                // The app icon is used as the thumbnail for both webpage shares.
                msg.thumbData = Define.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = Define.buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                return "0";
            } else {
                return "1";
            }
        }
    }

    public class SendShareSessionMethod implements Method {
        public String Execute(String args, String callBack) {
            IWXAPI api = getApi();
            if (api != null) {
                WeiXinModule.getInstance().setCallBack(callBack);
                String[] list = args.split("\\|");

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = list[0];
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // In the chat share the roles swap: the title is fixed and the caller's text is
                // the description.
                msg.title = "正宗永州扯胡子";
                msg.description = list[1];
                Bitmap thumb = BitmapFactory.decodeResource(WeiXinModule.getInstance().getActivity().getResources(), R.drawable.icon);
                msg.thumbData = Define.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = Define.buildTransaction("webpage");
                req.message = msg;
                // Posts to a chat session rather than the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                return "0";
            } else {
                return "1";
            }
        }
    }

    public class SendSharePicMethod implements Method {
        public String Execute(String args, String callBack) {
            IWXAPI api = getApi();
            if (api != null) {
                WeiXinModule.getInstance().setCallBack(callBack);
                // The picture must already be written under the Cocos2dx writable path.
                String filePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/sharePicture.png";
                // The full image is requested at 480 by 800, and the thumbnail below at 150 by
                // 150, both from the same file.
                Bitmap bmp = Define.extractThumbNail(filePath, 480, 800, true);
                WXImageObject imgObj = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                Bitmap thumbBmp = Define.extractThumbNail(filePath, 150, 150, true);
                msg.setThumbImage(thumbBmp);
                // The full-size bitmap is recycled once the image object has been built from it;
                // the thumbnail bitmap is not recycled here.
                bmp.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = Define.buildTransaction("img");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                return "0";
            } else {
                return "1";
            }
        }
    }

    /**
     * The registered strings are the command names callers use.
     */
    public WeiXinModule(){
        super("wxmodule");
        Register("SendAuth", new SendAuthMethod());
        Register("SendShareTimeline", new SendShareTimelineMethod());
        Register("SendShareSession", new SendShareSessionMethod());
        Register("SendSharePic", new SendSharePicMethod());
    }

    public IWXAPI getApi(){
        // Returns null until start has set activity. While WeChat is not installed, a toast is
        // shown and null is returned.
        if (activity != null) {
            if (_api != null){
                return _api;
            }else{
                // The same app id string is used here and in registerApp below.
                _api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

                if(!_api.isWXAppInstalled()) {
                    Toast.makeText(activity, "没有安装微信", Toast.LENGTH_LONG).show();
                    // Cleared so the next call retries creation and shows the toast again.
                    _api = null;
                    return null;
                }else {
                    // 将该app注册到微信
                    _api.registerApp("YOUR_WECHAT_APP_ID");
                    return _api;
                }
            }
        }else{
            return null;
        }
    }


}
