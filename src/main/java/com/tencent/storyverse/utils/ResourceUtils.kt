/*
 * Lazily builds the StoryVerse folder path inside the public Movies directory.
 */
package com.tencent.storyverse.utils

import android.os.Environment

val rootPath: String by lazy {
    (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath +
            "/StoryVerse")
}
