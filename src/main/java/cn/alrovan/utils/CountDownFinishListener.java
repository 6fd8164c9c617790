package cn.alrovan.utils;

public interface CountDownFinishListener {
    void onFinish();
}
