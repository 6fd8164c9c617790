/*
 * Runs a countdown on a button. tick writes the shared seconds count into the label and, while
 * that count is above zero, keeps the button disabled and reposts tickRunnable on handler one
 * second later. At zero it restores the label, enables the button, clears the count and calls
 * finishListener.
 */
package cn.alrovan.utils;

import android.os.Handler;
import android.widget.Button;

public class CountDownUtils {
    public CountDownFinishListener finishListener;
    public Handler handler = new CountDownHandler(this);
    public static boolean running = true;
    Button button;
    /**
     * Static, so every instance reads and writes the same count.
     */
    private static int seconds = 0;
    private Runnable resetRunnable = new CountDownResetRunnable(this);
    Runnable tickRunnable = new CountDownTickRunnable(this);

    public CountDownUtils(Button btn, int seconds, CountDownFinishListener finishListener) {
        this.button = btn;
        // Overwrites the shared count for all instances.
        setSeconds(seconds);
        this.finishListener = finishListener;
    }

    // Shows the remaining seconds on the button; re-enables it and notifies the listener once the count reaches zero.
    void tick(boolean isFirst) {
        button.setText("重新发送（" + getSeconds() + "）");
        // Reads the number back out of the label just written.
        if (AppUtils.getIntFromText(button.getText().toString()) <= 0) {
            button.setText("重新发送");
            button.setEnabled(true);
            handler.removeCallbacks(tickRunnable);
            setSeconds(0);
            finishListener.onFinish();
            running = false;
        } else {
            if (isFirst) {
                running = false;
                // Only the first call clears running and schedules resetRunnable 998 ms later.
                handler.postDelayed(resetRunnable, 998);
            }
            button.setEnabled(false);
            // Removing before reposting leaves at most one pending tickRunnable.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    public static int getSeconds() {
        return seconds;
    }

    public static void setSeconds(int seconds) {
        CountDownUtils.seconds = seconds;
    }
}
