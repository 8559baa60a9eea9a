// Stand-in for the player SDK's CKey start task: it records itself and starts the CKeyFacade stand-in.
package ckeytask;

import ckey.CKeyConfig;
import ckey.CKeyTaskRegistry;

import com.tencent.qqlive.tvkplayer.vinfo.ckey.CKeyFacade;

/** Starts the CKey generator with its config, once; it is recorded in the task registry. */
public class CKeyInitRunnable implements Runnable {
    private final CKeyFacade facade;
    private final CKeyConfig config;

    public CKeyInitRunnable(CKeyFacade facade, CKeyConfig config) {
        this.facade = facade;
        this.config = config;
    }

    @Override
    public void run() {
        CKeyTaskRegistry.getInstance().tasks.add(this);
        facade.init(config.context, config.appKey);
    }
}
