/*
 * Gathers device facts on Android: a random id kept in shared preferences, system properties read
 * by running getprop, a ROM version built from vendor-specific properties, total RAM from
 * /proc/meminfo, and whether the process runs 64-bit. getRomVersion reads every property through
 * getSystemProperty, whose first call fills the static romPropertyCache that later calls read;
 * readTotalMemory hands the first meminfo line to parseMemInfoLine. The static maps are built on
 * first use and kept for the life of the process.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {

    public static volatile DeviceInfo2 deviceInfoCache;
    public static final String[] ROOT_BINARY_PATHS = {
            "/su", "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck", "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr", "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd", "/system/xbin/cufaevdd",
            "/system/bin/conbb", "/system/xbin/conbb"
    };

    /**
     * Property name to value from getprop; null until the first getSystemProperty call, never null
     * after it, even when the command failed.
     */
    public static Map<String, String> romPropertyCache = null;
    /**
     * ROM label prefix mapped to the property whose non-empty value marks that ROM; built on the
     * first getRomVersion call.
     */
    public static Map<String, String> romPrefixProps = null;
    public static final Object lock = new Object();
    /**
     * Returns "fail" for a null context; otherwise the stored id, or on first use a new random
     * UUID without dashes (36 characters become 32 hex digits), saved under DEVICE_ID so later
     * calls get the same value. isEmptyOrFail recognizes the "fail" result.
     */
    public static String getDeviceId(Context context) {
        String fail = "fail";
        if (context == null) {
            return fail;
        }

        SharedPreferences preferences = context.getSharedPreferences("BUGLY_FLUTTER_PERF", Context.MODE_PRIVATE);

        String deviceId = preferences.getString("DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();

            // Remove dash `-` from string
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = deviceId.replaceAll("-", "");
            }

            if (TextUtils.isEmpty(deviceId)) {
                return fail;
            }

            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a call right after this one already sees the id.
            preferences.edit().putString("DEVICE_ID", deviceId).apply();
        }
        return deviceId;
    }


    /**
     * Returns one system property's value, or null for an empty name or a name getprop did not
     * list. Only the first call runs the command; later calls answer from romPropertyCache. A null
     * context skips the low-memory check.
     */
    public static String getSystemProperty(Context context, String property) {
        if (TextUtils.isEmpty(property)) {
            return null;
        }

        if (romPropertyCache == null) {
            String command;

            // Created before the command runs, so a low-memory skip or a failure leaves an empty
            // map and getprop is not tried again in this process.
            romPropertyCache = new HashMap<>();

            File f = new File("/system/bin/sh");
            command = "sh";
            // Uses the absolute shell path when it is executable; otherwise the bare name sh is
            // resolved through PATH.
            if (f.exists() && f.canExecute()) {
                command = "/system/bin/sh";
            }

            String[] args = {command, "-c", "getprop"};
            List<String> outList = new ArrayList<>();
            BufferedReader bufferedReader = null;
            BufferedReader errReader = null;
            boolean lowMemory = false;
            if (context != null) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                lowMemory = memInfo.lowMemory;
            }
            try {
                // Under low memory no process is spawned; the placeholder line does not match the
                // parse pattern, so nothing gets cached.
                if (lowMemory) {
                    outList.add("unknown(low memory)");
                } else {
                    Process process = Runtime.getRuntime().exec(args);
                    String line;
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Standard output is drained to the end before standard error is read; error
                    // lines join the same list but are kept only if they match the pattern.
                    while ((line = bufferedReader.readLine()) != null) {
                        outList.add(line);
                    }
                    errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    while ((line = errReader.readLine()) != null) {
                        outList.add(line);
                    }
                }
            } catch (Throwable e) {
                // Any error discards all output collected so far, leaving the cache empty.
                outList = null;
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (errReader != null) {
                    try {
                        errReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // parse the getprop output into romPropertyCache
            if (outList != null && outList.size() > 0) {
                // Turns a line like [ro.build.version.sdk]: [30] into key ro.build.version.sdk and
                // value 30; the key needs at least one character, the value may be empty, and find
                // allows text around the match.
                Pattern pattern = Pattern.compile("\\[(.+)\\]: \\[(.*)\\]");
                for (String line : outList) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        romPropertyCache.put(matcher.group(1), matcher.group(2));
                    }
                }
            }
        }

        if (romPropertyCache.containsKey(property)) {
            return romPropertyCache.get(property);
        } else {
            return null;
        }
    }

    /**
     * Checks every marker property in romPrefixProps; each non-empty one sets the result to its
     * prefix plus a value, and some ROMs append a second property. HashMap order is unspecified,
     * so when several markers are set the one visited last wins. With no match it falls back to
     * fingerprint plus ROM id, and to unknown if that is empty.
     */
    public static String getRomVersion(Context context) {
        if (romPrefixProps == null) {
            romPrefixProps = new HashMap<>();
            romPrefixProps.put("XiaoMi/MIUI/", "ro.miui.ui.version.name");        // Xiaomi
            romPrefixProps.put("HuaWei/EMOTION/", "ro.build.version.emui");        // Huawei
            romPrefixProps.put("Oppo/COLOROS/", "ro.build.version.opporom");       // Oppo
            romPrefixProps.put("vivo/FUNTOUCH/", "ro.vivo.os.build.display.id");   // vivo
            romPrefixProps.put("dido/", "ro.build.tyd.kbstyle_version"); // dido
            romPrefixProps.put("htc/", "ro.aa.romver");                  // htc
            romPrefixProps.put("tcl/", "ro.lewa.version");               // tcl
            romPrefixProps.put("amigo/", "ro.gn.gnromvernumber");                // amigo
            romPrefixProps.put("Zte/NUBIA/", "ro.build.nubia.rom.name");           // Zte
            romPrefixProps.put("Lenovo/VIBE/", "ro.lenovo.series");                // Lenovo
            romPrefixProps.put("Meizu/FLYME/", "ro.meizu.product.model");          // Meizu
        }

        String romVersion = null;
        for (Map.Entry<String, String> entry : romPrefixProps.entrySet()) {
            String prefix = entry.getKey();
            String propKey = entry.getValue();
            String propValue = getSystemProperty(context, propKey);
            if (!TextUtils.isEmpty(propValue)) {
                switch (prefix) {
                    case "Meizu/FLYME/":
                        propKey = "ro.build.display.id";
                        // A missing second property is appended as the text null, as in
                        // Meizu/FLYME/ followed by the model and then null.
                        romVersion = prefix + propValue + getSystemProperty(context, propKey);
                        break;
                    case "htc/":
                        propKey = "ro.build.description";
                        romVersion = prefix + propValue + getSystemProperty(context, propKey);
                        break;
                    case "amigo/":
                        propKey = "ro.build.display.id";
                        romVersion = prefix + propValue + getSystemProperty(context, propKey);
                        break;
                    case "Lenovo/VIBE/":
                        propKey = "ro.build.version.incremental";
                        // Lenovo drops the marker value and uses the incremental build version
                        // instead.
                        propValue = getSystemProperty(context, propKey);
                        romVersion = prefix + propValue;
                        break;
                    case "tcl/":
                        propKey = "ro.build.display.id";
                        romVersion = prefix + propValue + getSystemProperty(context, propKey);
                        break;
                    case "Zte/NUBIA/":
                        propKey = "ro.build.nubia.rom.code";
                        romVersion = prefix + propValue + getSystemProperty(context, propKey);
                        break;
                    default:
                        romVersion = prefix + propValue;
                        break;
                }
            }
        }

        if (TextUtils.isEmpty(romVersion)) {
            romVersion = getSystemProperty(context, "ro.build.fingerprint")
                    + getSystemProperty(context, "ro.build.rom.id");
        }

        if (TextUtils.isEmpty(romVersion)) {
            romVersion = "unknown";
        }

        return romVersion;
    }

    /**
     * Reads only the first line of /proc/meminfo and converts it to bytes through
     * parseMemInfoLine; returns -1 when the file can't be read or the line doesn't parse.
     */
    public static long readTotalMemory()  {
        long memory;
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fr, 2048);
            memory = parseMemInfoLine(reader.readLine());
        } catch (IOException e) {
            e.printStackTrace();
            memory = -1;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return memory;
    }

    /**
     * From API 23 the platform answers directly. Older versions ask the context's class loader
     * where the art library lives and report 64-bit when that path contains lib64; a null path,
     * when the library is not found, gives false.
     */
    public static boolean isRuntime64Bit(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        }

        boolean isRuntime64Bit = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Calls the protected findLibrary by reflection after making it accessible; any
            // failure leaves the answer false.
            java.lang.reflect.Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            findLibrary.setAccessible(true);
            Object pathList = findLibrary.invoke(classLoader, "art");

            if (pathList != null && ((String) pathList).contains("lib64")) {
                isRuntime64Bit = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isRuntime64Bit;
    }

    /**
     * Checks for null or empty before equals, so a null argument is accepted and returns true.
     */
    public static boolean isEmptyOrFail(String value) {
        return TextUtils.isEmpty(value) || value.equals("fail");
    }

    /**
     * Parses a meminfo line into bytes, assuming a kB figure: "MemTotal:   3809036 kB" splits at
     * the colon and its whitespace into "3809036 kB", loses kb and spaces, and gives 3809036 ×
     * 1024 = 3900452864. A null or empty line, no whitespace after the colon, or a non-numeric
     * value returns -1.
     */
    public static long parseMemInfoLine(String line) {
        if (!TextUtils.isEmpty(line)) {
            String[] parts = line.split(":\\s+", 2);
            if ((parts != null) && (parts.length > 1)) {
                String value = parts[1].toLowerCase().replace("kb", "").trim();

                try {
                    return Long.parseLong(value) * 1024L;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return -1L;
    }
}
