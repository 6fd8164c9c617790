package com.hn.market.base;

public interface Method {
    String Execute(String args, String callBack);
}
