package util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Device values of the playback report, the static ones kept per process. */
public class DeviceInfo {
    /** The device level; -1 until computed. */
    public static int levelClass = -1;
    public static final Map<String, String> deviceInfoMap = new HashMap<>();
    public static String model;

    /** Total RAM in bytes; 0 when unknown. */
    public static long getTotalRam(Context context) {
        // A null context or a missing service gives 0.
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    /** The highest CPU frequency in kHz; 0 when unknown. */
    public static int getCpuMaxFreq() {
        int max = 0;
        for (int cpu = 0; cpu < getCpuCoreCount(); cpu++) {
            // A core whose file cannot be read yields null and adds nothing.
            String value = readLine("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq", null);
            try {
                // Cores may differ, so the largest value wins: 1800000 and 2400000 give 2400000.
                max = value == null ? max : Math.max(max, Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                // not a number: skipped
            }
        }
        return max;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The "Hardware" line of /proc/cpuinfo; "" when absent. */
    public static String getCpuName() {
        String line = readLine("/proc/cpuinfo", "Hardware");
        // "Hardware\t: abc" gives "abc". Without a colon, indexOf is -1 and the whole trimmed line
        // is returned.
        return line == null ? "" : line.substring(line.indexOf(':') + 1).trim();
    }

    private static String readLine(String path, String prefix) {
        // The reader is closed on every path. A missing file is an IOException and gives null.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A null prefix returns the first line of the file.
                if (prefix == null || line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException e) {
            // unreadable: unknown
        }
        return null;
    }
}
