/*
 * Walks a file or directory tree and adds each readable regular file to a caller-supplied list as
 * a FileEntry, logging and skipping unreadable or other entries. FileEntry reads the path, size
 * and modification time once, when it is built. Entries sort newest first, with the path breaking
 * ties, and count as equal when their absolute paths match.
 */
package com.tencent.tddiag.upload

import android.util.Log
import logger.LoggerHolder
import java.io.File

internal object PackingHelper {

    private const val TAG = "tddiag.pack"

    internal class FileEntry(val file: File, val basePath: String) : Comparable<FileEntry> {
        val absolutePath = file.absolutePath
        val length = file.length()
        val lastModified = file.lastModified()

        // Newest first, then by path
        override fun compareTo(other: FileEntry): Int {
            // E.g. times 200 and 100 give c=1, which is negated to -1, so the 200 entry sorts
            // first.
            val c = lastModified.compareTo(other.lastModified)
            return if (c == 0) {
                absolutePath.compareTo(other.absolutePath)
            } else {
                -c
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false
            other as FileEntry
            // Equality and hash use only the path, so entries with different basePath values still
            // match.
            return absolutePath == other.absolutePath
        }

        override fun hashCode(): Int {
            return absolutePath.hashCode()
        }

        override fun toString(): String {
            return "FileEntry(file=$file, basePath=$basePath)"
        }
    }

    @Suppress("ObjectLiteralToLambda")
    internal fun collectFiles(file: File, basePath: String, list: MutableList<FileEntry>) {
        // An unreadable directory is skipped whole, and none of its children are visited.
        if (!file.canRead()) {
            val msg = "can not read ${file.absolutePath}"
            val logger = LoggerHolder.logger
            if (logger != null) {
                logger.printDiagnoseLog(TAG, msg, null)
            } else {
                Log.i(TAG, msg)
            }
            return
        }
        when {
            file.isFile -> list.add(FileEntry(file, basePath))
            // listFiles() returns null on an I/O error, and the safe call then adds nothing.
            file.isDirectory -> file.listFiles()?.forEach {
                collectFiles(it, basePath, list)
            }
            else -> {
                val msg = "Invalid file type ${file.absolutePath}"
                val logger = LoggerHolder.logger
                if (logger != null) {
                    logger.printDiagnoseLog(TAG, msg, null)
                } else {
                    Log.i(TAG, msg)
                }
            }
        }
    }
}
