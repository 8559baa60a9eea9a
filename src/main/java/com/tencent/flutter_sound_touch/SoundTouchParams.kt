package com.tencent.flutter_sound_touch

/** One processFile call: the SoundTouch settings (null: left as they are) and the two files. */
data class SoundTouchParams(
    val tempo: Float?,
    val pitch: Float?,
    val speed: Float?,
    val inputFile: String,
    val outputFile: String,
)
