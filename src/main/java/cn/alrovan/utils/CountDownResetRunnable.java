package cn.alrovan.utils;

public class CountDownResetRunnable implements Runnable {

    public CountDownResetRunnable(CountDownUtils countDownUtils) {
    }

    @Override
    public void run() {
        CountDownUtils.running = true;
    }
}
