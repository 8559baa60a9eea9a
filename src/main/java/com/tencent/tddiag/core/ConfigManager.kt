/*
 * Keeps the diagnostic color level and the log-pull commands in step with the server's log config,
 * and stores that state in SharedPreferences. On construction it queues a task on the executor
 * that restores the short-term and long-term color states and applies the smaller of their levels.
 * update queues a fetch task, and its outcome comes back through onUpdate or reportUpdateFail.
 * onUpdate stores the version and the next check time, replaces both color states, starts uploads
 * for pull tasks not yet handled, and then acknowledges the commands to the server and files a
 * report. shortTermColorState is shared between the load task and onUpdate.
 */
package com.tencent.tddiag.core

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import cache.AppCacheHolder
import com.google.gson.JsonSyntaxException
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ColorCmdDetail
import com.tencent.tddiag.protocol.ColorLogCmdInfo
import com.tencent.tddiag.protocol.ColorStateLongTerm
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.protocol.PullLogCmdInfo
import com.tencent.tddiag.protocol.ReqUpdateLogConfigStatus
import com.tencent.tddiag.protocol.RspGetLogConfig
import com.tencent.tddiag.protocol.RspUpdateLogConfigStatus
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.ReportUtil
import com.tencent.tddiag.util.RequestUtil
import logger.LoggerHolder
import java.io.IOException
import java.util.concurrent.Executor

// Prints through the installed logger adapter, falling back to logcat
private fun logInfo(tag: String, msg: String) {
    val adapter = LoggerHolder.logger
    if (adapter != null) {
        adapter.printDiagnoseLog(tag, msg, null)
    } else {
        Log.i(tag, msg)
    }
}

/**
 * Uses the same fallback as logInfo and passes the throwable to whichever sink is used.
 */
private fun logError(tag: String, msg: String, ex: Throwable) {
    val adapter = LoggerHolder.logger
    if (adapter != null) {
        adapter.printDiagnoseLog(tag, msg, ex)
    } else {
        Log.e(tag, msg, ex)
    }
}

/**
 * appId and appKey are used here only to sign the status request that onUpdate sends.
 */
internal class ConfigManager(
    @JvmField val context: Context,
    @JvmField val appId: String,
    @JvmField val appKey: String,
    private val executor: Executor
) {

    /**
     * The preferences are opened on first access, which is normally the load task queued in init.
     */
    val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "tddiag_config_record",
            Context.MODE_PRIVATE
        )
    }

    init {
        // If the executor runs tasks in order, this load runs before any ConfigUpdateTask queued
        // later by update.
        executor.execute {
            try {
                loadColorInfo()
            } catch (ex: Throwable) {
                // A failure while loading is rethrown on the executor thread unless
                // DebugConfig.isDebug is exactly false; a null value also rethrows.
                if (DebugConfig.isDebug != false) throw ex else ex.printStackTrace()
            }
        }
    }

    /**
     * Calling onUpdate before the load task has assigned this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shortTermColorState: ColorState

    private fun loadColorInfo() {
        logInfo("tddiag.cfgMgr", "load color info")

        // A missing key or a parse failure leaves this null, and the short-term state is then
        // disabled.
        var colorCmd: ColorCmdDetail? = null
        try {
            val colorCmdStr = sharedPrefs.getString("colorInfo", null)
            if (colorCmdStr != null) {
                colorCmd = RequestUtil.fromJson(colorCmdStr, ColorCmdDetail::class.java)
            }
        } catch (ex: ClassCastException) {
            logError("tddiag.cfgMgr", "parse colorInfo error", ex)
        } catch (ex: JsonSyntaxException) {
            logError("tddiag.cfgMgr", "parse colorInfo error", ex)
        }

        // The non-null assertion holds because isColorCmdValid returns false for null.
        shortTermColorState = if (isColorCmdValid(colorCmd)) {
            ColorState(true, colorCmd!!.level)
        } else {
            ColorState(false, 7)
        }

        var colorStateLongTerm: ColorStateLongTerm? = null
        try {
            val colorStateStr = sharedPrefs.getString("colorLong", null)
            if (colorStateStr != null) {
                colorStateLongTerm = RequestUtil.fromJson(colorStateStr, ColorStateLongTerm::class.java)
            }
        } catch (ex: ClassCastException) {
            logError("tddiag.cfgMgr", "parse colorLong error", ex)
        } catch (ex: JsonSyntaxException) {
            logError("tddiag.cfgMgr", "parse colorLong error", ex)
        }

        val longTermState: ColorState = if (colorStateLongTerm != null && colorStateLongTerm.enabled) {
            ColorState(true, colorStateLongTerm.level)
        } else {
            ColorState(false, 7)
        }

        // When only one state is enabled, the disabled one still takes part with level 7. For
        // example, short-term off (7) and long-term on at 4 gives 4.
        if (shortTermColorState.enabled || longTermState.enabled) {
            val maxLevel = minOf(shortTermColorState.level, longTermState.level)
            logInfo("tddiag.cfgMgr", "set color level=$maxLevel")
            TDosDiagnoseCore.setColorLevel(maxLevel, false)

            // Throws IllegalStateException when hostProcess is still null, and the report is sent
            // only in the host process.
            if (checkNotNull(AppCacheHolder.hostProcess) { "call TDDiag.install() first" }) {
                ReportUtil.report(544, mapOf("status" to 1))
            }
        } else {
            logInfo("tddiag.cfgMgr", "no valid color info")
            // Neither state is usable, so both stored entries are dropped and the next load starts
            // clean.
            sharedPrefs.edit()
                .remove("colorInfo")
                .remove("colorLong")
                .apply()
        }
    }

    /** Fetches the log config for this client on the executor. */
    fun update(clientInfo: ClientInfo) {
        executor.execute(ConfigUpdateTask(this, clientInfo, SystemClock.elapsedRealtime(), 1))
    }

    /**
     * The next check time is serverTime plus reqInterval, so serverTime 1000 and reqInterval 600
     * store 1600 under the guid-specific key.
     */
    fun onUpdate(
        config: RspGetLogConfig,
        clientInfo: ClientInfo,
        cost: Long,
        source: Int
    ) {
        // 持久化本次下发的版本号
        sharedPrefs.edit()
            .putString("version_" + clientInfo.guid, config.version)
            .putLong("next_check_" + clientInfo.guid, config.serverTime + config.reqInterval)
            .apply()

        // 解析关于Color的下发指令
        val colorLogCmdInfo: ColorLogCmdInfo?
        if (config.colorInfo != null && config.colorInfo!!.resetColorLevel) {
            // A reset takes precedence over any colorCmd in the same response, and no
            // acknowledgement is built for that command's task.
            logInfo("tddiag.cfgMgr", "onUpdate reset color level")
            shortTermColorState = ColorState(false, 7)
            sharedPrefs.edit()
                .remove("colorInfo")
                .apply()
            colorLogCmdInfo = null
        } else if (config.colorInfo != null && config.colorInfo!!.colorCmd != null) {
            val colorCmd = config.colorInfo!!.colorCmd!!
            val editor: SharedPreferences.Editor
            // An expired command still replaces the old state, but it disables the short-term
            // state and deletes the stored command.
            if (isColorCmdValid(colorCmd)) {
                logInfo("tddiag.cfgMgr", "onUpdate colorCmd level=" + colorCmd.level)
                shortTermColorState = ColorState(true, colorCmd.level)
                editor = sharedPrefs.edit()
                    .putString("colorInfo", RequestUtil.toJson(colorCmd))
            } else {
                logInfo("tddiag.cfgMgr", "onUpdate colorCmd expired")
                shortTermColorState = ColorState(false, 7)
                editor = sharedPrefs.edit().remove("colorInfo")
            }
            editor.apply()

            // The task id is acknowledged even when the command had already expired.
            colorLogCmdInfo = ColorLogCmdInfo(colorCmd.taskId)
        } else {
            colorLogCmdInfo = null
        }

        // 解析长期染色指令
        val longTermState: ColorState
        val editor: SharedPreferences.Editor
        // A long-term entry that is absent or disabled removes any stored colorLong, so the next
        // load treats long-term as off.
        if (config.colorInfo?.colorStateLongTerm != null && config.colorInfo!!.colorStateLongTerm!!.enabled) {
            val colorStateLongTerm = config.colorInfo!!.colorStateLongTerm!!
            logInfo("tddiag.cfgMgr", "onUpdate long term colored, level=" + colorStateLongTerm.level)
            longTermState = ColorState(true, colorStateLongTerm.level)
            editor = sharedPrefs.edit().putString("colorLong", RequestUtil.toJson(colorStateLongTerm))
        } else {
            logInfo("tddiag.cfgMgr", "onUpdate not long term colored")
            longTermState = ColorState(false, 7)
            editor = sharedPrefs.edit().remove("colorLong")
        }
        editor.apply()

        // When both states are off, the level is set back to 7 only after a reset command;
        // otherwise a level set earlier stays in effect until something else changes it.
        if (shortTermColorState.enabled || longTermState.enabled) {
            val maxLevel = minOf(shortTermColorState.level, longTermState.level)
            logInfo("tddiag.cfgMgr", "set color level=$maxLevel")
            TDosDiagnoseCore.setColorLevel(maxLevel, true)
        } else if (config.colorInfo?.resetColorLevel == true) {
            logInfo("tddiag.cfgMgr", "set color level=7")
            TDosDiagnoseCore.setColorLevel(7, true)
        }

        // 寻找未执行过的捞取指令
        val pullLogCmdInfoList: List<PullLogCmdInfo>?
        if (config.pullLogInfo?.cmdInfos?.isNotEmpty() == true) {
            logInfo("tddiag.cfgMgr", "onUpdate logCmd size=" + config.pullLogInfo!!.cmdInfos!!.size)

            logInfo("tddiag.cfgMgr", "load log infos")
            // The task ids already handled for this guid are read back so that a repeated command
            // is not uploaded twice.
            val handledIdSet = HashSet<String>()
            try {
                val cmdInfoSet = sharedPrefs.getStringSet("logInfo_" + clientInfo.guid, null)
                if (cmdInfoSet != null) {
                    handledIdSet.addAll(cmdInfoSet)
                }
            } catch (ex: ClassCastException) {
                logError("tddiag.cfgMgr", "parse logInfo error", ex)
                // A value of the wrong type is deleted so that the same error does not recur.
                sharedPrefs.edit().remove("logInfo_" + clientInfo.guid).apply()
            }

            val newIdSet = HashSet<String>()
            pullLogCmdInfoList = ArrayList()
            // Every listed id goes into both newIdSet and the acknowledgement list, whether it is
            // uploaded, skipped or over the limit.
            for ((index, cmdInfo) in config.pullLogInfo!!.cmdInfos!!.withIndex()) {
                val id: String = cmdInfo.taskId.toString()
                // Only the first five entries (index 0 to 4) can start an upload. Later ids are
                // still recorded, so a later update treats them as handled.
                if (index >= 5) {
                    logInfo("tddiag.cfgMgr", "out of limit id=$id")
                } else if (!handledIdSet.contains(id)) {
                    logInfo("tddiag.cfgMgr", "upload by pull id=$id")
                    // This changes the response object itself and extends the end of the window by
                    // 3600 in the timestamp's units before the task is built.
                    cmdInfo.endTimestamp += 3600
                    TDosDiagnoseCore.uploadLogInternal(
                        UploadTask().apply {
                            uploadType = 1
                            taskId = cmdInfo.taskId
                            startTimestamp = cmdInfo.startTimestamp
                            endTimestamp = cmdInfo.endTimestamp
                            extraPathList = cmdInfo.pathList
                        }, false
                    )
                } else {
                    logInfo("tddiag.cfgMgr", "skip handled id=$id")
                }

                // The stored set is replaced with this one, so ids missing from the current list
                // are forgotten.
                newIdSet.add(id)
                pullLogCmdInfoList.add(PullLogCmdInfo(cmdInfo.taskId))
            }

            // 如果收到了拉取请求，把所有的taskId记录
            sharedPrefs.edit().putStringSet("logInfo_" + clientInfo.guid, newIdSet).apply()
        } else {
            pullLogCmdInfoList = null
        }

        logInfo("tddiag.cfgMgr", "update success color=" + (colorLogCmdInfo != null) + " log=" + (pullLogCmdInfoList != null))

        // The status request is sent only when there is a color or pull command to acknowledge.
        if (colorLogCmdInfo != null || pullLogCmdInfoList != null) {
            try {
                val req = ReqUpdateLogConfigStatus().apply {
                    this.clientInfo = clientInfo
                    seq = RequestUtil.nextId()
                    timestamp = RequestUtil.currentServerTime()
                    this.colorLogCmdInfo = colorLogCmdInfo
                    this.pullLogCmdInfos = pullLogCmdInfoList
                }
                val requestStr = RequestUtil.toJson(req)
                val requestHeaders = RequestUtil.signHeaders(appId, appKey, requestStr)
                logInfo("tddiag.config", "updateLogConfigStatus req=$requestStr")
                val responseStr = RequestUtil.postJson(
                    "log_config/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogConfigStatus",
                    requestHeaders,
                    requestStr,
                    0
                )
                logInfo("tddiag.config", "updateLogConfigStatus rsp=$responseStr")
                val rsp = RequestUtil.fromJson(responseStr, RspUpdateLogConfigStatus::class.java)
            } catch (ex: IOException) {
                logError("tddiag.config", "updateLogConfigStatus error", ex)
            } catch (ex: JsonSyntaxException) {
                logError("tddiag.config", "updateLogConfigStatus error", ex)
            }

            // An IOException or a JSON error is only logged, and this report still goes out with
            // status 1.
            ReportUtil.report(
                512, mapOf(
                    "status" to 1,
                    "cost" to cost,
                    "source" to source,
                    "extra1" to 0,
                    "extra2" to (if (colorLogCmdInfo != null) 1 else 0),
                    "extra3" to (pullLogCmdInfoList?.size ?: 0)
                )
            )
        }

        // 当前服务器时间尝试校准
        if (config.serverTime > 0) {
            // A serverTime of zero or below skips the sync.
            logInfo("tddiag.cfgMgr", "setServerTime " + config.serverTime)
            RequestUtil.syncTime(config.serverTime)
        }
    }

    /**
     * Records a failed fetch by scheduling a quicker retry and reporting the current log level and
     * the error message.
     */
    fun reportUpdateFail(
        @LogLevel currLogLevel: Int,
        clientInfo: ClientInfo,
        cost: Long,
        source: Int,
        errMsg: String
    ) {
        logInfo("tddiag.cfgMgr", "update fail")

        // The next check is set to the current server time plus 360, which is used in place of the
        // server's reqInterval.
        sharedPrefs.edit()
            .putLong("next_check_" + clientInfo.guid, RequestUtil.currentServerTime() + 360).apply()

        // The error message is cut to at most 500 before it is reported.
        ReportUtil.report(
            512, mapOf(
                "status" to 0,
                "cost" to cost,
                "source" to source,
                "extra1" to currLogLevel,
                "extra2" to 0,
                "extra3" to 0,
                "extra4" to RequestUtil.cutTo(errMsg, 500)
            )
        )
    }

    /**
     * A disabled state always carries level 7 here, so it never lowers the level when the smaller
     * of the two levels is taken.
     */
    class ColorState(@JvmField val enabled: Boolean, @LogLevel val level: Int)

    companion object {

        private fun isColorCmdValid(colorInfo: ColorCmdDetail?): Boolean {
            // A command ending at 1000 is valid while the server time is 999 and stops being valid
            // at 1000, because the comparison is strict.
            if (colorInfo != null && colorInfo.endTimestamp > RequestUtil.currentServerTime()) {
                return true
            } else {
                return false
            }
        }
    }
}
