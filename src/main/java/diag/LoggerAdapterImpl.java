package diag;

import android.util.Log;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.log.LoggerConfig;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.tddiag.protocol.LoggerAdapter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's logger for the diagnosis SDK: it picks the xlog files the app's Logger wrote, applies
 * the colour level the server sets, and writes the SDK's own lines into the same log.
 */
public final class LoggerAdapterImpl implements LoggerAdapter {

    /**
     * The .xlog files (log folder and its cache) written between startTime and endTime (seconds):
     * modified at or after the start, and named for a day no later than the end.
     */
    @Override
    public List<File> getLogFiles(long startTime, long endTime) {
        List<File> files = new ArrayList<>();
        // A new formatter on each call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps digit parsing independent of the device locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (String folder : new String[]{LoggerConfig.getLogFolder(), LoggerConfig.getCacheLogFolder()}) {
            // A missing folder, or one that cannot be listed, gives null and is skipped.
            File[] list = folder == null ? null : new File(folder).listFiles();
            if (list == null) {
                continue;
            }
            for (File file : list) {
                String name = file.getName();
                // startTime is in seconds and lastModified in milliseconds, hence the factor 1000.
                if (!file.isFile() || !name.endsWith(".xlog") || file.lastModified() < startTime * 1000) {
                    continue;
                }
                // prefix_yyyyMMdd.xlog or prefix_yyyyMMdd_N.xlog
                String[] parts = name.substring(0, name.length() - 5).split("_");
                // Scans parts from the end, so a trailing counter such as _2 is passed over. The
                // last eight-character part is taken as the day.
                try {
                    for (int i = parts.length - 1; i >= 0; i--) {
                        if (parts[i].length() == 8) {
                            // The day parses to its local midnight, so a file named for the same
                            // day as endTime is still kept.
                            if (day.parse(parts[i]).getTime() > endTime * 1000) {
                                file = null;
                            }
                            break;
                        }
                    }
                } catch (ParseException ignored) {
                }
                // A name with no eight-character part, or one that fails to parse, is kept.
                if (file != null) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * Levels follow android.util.Log (2 verbose ... 7 assert); at DEBUG or below the app's debug
     * lines are written, which the app's log config otherwise drops.
     */
    @Override
    public void setColorLevel(int level) {
        LogConfig config = VbLogger.config;
        // Nothing changes until the app's log config exists.
        if (config != null) {
            // DEBUG (3) or lower turns logcat output on, and any higher level turns it off.
            config.writeToLogcat = level <= Log.DEBUG;
        }
    }

    /** The app's xlog is opened without a public key. */
    @Override
    public String getPubKey() {
        return "";
    }

    @Override
    public void flushLog() {
        // Writes buffered lines out to the xlog files.
        Logger.getInstance().syncFlush(0);
    }

    @Override
    public void printDiagnoseLog(String tag, String msg, Throwable throwable) {
        // With a throwable, its stack trace is appended to the message and the level goes from 2
        // to 4.
        Logger.getInstance().log(null, tag, throwable == null ? msg : msg + "\n" + Log.getStackTraceString(throwable),
                throwable == null ? 2 : 4);
    }
}
