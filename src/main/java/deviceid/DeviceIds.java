/*
 * Lazily created, process-wide holder of four PhotoHelper objects, each built with one of the keys
 * "udid", "oaid", "vaid" and "aaid", which getIdInfo looks up by that same key.
 */
package deviceid;

import app.support.PhotoHelper;

public class DeviceIds {
    public PhotoHelper udidInfo = new PhotoHelper("udid");
    public PhotoHelper oaidInfo = new PhotoHelper("oaid");
    public PhotoHelper vaidInfo = new PhotoHelper("vaid");
    public PhotoHelper aaidInfo = new PhotoHelper("aaid");
    public static volatile DeviceIds instance = null;
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static final DeviceIds getInstance() {
        if(instance == null) {
            synchronized (DeviceIds.class) {
                if(instance == null) {
                    instance = new DeviceIds();
                }
            }
        }
        return instance;
    }
    /**
     * Matches the key case-sensitively; any other string, including null, yields null.
     */
    public PhotoHelper getIdInfo(final String key) {
        if("oaid".equals(key)) {
            return oaidInfo;
        } else if("vaid".equals(key)) {
            return vaidInfo;
        } else if("aaid".equals(key)) {
            return aaidInfo;
        } else if("udid".equals(key)) {
            return udidInfo;
        } else {
            return null;
        }
    }
}
