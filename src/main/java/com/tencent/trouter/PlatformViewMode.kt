package com.tencent.trouter

/** How the pages that hold platform views get their engine (EngineManager.resolveCurrentEngine). */
enum class PlatformViewMode {
    engineSingle,
    engineMulti,
    engineMultiNotSpawn
}
