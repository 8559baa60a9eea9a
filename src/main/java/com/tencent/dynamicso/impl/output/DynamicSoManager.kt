/*
 * Singleton that loads native library resources through a resource hub and puts their directory on
 * the app class loader's native library path. initialize must succeed before load, since it
 * fetches the hub and context from the RAFT registry. load sends progress and results to the
 * channel through a listener. loadSoResult turns the hub's load stats into a LoadSoResult,
 * installs the directory and caches the result by resource id.
 */
package com.tencent.dynamicso.impl.output

import android.content.Context
import com.tencent.dynamicso.export.LoadSoResult
import com.tencent.raft.raftframework.RAFT
import com.tencent.rdelivery.reshub.api.IResHub
import com.tencent.rdelivery.reshub.api.LoadStats
import com.tencent.reshubservice.IResHubService
import nativelib.NativeLibraryPathInstaller
import somanager.ISoManager
import w6.LoadChannel

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlin.LazyThreadSafetyMode

class DynamicSoManager private constructor() : ISoManager {

  companion object {
    val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DynamicSoManager() }
  }

  @Volatile
  private var initialized = false
  private var resHub: IResHub? = null
  private var context: Context? = null
  /**
   * Keyed by resource id; loading the same id again replaces its entry.
   */
  private val soResults: MutableMap<String, LoadSoResult> = ConcurrentHashMap()

  fun initialize() {
    if (initialized) {
      return
    }

    val service = RAFT.get<IResHubService>(IResHubService::class.java)

    // Throwing here leaves initialized false, so a later call can retry once the hub service is
    // ready.
    if (service.isInitialized()) {
      resHub = service.getResHub(this)
    } else {
      throw RuntimeException("ResHub has not been initialized")
    }

    context = RAFT.getContext()

    initialized = true
  }

  /**
   * Loads resource resId through the hub; the channel hears the progress and the result.
   */
  fun load(resId: String, channel: LoadChannel) {
    // Throws if initialize has not succeeded, since resHub is still null.
    resHub!!.load(resId, LoadProgressListener(this, channel))
  }

  fun loadSoResult(soManager: DynamicSoManager, stats: LoadStats): LoadSoResult {
    val targetPath = stats.getLocalPath()
    // A single library file: "/data/res/a/libfoo.so" gives path "/data/res/a", soName "libfoo.so"
    // and loaded name "foo".
    if (targetPath.endsWith(".so")) {
      val separator = File.separator
      val index = targetPath.lastIndexOf(separator)
      val soPath = targetPath.substring(0, index)
      val soName = targetPath.substring(index + 1)
      val result = LoadSoResult()
      result.code = 0
      result.resId = stats.getResId()
      result.path = soPath
      result.soNames.add(soName)
      if (soName.startsWith("lib")) {
        result.loadedFiles.add(soName.substring(3, soName.length - 3))
      }
      loadSoLibrary(soManager.context, result.path)
      soManager.soResults[stats.getResId()] = result
      return result
    }

    // Any other path is treated as a directory of libraries.
    val result = LoadSoResult()
    result.code = 0
    result.resId = stats.getResId()
    val file = File(targetPath)
      // 8: the directory could not be listed, 10: it holds no .so files
      val errorCode = 8

      // list() returns null when the path is not a readable directory, which yields code 8.
      val libsoFiles = file.list()

      val soList = ArrayList<String>()
      val libSoList = ArrayList<String>()
      if (libsoFiles != null) {
        for (name in libsoFiles) {
          if (name.endsWith(".so")) {
            soList.add(name)
            if (name.startsWith("lib")) {
              // Drops the "lib" prefix and ".so" suffix, so "libbar.so" becomes "bar".
              libSoList.add(name.substring(3, name.length - 3))
            }
          }
        }
      } else {
        result.code = errorCode
        return result
      }

      // A directory without any .so file yields code 10, and nothing is installed or cached.
      if (soList.size <= 0) {
        result.code = 10
        return result
      }

      result.path = targetPath
      result.soNames = soList
      result.loadedFiles = libSoList

    loadSoLibrary(soManager.context, result.path)

    soManager.soResults[result.resId] = result

    return result
  }

  /**
   * Returns the installer's result, or false on any throwable, including a null context.
   */
  fun loadSoLibrary(context: Context?, soPath: String?): Boolean {
    return try {
      if (context == null) {
        throw NullPointerException()
      }

      val classloader = context.classLoader
      val loadRet = NativeLibraryPathInstaller.install(classloader, File(soPath))

      loadRet
    } catch (throwable: Throwable) {
      throwable.message
      false
    }
  }
}
