// Stand-in for the WeChat SDK (not served by any registry): what every request to WeChat has.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
