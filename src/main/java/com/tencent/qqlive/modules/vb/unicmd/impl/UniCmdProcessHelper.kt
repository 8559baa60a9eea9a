/*
 * Finds the current process's name and whether it is the app's main process, each computed once on
 * first read using the context from RAFT. getProcessName2 first looks up the current pid among
 * ActivityManager's running processes. If that gives no name, it reads the first line of
 * /proc/<pid>/cmdline. It returns an empty string when both fail. isMainProcess calls
 * getProcessName2 again itself and does not reuse processName.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.tencent.raft.raftframework.RAFT
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

internal object UniCmdProcessHelper {

    /**
     * Runs on the first read of processName; if RAFT.getContext() returns null, only the cmdline
     * fallback can supply the name.
     */
    private val processNameLazy = lazy {
        return@lazy getProcessName2(RAFT.getContext())
    }

    fun getProcessName2(context: Context?): String {
        var processName = ""
        if (context != null) {
            val currentPid = android.os.Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningApps = am.runningAppProcesses
            if (runningApps != null) {
                val proInfo =
                    runningApps.find { it.pid == currentPid }
                if (proInfo != null && !TextUtils.isEmpty(proInfo.processName)) {
                    processName = proInfo.processName
                }
            }
        }

        // Fall back to the process's cmdline when ActivityManager gives no name
        if (processName.isEmpty()) {
            var reader: BufferedReader? = null
            try {
                // For pid 1234 this path is /proc/1234/cmdline.
                val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
                reader = BufferedReader(FileReader(file))
                var line: String?
                if (reader.readLine().also { line = it } != null && line.isNullOrEmpty()
                        .not()
                ) {
                    // Only the first line is used, with surrounding whitespace trimmed.
                    processName = line?.trim() ?: ""
                }
            } catch (e: Throwable) {
                // Any error, such as an unreadable file, is printed and leaves the name empty.
                e.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (e: Exception) {
                }
            }
        }
        return processName
    }

    val processName: String by processNameLazy

    private val mainProcessLazy = lazy {
        var mainProcess = false
        val context = RAFT.getContext()
        if (context != null) {
            val processName = getProcessName2(context)
            if (TextUtils.isEmpty(processName).not()) {
                val app = context.applicationContext
                val mainName = app.packageName
                if (TextUtils.isEmpty(mainName).not()) {
                    // Only an exact match counts, so "com.x:push" against package "com.x" gives
                    // false; a null context or an empty name also gives false.
                    mainProcess = processName == mainName
                }
            }
        }
        mainProcess
    }

    val isMainProcess: Boolean by mainProcessLazy
}
