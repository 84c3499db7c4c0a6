package com.jalnero.fasttopost.util

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The app's cache: its internal and external cache folders (Glide keeps its disk cache in the
 * external one).
 */
private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

/** Size of the cache as shown in the settings, e.g. "0.0KB", "356.2KB", "12.5MB". */
fun getCacheSize(context: Context): String {
    val bytes = cacheDirs(context).sumOf { sizeOf(it) }
    val kb = bytes / 1024.0
    return when {
        kb < 1024 -> String.format(Locale.US, "%.1fKB", kb)
        kb < 1024 * 1024 -> String.format(Locale.US, "%.1fMB", kb / 1024)
        else -> String.format(Locale.US, "%.1fGB", kb / 1024 / 1024)
    }
}

/** Deletes everything in the cache folders; the folders themselves stay. */
fun clearCache(context: Context) {
    cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
}

private fun sizeOf(file: File): Long =
    if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
