package j8;

import android.content.Context;

/** Stands in for the QQ Connect SDK's device details: the device model, saved in "device_info_file". */
public class DeviceInfo2 {
    public static class DeviceInfoHolder {
        public static final DeviceInfo2 instance = new DeviceInfo2();
    }

    public String buildModel;

    public void init(Context context) {
        if (context != null && buildModel == null) {
            buildModel = context.getSharedPreferences("device_info_file", 0).getString("build_model", null);
        }
    }
}
