/*
 * One stage class with two roles chosen by mode: mode 0, whose priority 600 sorts it before
 * Md5CheckProcessor's 700, checks the config, and any other mode, priority 900, saves it through
 * ResCache.save. A null config fails the request with status 205 in mode 0 and 206 otherwise,
 * stopping the chain.
 */
package com.tencent.rdelivery.reshub.processor;

import com.tencent.raft.standard.log.IRLog;
import com.tencent.rdelivery.reshub.core.ResCache;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.rdelivery.reshub.core.ResInfo;
import pipeline.HostPort;
import resource.ResConfig;

public final class LocalConfigProcessor extends BaseProcessor {

    /**
     * 0 selects the check role; every other value selects the save role.
     */
    public final int mode;

    public LocalConfigProcessor(int mode) {
        this.mode = mode;
    }

    @Override
    public void process(ResInfo req, HostPort chain) {
        switch (mode) {
            case 0: {
                ResConfig resConfig = req.config;
                if (resConfig == null) {
                    failRequest(chain, req, 205);
                    return;
                }
                // Only sourceType 1 needs a local path; other types continue with no path check.
                if (resConfig.sourceType != 1) {
                    ResHubCore resHubCore = ResHubCore.instance;
                    IRLog log = ResHubCore.log;
                } else {
                    String localPath = resConfig.localPath;
                    // A null or empty local path fails the request at index 10 and never reaches
                    // chain.proceed.
                    if (localPath == null || localPath.length() == 0) {
                        failRequest(chain, req, 10);
                        return;
                    }
                    ResHubCore resHubCore = ResHubCore.instance;
                    IRLog log = ResHubCore.log;
                }
                chain.proceed(req);
                return;
            }
            // Reached for any mode other than 0.
            default:
                if (req.config == null) {
                    failRequest(chain, req, 206);
                    return;
                }
                // the checked resource is kept locally
                ResCache.save(req.config);
                chain.proceed(req);
        }
    }

    @Override
    public int priority() {
        switch (mode) {
            case 0:
                return 600;
            default:
                return 900;
        }
    }
}
