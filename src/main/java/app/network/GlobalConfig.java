/*
 * Process-wide network settings: a replaceable options object and the protocol list offered to
 * OkHttp clients.
 */
package app.network;

import java.util.List;

import okhttp3.Protocol;
import okhttp3.internal.Util;

/**
 * 基础配置类
 */
public class GlobalConfig {

  
    public static NetworkOptions options = new DefaultNetworkOptions();

  
    public static List<Protocol> getProtocols(){
        return Util.immutableList(Protocol.HTTP_1_1,Protocol.HTTP_2,Protocol.QUIC);
    }
}
