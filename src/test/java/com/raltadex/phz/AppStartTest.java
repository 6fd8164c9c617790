/*
 * Starts AppActivity under Robolectric and checks that the voice and WeChat singletons were bound
 * to it. It also checks that ChannelExport routes a call by module name, and that an asynchronous
 * result reaches the engine's Lua bridge, where it is observed as a log line.
 */
package com.raltadex.phz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hn.market.export.ChannelExport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// The app starts its modules, and the engine reaches them by name and hears back.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // What the game's script was handed through the engine stand-in, as "function(value)".
    static List<String> engineCalls() {
        // Idle first, so results posted to the main thread from elsewhere are logged before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void startsModulesReachableThroughTheEngineEntry() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, VoiceChat.getInstance().getActivity());
        assertSame(activity, WeiXinModule.getInstance().getActivity());

        // "0" is the reply for a handled call; Stop returns it even with no recording started.
        assertEquals("0", ChannelExport.executeMethod("VoiceChat", "Stop", "", "onStop"));
        // The value should show up as a single log entry formatted as onResult(42).
        ChannelExport.getInstance().executeAyncMethod("onResult", "42");
        assertEquals(List.of("onResult(42)"), engineCalls());
    }
}
