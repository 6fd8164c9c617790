package cn.alrovan.utils;

// One second less, then the button shows it.
public class CountDownTickRunnable implements Runnable {
    private final CountDownUtils countDownUtils;

    public CountDownTickRunnable(CountDownUtils countDownUtils) {
        this.countDownUtils = countDownUtils;
    }

    @Override
    public void run() {
        CountDownUtils.setSeconds(CountDownUtils.getSeconds() - 1);
        countDownUtils.tick(false);
    }
}
