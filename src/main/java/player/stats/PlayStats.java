/*
 * Collects statistics for one playback session and sends them as a flat string map to
 * StatsReporter under the event name "actSuperPlayer". initSession creates a new ReportData and
 * fills in app, scene and device details. The device details are gathered inline or on
 * AsyncExecutor, depending on ProxyDefaults.config. onSeek, onStop, onComplete and reset update
 * positions and play time in that ReportData. The last three all finish by calling reportData,
 * which derives the summary values, builds the map through getReportInfoMap and sends it. The
 * reported flag lets the body of reportData run at most once per instance, because nothing here
 * sets the flag back to false.
 */
package player.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import cache.AppCacheHolder;

import app.codec.CodecConfig;

import com.tencent.thumbplayer.core.common.TPThumbplayerCapabilityHelper;

import core.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import netstats.StatsReporter;

import org.json.JSONObject;

import logging.Logger;

import superplayer.ConfigInfo;
import superplayer.ProxyDefaults;

import util.DeviceInfo;
import util.HdrSupport;
import util.ProxyHelper;

import com.tencent.storyverse.utils.AsyncExecutor;

/**
 * Holds one session at a time in data; reset replaces that object through initSession while
 * keeping the same player and scene id.
 */
public class PlayStats implements ReportListener {

    public static final AtomicLong sessionCount = new AtomicLong();
    public static final AtomicLong reportCount = new AtomicLong();
    public static final AtomicLong instanceCount = new AtomicLong();
    /**
     * Buffer and seek markers; reset puts them back to zero.
     */
    public long prevBufferMs = 0L;
    public long prevSeekMs;
    /**
     * Start position of the current unbroken stretch of playback; onSeek moves it to the seek
     * target so that skipped media is not counted as play time.
     */
    public long lastPlayTimeMs;
    /**
     * Set by the first reportData call; later calls only log and return.
     */
    public boolean reported = false;
    /**
     * Serialized to JSON as configExt when the report is built.
     */
    public Map<String, Object> extraParams;
    public boolean seeking;
    /**
     * Set by onStop so that onComplete does not overwrite the stop position that onStop recorded.
     */
    public boolean stopped;
    public ReportData data;
    public Player player;
    /**
     * Averaged into avgHttpSpeed, avgPcdnSpeed and avgP2PSpeed respectively at report time.
     */
    public List<Integer> bufferDurations;
    public List<Integer> seekDurations;
    public List<Integer> errorCodes;
    /**
     * Joined with commas into pcdnStopReason; HashSet iteration order decides the order in the
     * string.
     */
    public Set<Integer> codecTypes;
    /**
     * Joined through ProxyHelper.join into headerUUID, and headerUuids into headerResType.
     */
    public Set<String> ipSet;
    public Set<String> headerUuids;
    public long startBytes;
    public long endBytes;
    public long tempBytes;

    public PlayStats() {
        prevBufferMs = 0;
        prevSeekMs = 0;
        lastPlayTimeMs = 0;
        reported = false;
        extraParams = new HashMap<>();
        seeking = false;
        stopped = false;
        bufferDurations = new ArrayList<>();
        seekDurations = new ArrayList<>();
        errorCodes = new ArrayList<>();
        codecTypes = new HashSet<>();
        ipSet = new HashSet<>();
        headerUuids = new HashSet<>();
        startBytes = 0;
        endBytes = 0;
        tempBytes = 0;
    }

    /**
     * Must run before any callback, because every other method dereferences player and data.
     */
    public void initSession(Player player, int sceneId) {
        this.player = player;
        data = new ReportData();
        final ReportData data = this.data;
        data.appId = ProxyDefaults.appId;
        data.sceneId = sceneId;
        data.sdkVersion = "1.1.0";
        ConfigInfo config = ProxyDefaults.config;
        if (config != null && config.enableAsync) {
            // The task reads the data field when it runs rather than the local copy, so if
            // initSession runs again first, the device fields land in the newer ReportData.
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    collectDeviceInfo();
                }
            });
        } else {
            collectDeviceInfo();
        }
    }

    /**
     * Fills hardwareLevel, deviceInfoJson, screen size and hdrSupport in the current ReportData.
     * It caches the expensive results in shared static holders so that later sessions reuse them.
     */
    public final void collectDeviceInfo() {
        ReportData levelData = data;
        Context levelContext = ProxyDefaults.appContext;
        // Device level from total RAM and max CPU frequency, cached after the first computation
        int level = -1;
        // Without a context the level stays -1 and is not cached, so the next call tries again.
        if (levelContext != null) {
            int cachedLevel = DeviceInfo.levelClass;
            // -1 marks the cache as empty; every computed level is -2, 1, 2 or 3, so once a level
            // is stored it is always reused.
            if (cachedLevel != -1) {
                level = cachedLevel;
            } else {
                // Bytes to MiB. For example, 3,500 MiB falls in the (3000, 4000] band and gives
                // ramLevel 2.
                long ramMb = DeviceInfo.getTotalRam(levelContext) / 1048576L;
                int ramLevel;
                if (ramMb <= 2000L) {
                    ramLevel = 0;
                } else if (ramMb <= 3000L) {
                    ramLevel = 1;
                } else if (ramMb <= 4000L) {
                    ramLevel = 2;
                } else if (ramMb <= 6000L) {
                    ramLevel = 3;
                } else {
                    ramLevel = 4;
                }
                // Frequency is divided by 1000 before banding; a result of 2,200 falls in (2000,
                // 2500] and gives cpuLevel 2.
                int cpuMhz = DeviceInfo.getCpuMaxFreq() / 1000;
                int cpuLevel;
                if (cpuMhz <= 1600) {
                    cpuLevel = 0;
                } else if (cpuMhz <= 2000) {
                    cpuLevel = 1;
                } else if (cpuMhz <= 2500) {
                    cpuLevel = 2;
                } else {
                    cpuLevel = 3;
                }
                // Traced combinations: RAM 1,500 with CPU 1,500 gives -2; RAM 1,500 with CPU 2,200
                // gives 1; RAM 3,500 with CPU 2,200 gives 2; RAM 8,000 with CPU 2,800 gives 3; any
                // ramLevel with cpuLevel 0 above the first case gives 1.
                if (ramLevel < 1 && cpuLevel == 0) {
                    level = -2;
                } else if (ramLevel >= 2 && cpuLevel != 0) {
                    // When ramLevel is at least 2 and cpuLevel at least 1, ramLevel 2 always
                    // yields 2, and a higher ramLevel yields 3 only when cpuLevel exceeds 1.
                    if (ramLevel != 2 || cpuLevel < 1) {
                        if (ramLevel > 2) {
                            if (cpuLevel > 1) {
                                level = 3;
                            } else {
                                level = 2;
                            }
                        }
                    } else {
                        level = 2;
                    }
                } else {
                    level = 1;
                }
                DeviceInfo.levelClass = level;
            }
        }
        levelData.hardwareLevel = level;

        ReportData summaryData = data;
        Map<String, String> deviceInfoMap = DeviceInfo.deviceInfoMap;
        String deviceJson;
        // The shared map is locked so that concurrent sessions, including ones running on the
        // async path, do not fill or serialize it at the same time.
        synchronized (deviceInfoMap) {
            // Static device properties are collected once, available RAM on every call
            if (deviceInfoMap.isEmpty()) {
                if (TextUtils.isEmpty(DeviceInfo.model)) {
                    DeviceInfo.model = Build.MODEL;
                }
                deviceInfoMap.put("model", DeviceInfo.model);
                deviceInfoMap.put("brand", Build.BRAND);
                deviceInfoMap.put("cpuMaxFreqMHz", String.valueOf(DeviceInfo.getCpuMaxFreq() / 1000));
                deviceInfoMap.put("cpuCoreNumber", String.valueOf(DeviceInfo.getCpuCoreCount()));
                deviceInfoMap.put("cpuName", DeviceInfo.getCpuName());
                deviceInfoMap.put("ram", String.valueOf(DeviceInfo.getTotalRam(ProxyDefaults.appContext)));
            }
            Context memoryContext = ProxyDefaults.appContext;
            // Stays -1 when there is no context or no ActivityManager.
            long availRam = -1L;
            if (memoryContext != null) {
                ActivityManager activityManager = (ActivityManager) memoryContext.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                if (activityManager != null) {
                    activityManager.getMemoryInfo(memoryInfo);
                    availRam = memoryInfo.availMem;
                }
            }
            deviceInfoMap.put("availRam", String.valueOf(availRam));
            // The JSON is built inside the lock, so it reflects the map together with this call's
            // availRam.
            deviceJson = new JSONObject(deviceInfoMap).toString();
        }
        summaryData.deviceInfoJson = deviceJson;

        ReportData widthData = data;
        Context widthContext = ProxyDefaults.appContext;
        int width;
        WindowManager widthWindowManager;
        // The width is 0 when there is no context or the default display is null; the height below
        // follows the same rule.
        if (widthContext != null && (widthWindowManager = (WindowManager) widthContext.getSystemService("window")).getDefaultDisplay() != null) {
            width = widthWindowManager.getDefaultDisplay().getWidth();
        } else {
            width = 0;
        }
        widthData.screenWidth = width;

        ReportData heightData = data;
        Context heightContext = ProxyDefaults.appContext;
        int height;
        WindowManager heightWindowManager;
        if (heightContext != null && (heightWindowManager = (WindowManager) heightContext.getSystemService("window")).getDefaultDisplay() != null) {
            height = heightWindowManager.getDefaultDisplay().getHeight();
        } else {
            height = 0;
        }
        heightData.screenHeight = height;

        ReportData hdrData = data;
        String hdr;
        // Class-level lock so that the probe runs once across all instances.
        synchronized (HdrSupport.class) {
            // Probe HDR types 0..3 once and keep them as a comma separated list
            if (!HdrSupport.checked) {
                // The flag is set before probing, so a probe that throws is not retried.
                HdrSupport.checked = true;
                for (int hdrType = 0; hdrType <= 3; hdrType++) {
                    if (TPThumbplayerCapabilityHelper.isHDRsupport(hdrType, 0, 0)) {
                        HdrSupport.supportedTypes.append(hdrType).append(",");
                    }
                }
                StringBuilder types = HdrSupport.supportedTypes;
                // Drops the trailing comma, so supported types 1 and 2 give "1,2"; when no type is
                // supported the value becomes "notSupport".
                if (types.length() > 0 && types.lastIndexOf(",") == types.length() - 1) {
                    types.deleteCharAt(types.length() - 1);
                } else if (types.length() == 0) {
                    types.append("notSupport");
                }
            }
            hdr = HdrSupport.supportedTypes.toString();
        }
        hdrData.hdrSupport = hdr;
    }

    /**
     * Derives the summary fields from the collected lists and positions, then sends the map.
     * Callers set stopPosition first; this method overwrites it with the player's current position
     * without the positive check they use.
     */
    public void reportData() {
        if (reported) {
            Logger.info("SPReportHelper", "report ignore for has reported.");
            return;
        }
        reported = true;
        JSONObject object = new JSONObject(extraParams);
        data.configExt = object.toString();
        long position = player.getCurrentPositionMs();
        data.stopPosition = position;
        // Skips the division for zero duration. With fileSize 1,048,576 and duration 8,000, the
        // bitrate is 8 × 1024 / 8 = 1024.
        if (data.duration / 1000F != 0F) {
            data.bitrate = 8F * ((float) data.fileSize / 1024F);
            data.bitrate /= (float) data.duration / 1000F;
        }
        data.avgHttpSpeed = AppCacheHolder.average(bufferDurations);
        data.avgPcdnSpeed = AppCacheHolder.average(seekDurations);
        data.avgP2PSpeed = AppCacheHolder.average(errorCodes);
        // Each codec type is followed by a comma, so {2, 5} gives "2,5," or "5,2," depending on
        // set order.
        StringBuilder sb = new StringBuilder();
        for (Integer codecType : codecTypes) {
            sb.append(codecType).append(",");
        }
        data.pcdnStopReason = sb.toString();
        data.prepareDuration = data.realPrepareDuration;
        data.renderDuration = data.realRenderDuration;
        // The initial prepare counts as one buffering event, so two rebuffers give a
        // totalBufferCount of 3.
        data.totalBufferDuration = data.prepareDuration + data.secondBufferDuration;
        data.totalBufferCount = data.secondBufferCount + 1;
        // Adds the final stretch. For example, playing 0→30,000, seeking to 60,000 and stopping at
        // 70,000 gives 30,000 from onSeek plus 10,000 here, for 40,000.
        data.playDuration = data.playDuration + data.stopPosition - lastPlayTimeMs;
        final long duration = player.getDurationMs();
        // Total seek distance over media length; 30,000 ms of jumps in a 120,000 ms video gives
        // 0.25. Zero duration gives 0 instead of dividing.
        data.seekPercent = duration == 0 ? 0F : data.seekDuration * 1.0F / duration;
        data.seekStartPercent = duration == 0 ? 0 : data.seekStartPosition * 1.0F / duration;
        data.headerUUID = ProxyHelper.join(ipSet);
        data.headerResType = ProxyHelper.join(headerUuids);
        final Map<String, String> dataMap = getReportInfoMap(data);
        // Entries in extraReportParams replace computed entries that have the same key.
        dataMap.putAll(data.extraReportParams);
        StatsReporter.report("actSuperPlayer", dataMap);
        Logger.info("SPReportHelper", "report dataMap:" + dataMap);
    }

    /**
     * The LinkedHashMap keeps keys in insertion order. A key that is put again keeps its first
     * position and takes the later value, which is the same value for the repeated download-size
     * keys. Some values, such as codecMimeType and possibly vid or url, can be null.
     */
    private Map<String, String> getReportInfoMap(ReportData data) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("param_appId", String.valueOf(data.appId));
        map.put("param_sceneId", String.valueOf(data.sceneId));
        Context context = ProxyDefaults.appContext;
        map.put("param_packagename", (context == null) ? "" : context.getPackageName());
        map.put("param_uin", ProxyDefaults.userInfo);
        map.put("param_videoSource", String.valueOf(data.videoSource));
        map.put("param_vid", data.vid);
        map.put("param_url", data.url);
        map.put("param_width", String.valueOf(data.width));
        map.put("param_height", String.valueOf(data.height));
        map.put("param_fileSize", String.valueOf(data.fileSize));
        map.put("param_duration", String.valueOf(data.duration));
        map.put("param_bitrate", String.valueOf(data.bitrate));
        map.put("param_videoFormat", String.valueOf(data.videoFormat));
        map.put("param_videoCodec", data.videoCodec);
        map.put("param_videoProfile", data.videoProfile);
        map.put("param_codecMimeType", null);
        map.put("param_platform", String.valueOf(1));
        map.put("param_hardwareLevel", String.valueOf(data.hardwareLevel));
        map.put("param_deviceInfoJson", data.deviceInfoJson);
        map.put("param_screenWidth", String.valueOf(data.screenWidth));
        map.put("param_screenHeight", String.valueOf(data.screenHeight));
        map.put("param_sdkVersion", data.sdkVersion);
        map.put("param_flowId", data.flowId);
        map.put("param_configExt", data.configExt);
        map.put("param_success", String.valueOf(data.success));
        map.put("param_errCode", data.errCode);
        map.put("param_errDetailInfo", data.errDetailInfo);
        map.put("param_prePlay", String.valueOf(0));
        map.put("param_totalBufferDuration", String.valueOf(data.totalBufferDuration));
        map.put("param_totalBufferCount", String.valueOf(data.totalBufferCount));
        map.put("param_startPosition", String.valueOf(data.startPosition));
        map.put("param_stopPosition", String.valueOf(data.stopPosition));
        map.put("param_prepareDuration", String.valueOf(data.prepareDuration));
        map.put("param_renderDuration", String.valueOf(data.renderDuration));
        map.put("param_realPrepareDuration", String.valueOf(data.realPrepareDuration));
        map.put("param_realRenderDuration", String.valueOf(data.realRenderDuration));
        map.put("param_videoCodecEnable", String.valueOf(data.videoCodecEnable));
        map.put("param_videoCodecReused", String.valueOf(data.videoCodecReused));
        map.put("param_videoTotalCodecDuration", String.valueOf(data.videoTotalCodecDuration));
        map.put("param_videoCodecJson", String.valueOf(data.videoCodecJson));
        map.put("param_audioCodecEnable", String.valueOf(false));
        map.put("param_audioCodecReused", String.valueOf(false));
        map.put("param_audioTotalCodecDuration", String.valueOf(0L));
        map.put("param_audioCodecJson", "null");
        map.put("param_codecErrorCodeList", String.valueOf(data.codecErrorCodeList));
        map.put("param_codecErrorMsgList", String.valueOf(data.codecErrorMsgList));
        map.put("param_secondBufferDuration", String.valueOf(data.secondBufferDuration));
        map.put("param_secondBufferCount", String.valueOf(data.secondBufferCount));
        map.put("param_videoFrameCheckCode", String.valueOf(data.videoFrameCheckCode));
        // Sends the ordinal of the global erase policy, not a per-session value.
        map.put("param_codecErasePolicy", String.valueOf(CodecConfig.instance.reusePolicy.erasePolicy.ordinal()));
        map.put("param_playDuration", String.valueOf(data.playDuration));
        map.put("param_hadStart", String.valueOf(data.hadStart));
        map.put("param_hadSeek", String.valueOf(data.hadSeek));
        map.put("param_quicEnableMode", String.valueOf(0));
        map.put("param_isEnableQuicPlaintext", String.valueOf(false));
        map.put("param_isEnableQuicConnectionMigration", String.valueOf(data.enableQuicConnectionMigration));
        map.put("param_quicCongestionType", String.valueOf(0));
        map.put("param_isDownloadByQuic", String.valueOf(data.downloadByQuic));
        map.put("param_quicDownloadCompleteCnt", String.valueOf(data.quicDownloadCompleteCnt));
        map.put("param_quicDownloadFailCnt", String.valueOf(data.quicDownloadFailCnt));
        map.put("param_httpDownloadCompleteCnt", String.valueOf(data.httpDownloadCompleteCnt));
        map.put("param_httpDownloadFailCnt", String.valueOf(data.httpDownloadFailCnt));
        map.put("param_isDownloadByQuicPlaintext", String.valueOf(data.downloadByQuicPlaintext));
        map.put("param_headerServerIP", String.valueOf(data.headerServerIp));
        map.put("param_headerClientIP", String.valueOf(data.headerClientIp));
        map.put("param_CDNIP", String.valueOf(data.cdnIp));
        map.put("param_headerUUID", data.headerUUID);
        map.put("param_headerResType", data.headerResType);
        map.put("param_seekCount", String.valueOf(data.seekCount));
        map.put("param_seekBufferCount", String.valueOf(data.seekBufferCount));
        map.put("param_seekBufferDuration", String.valueOf(data.seekBufferDuration));
        map.put("param_seekDuration", String.valueOf(data.seekDuration));
        map.put("param_seekPercent", String.valueOf(data.seekPercent));
        map.put("param_seekStartPercent", String.valueOf(data.seekStartPercent));
        map.put("param_hdrSupport", String.valueOf(data.hdrSupport));
        map.put("param_playerType", data.playerTypeFlag ? "1" : "0");
        map.put("param_totalDownloadedSize", String.valueOf(data.totalDownloadedSize));
        map.put("param_httpDownloadSize", String.valueOf(data.httpDownloadSize));
        map.put("param_httpRepeatedSize", String.valueOf(data.httpRepeatedSize));
        map.put("param_pcdnDownloadSize", String.valueOf(data.pcdnDownloadSize));
        map.put("param_pcdnRepeatedSize", String.valueOf(data.pcdnRepeatedSize));
        map.put("param_p2pDownloadSize", String.valueOf(data.p2pDownloadSize));
        map.put("param_p2pRepeatedSize", String.valueOf(data.p2pRepeatedSize));
        map.put("param_totalDownloadedSize", String.valueOf(data.totalDownloadedSize));
        map.put("param_httpDownloadSize", String.valueOf(data.httpDownloadSize));
        map.put("param_httpRepeatedSize", String.valueOf(data.httpRepeatedSize));
        map.put("param_pcdnDownloadSize", String.valueOf(data.pcdnDownloadSize));
        map.put("param_pcdnRepeatedSize", String.valueOf(data.pcdnRepeatedSize));
        map.put("param_p2pDownloadSize", String.valueOf(data.p2pDownloadSize));
        map.put("param_p2pRepeatedSize", String.valueOf(data.p2pRepeatedSize));
        map.put("param_pcdnRequestSize", String.valueOf(data.pcdnRequestSize));
        map.put("param_pcdnRequestCount", String.valueOf(data.pcdnRequestCount));
        map.put("param_pcdnDownloadFailCount", String.valueOf(data.pcdnDownloadFailCount));
        map.put("param_pcdnDownloadSuccessCount", String.valueOf(data.pcdnDownloadSuccessCount));
        map.put("param_avgHttpSpeed", String.valueOf(data.avgHttpSpeed));
        map.put("param_avgPcdnSpeed", String.valueOf(data.avgPcdnSpeed));
        map.put("param_avgP2PSpeed", String.valueOf(data.avgP2PSpeed));
        map.put("param_pcdnErrorCount", String.valueOf(data.pcdnErrorCount));
        map.put("param_pcdnErrorSize", String.valueOf(data.pcdnErrorSize));
        map.put("param_pcdnStopReason", data.pcdnStopReason);
        return map;
    }

    /**
     * Returns source when replaced is null or empty. Otherwise it swaps every occurrence of target
     * in replaced for source, so ("a-b", "_", "-") gives "a_b".
     */
    public final String replaceOrDefault(String replaced, String source, String target) {
        return TextUtils.isEmpty(replaced) ? source : replaced.replace(target, source);
    }

    public void onComplete() {
        // After onStop the position it captured is kept; otherwise the current position is taken,
        // unless it is zero or negative.
        if (!stopped) {
            final long position = player.getCurrentPositionMs();
            data.stopPosition = position <= 0 ? data.stopPosition : position;
        }
        reportData();
    }

    public void onSeek(long forwardOldPos, long seekToPos) {
        // Credits the stretch played before the jump, from lastPlayTimeMs up to the seek origin.
        data.playDuration = data.playDuration + forwardOldPos - lastPlayTimeMs;
        data.hadSeek = true;
        data.seekCount++;
        // Accumulates the absolute distance, so seeking backward 10,000 ms and then forward 10,000
        // ms adds 20,000.
        data.seekDuration = (int) (Math.abs(seekToPos - forwardOldPos) + data.seekDuration);
        // Records the origin of the first seek. A seek from position 0 leaves the value at 0, so
        // the origin of the next seek is recorded instead.
        if (data.seekStartPosition == 0) {
            data.seekStartPosition = forwardOldPos;
        }
        seeking = true;
        lastPlayTimeMs = seekToPos;
    }

    public void onStop() {
        final long position = player.getCurrentPositionMs();
        // A non-positive position keeps the previous stopPosition instead of recording 0.
        data.stopPosition = position <= 0 ? data.stopPosition : position;
        stopped = true;
        reportData();
    }

    /**
     * Reports the current session, clears the per-session markers and collections, and starts a
     * new ReportData for the same player and scene. lastPlayTimeMs, seeking, stopped, extraParams
     * and reported carry over unchanged.
     */
    public synchronized void reset() {
        final long position = player.getCurrentPositionMs();
        data.stopPosition = position <= 0 ? data.stopPosition : position;
        reportData();
        prevBufferMs = 0L;
        prevSeekMs = 0L;
        bufferDurations.clear();
        seekDurations.clear();
        errorCodes.clear();
        codecTypes.clear();
        ipSet.clear();
        headerUuids.clear();
        // Reads data.sceneId before initSession replaces data, so the new session keeps the old
        // scene id.
        initSession(player, data.sceneId);
    }
}
