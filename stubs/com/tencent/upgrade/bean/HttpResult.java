// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.HttpResult: the strategy server's
// JSON answer (code 0 = success, msg, data), parsed by Gson.
package com.tencent.upgrade.bean;

public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
