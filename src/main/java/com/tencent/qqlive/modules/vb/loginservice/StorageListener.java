package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 存储发生变化时的监听接口
 */
public interface StorageListener {

    /**
     * 存储值变化时的回调
     *
     * @param key      改变的key值
     * @param newValue 新值
     */
    void onKeyChanged(String key, Object newValue);

    /**
     * 存储值被删除时的回调
     *
     * @param key 被删除的key值
     */
    void onKeyRemoved(String key);


}
