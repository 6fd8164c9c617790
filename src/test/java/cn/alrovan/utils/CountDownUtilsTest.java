/*
 * Drives a CountDownUtils over a three-second count on Robolectric's paused main looper. At each
 * tick it checks the button's label and enabled state, and at the end it checks that the finish
 * listener ran exactly once.
 */
package cn.alrovan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

// The resend button counts down once a second, then is enabled again.
@RunWith(RobolectricTestRunner.class)
public class CountDownUtilsTest {

    /**
     * Counts runs of the finish listener; JUnit makes a new instance per test, so it starts at
     * zero.
     */
    private int finished = 0;

    @Test
    public void buttonCountsDownThenIsEnabledAndTheListenerToldOnce() {
        Button button = new Button(Robolectric.buildActivity(Activity.class).setup().get());
        CountDownUtils countDown = new CountDownUtils(button, 3, () -> finished++);
        // Sending message 0 starts the count, and idling runs it without moving the clock, so the
        // first label shows 3.
        countDown.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送（3）", button.getText().toString());
        assertFalse(button.isEnabled());
        for (int seconds = 2; seconds >= 1; seconds--) {
            // Each second of looper time should run exactly one tick, taking the label from 3 to 2
            // and then to 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("重新发送（" + seconds + "）", button.getText().toString());
            assertFalse(button.isEnabled());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isEnabled());
        // Five further seconds give any stray tick time to run, so a count of 1 shows the listener
        // is not called again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished);
    }
}
