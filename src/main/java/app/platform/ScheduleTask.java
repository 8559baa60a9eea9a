/*
 * Saves a payload under a key in the scheduler service when run, so the write happens on whichever
 * handler it is posted to.
 */
package app.platform;

import service.ServiceRegistry;

public class ScheduleTask implements Runnable {

    public final String key;
    public final byte[] payload;

    public ScheduleTask(ProxyScheduleModule module, String key, byte[] payload) {
        this.key = key;
        this.payload = payload;
    }

    @Override
    public void run() {
        ((ServiceRegistry) PlatformHandler.instance.dispatcher).services.get("scheduler").saveData(key, payload);
    }
}
