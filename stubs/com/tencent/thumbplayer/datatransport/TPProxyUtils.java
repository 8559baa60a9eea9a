// Stand-in for the player SDK's com.tencent.thumbplayer.datatransport.TPProxyUtils: the download
// parameters handed to the proxy, with the extra options merged in.
package com.tencent.thumbplayer.datatransport;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.HashMap;
import java.util.Map;

public class TPProxyUtils {
    public static TPDownloadParamData convertProxyDownloadParams(Object playerParam, TPDownloadParamData param,
            Map<String, Object> extra) {
        Map<String, Object> ext = new HashMap<>(extra);
        if (param.getExtInfoMap() != null) {
            ext.putAll(param.getExtInfoMap());
        }
        param.setExtInfoMap(ext);
        return param;
    }
}
