/*
 * Drives WeiXinModule's login and share calls through ChannelExport's "wxmodule" entry, with
 * WeChat's presence controlled by Robolectric's package manager. Each request the module sends is
 * read back from its API object by sent(). WeChat's answer is replayed by creating WXEntryActivity
 * with an intent that carries a code or an errCode, and must reach the game once, as a Lua bridge
 * log line. Because WeiXinModule is a singleton, setup clears its _api field by reflection before
 * each new AppActivity.
 */
package com.raltadex.phz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hn.market.export.ChannelExport;
import com.raltadex.phz.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

// WeChat login and shares, called as the engine calls them.
@RunWith(RobolectricTestRunner.class)
public class WeiXinModuleTest {

    /**
     * A fresh activity per test; its package manager is where WeChat gets installed.
     */
    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // The module is a singleton: forget the WeChat link that an earlier test's activity made.
        Field api = WeiXinModule.class.getDeclaredField("_api");
        api.setAccessible(true);
        api.set(WeiXinModule.getInstance(), null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once this package name is known, the module treats WeChat as installed.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private static String call(String method, String args, String callBack) {
        return ChannelExport.executeMethod("wxmodule", method, args, callBack);
    }

    private static BaseReq sent() {
        // The module's API is a WXAPIFactory.StandInAPI, whose sentReq holds the latest request.
        return ((WXAPIFactory.StandInAPI) WeiXinModule.getInstance().getApi()).sentReq;
    }

    private static Bitmap decode(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    @Test
    public void loginAsksWeChatAndHandsItsCodeToTheGameOnce() {
        // Without WeChat the reply is "1", together with a toast saying it is not installed.
        assertEquals("1", call("SendAuth", "", "onLogin"));
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("1", call("SendAuth", "", "onLogin")); // still missing: nothing is sent

        installWeChat();
        assertEquals("0", call("SendAuth", "", "onLogin"));
        // Login asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent()).scope);

        Intent answer = new Intent(activity, WXEntryActivity.class).putExtra("code", "c0de");
        // WXEntryActivity finishes itself right after it handles the answer.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
        // The same code is delivered a second time, yet only one onLogin entry is expected.
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        assertEquals(List.of("onLogin(c0de)"), AppStartTest.engineCalls());
    }

    @Test
    public void sharesALinkToMomentsAndToAChat() {
        installWeChat();
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);

        // The argument is "url|title", split at the bar; the timeline share puts the text in
        // title, while the session share puts it in description.
        assertEquals("0", call("SendShareTimeline", "http://example.test/room/7|Room 7", "onShare"));
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) sent();
        assertEquals("http://example.test/room/7", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
        assertEquals("Room 7", timeline.message.title);
        // The thumb is the app icon, compared pixel for pixel after a round trip through its
        // bytes.
        assertTrue(icon.sameAs(decode(timeline.message.thumbData)));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);

        assertEquals("0", call("SendShareSession", "http://example.test/room/7|Room 7", "onShare"));
        SendMessageToWX.Req session = (SendMessageToWX.Req) sent();
        assertEquals("http://example.test/room/7", ((WXWebpageObject) session.message.mediaObject).webpageUrl);
        assertEquals("Room 7", session.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);

        // A share's errCode, here -2, is passed to the share callback as it is.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).create();
        assertEquals(List.of("onShare(-2)"), AppStartTest.engineCalls());
    }

    @Test
    public void sharesTheGamesPictureWithAThumb() throws Exception {
        installWeChat();
        Bitmap picture = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        // SendSharePic reads sharePicture.png from the engine's writable path, so a 1000x600
        // picture is written there first.
        try (FileOutputStream out = new FileOutputStream(Cocos2dxHelper.getCocos2dxWritablePath() + "/sharePicture.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A login request goes out first, yet sent() then holds the share, and only the share's
        // answer is reported.
        call("SendAuth", "", "onLogin");
        assertEquals("0", call("SendSharePic", "", "onShare"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent();
        Bitmap image = decode(((WXImageObject) req.message.mediaObject).imageData);
        // 1000x600 is scaled to 800x480, keeping the 5:3 shape, while the thumb is a 150x150
        // square.
        assertEquals(800, image.getWidth());
        assertEquals(480, image.getHeight());
        Bitmap thumb = decode(req.message.thumbData);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
        // Picture shares go to a chat, not to Moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).create();
        assertEquals(List.of("onShare(0)"), AppStartTest.engineCalls());
    }
}
