/*
 * Reads the environment type once, when the class loads, from key-value storage, defaulting to 0.
 */
package com.tencent.storyverse.utils;

import kvstore.KvStore;
public class EnvConfig {

    public static int envType = KvStore.componentKv.mmkv.getInt("env_type", 0);

}
