// Stand-in for the player SDK's com.tencent.thumbplayer.datatransport.ITPProxyManagerAdapter: the
// proxy of one service type.
package com.tencent.thumbplayer.datatransport;

import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;

public interface ITPProxyManagerAdapter {
    ITPDownloadProxy getDownloadProxy();
}
