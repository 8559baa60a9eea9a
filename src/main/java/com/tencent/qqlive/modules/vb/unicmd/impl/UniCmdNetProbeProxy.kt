/*
 * Measures how far each ten-second delay overruns on the elapsed-realtime clock, starting fifteen
 * seconds after initNetProbeProxy. An overrun beyond five seconds counts as a wake-up, and its
 * time is worked back in whole seconds. The power and usage-stats managers are lazily null below
 * Android M, without a context, or when the lookup throws.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import com.tencent.raft.raftframework.RAFT
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import netutils.AppCacheHolder

object UniCmdNetProbeProxy {

    private val powerManager by lazy {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RAFT.getContext()?.getSystemService(Context.POWER_SERVICE) as PowerManager?
            } else {
                null
            }
        }.onFailure {
            it.toString()
        }.getOrNull()
    }

    // Android 5.0引入
    private val usageStatsManager by lazy {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RAFT.getContext()?.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
            } else {
                null
            }
        }.onFailure {
            it.toString()
        }.getOrNull()
    }

    private val packageName by lazy {
        RAFT.getContext()?.packageName
    }

    private const val NET_PROBE_INIT_DELAY = 15 * 1000L
    private const val WAKE_UP_CHECK_CYCLE = 10 * 1000L
    private const val WAKE_UP_CHECK_OFFSET = 5 * 1000L

    fun initNetProbeProxy() {
        AppCacheHolder.coroutineScope.launch {
            // Each call starts its own independent checker after the 15-second wait.
            delay(NET_PROBE_INIT_DELAY)
            runCatching {
                initWakeUpChecker()
            }.onFailure {
                it.toString()
            }
        }
    }

    private fun initWakeUpChecker() {
        AppCacheHolder.coroutineScope.launch {
            while (isActive) {
                // A failure inside one cycle is caught, so the loop goes on until isActive turns
                // false.
                runCatching {
                    val checkTime = SystemClock.elapsedRealtime()
                    delay(WAKE_UP_CHECK_CYCLE)
                    // For example, if the delay resumes 18,400 ms after checkTime, the interval is
                    // 8,400 ms, which passes the 5,000 ms offset.
                    val interval = UniCmdClock.elapsedSince(checkTime) - WAKE_UP_CHECK_CYCLE
                    if (interval > WAKE_UP_CHECK_OFFSET) {
                        // Integer division truncates, so 8,400 ms becomes 8 seconds and wakeUpTime
                        // is set 8,000 ms before now.
                        val wakeUpDelay = interval / 1000
                        val wakeUpTime = (SystemClock.elapsedRealtime() - wakeUpDelay * 1000)
                    }
                }.onFailure {
                    it.toString()
                }
            }
        }
    }
}
