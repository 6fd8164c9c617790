/*
 * Defines integer codes for commands and payment SDK types, plus a small result holder; nothing
 * here reads or sends them.
 */
package com.hn.market.export;

public class Constant {
    public static final int COMMAND_COPY = 10002;
    public static final int COMMAND_RESPONSECHANNEL = 10000;
    public static final int COMMOAND_PAY = 1000;
    public static final int COMMOAND_PAY_RESULT = 1001;
    public static final int SDK_TYPE_PPQIANBAO = 2;
    public static final int SDK_TYPE_WEIXIN = 0;
    public static final int SDK_TYPE_ZHIFU = 3;
    public static final int SDK_TYPE_ZHIFUBAO = 1;

    /**
     * Being a non-static inner class, each PAY_RESULT needs an enclosing Constant instance to be
     * created.
     */
    public class PAY_RESULT {
        int status;

        public PAY_RESULT() {
        }
    }
}
