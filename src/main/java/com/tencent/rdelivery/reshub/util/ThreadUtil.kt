/*
 * Holds a Handler bound to the main looper, created when the object is first used. It also holds a
 * cached thread pool that is created only when executorService is first read, grows on demand and
 * reuses idle threads.
 */
package com.tencent.rdelivery.reshub.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

internal object ThreadUtil {

    val mainHandler = Handler(Looper.getMainLooper())

    val executorService by lazy {
        Executors.newCachedThreadPool()
    }

}
