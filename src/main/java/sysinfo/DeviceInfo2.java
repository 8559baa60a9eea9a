package sysinfo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts the video-info request sends, read once: CPU (from /proc/cpuinfo), cores, memory
 * (from /proc/meminfo, in kB). -1 marks a level not computed yet; socType 0 means the hardware has
 * not been read.
 */
public class DeviceInfo2 {
    public static int deviceLevel = -1;
    public static int cpuLevel = -1;
    public static int networkType = -1;
    public static int socType;
    public static String hardware;
    public static String cpuArch;
    public static String cpuFeatures;

    /** Reads the CPU's hardware name, architecture and features; socType becomes 1 (read). */
    public static void initHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as blank separators, are skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                // Key and value are trimmed, so "Hardware\t: X" gives key "Hardware" and value
                // "X".
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equals("Hardware")) {
                    hardware = value;
                } else if (key.equals("CPU architecture")) {
                    cpuArch = value;
                } else if (key.equals("Features") || key.equals("flags")) {
                    cpuFeatures = value;
                }
            }
        } catch (IOException e) {
            // no cpuinfo: the levels fall back to their defaults
        }
        // Set to 1 even when reading failed, and the fields then keep whatever they held before.
        socType = 1;
    }

    public static String getModel() {
        // Never null, and "" when the model is unknown.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** 1 for up to 2 cores, 2 for up to 4, 3 for up to 6, 4 beyond. */
    public static int getTier() {
        int cores = Runtime.getRuntime().availableProcessors();
        // For example, 8 cores gives 4, 3 cores gives 2 and 1 core gives 1.
        return cores <= 2 ? 1 : cores <= 4 ? 2 : cores <= 6 ? 3 : 4;
    }

    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Only the digits are kept, so "MemTotal:  3809036 kB" gives 3809036.
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            // unknown
        }
        // Returns 0 when the file, the line or a parsable number is missing.
        return 0;
    }
}
