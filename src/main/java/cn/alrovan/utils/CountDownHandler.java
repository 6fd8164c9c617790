package cn.alrovan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// A message sent to it starts the count.
public class CountDownHandler extends Handler {
    private final CountDownUtils countDownUtils;

    public CountDownHandler(CountDownUtils countDownUtils) {
        super(Looper.getMainLooper());
        this.countDownUtils = countDownUtils;
    }

    @Override
    public void handleMessage(Message msg) {
        countDownUtils.tick(true);
    }
}
