/*
 * Runs each download on a pool thread, streams the body into a .part file, then renames that file
 * over the target and reports through the listener. Every callback is made on that pool thread. An
 * empty url fails at once, without onStart.
 */
package com.jalnero.fasttopost.util.download

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Downloads files over HTTP on a background thread. The body goes to a ".part" file next to
 * the target, which replaces the target only once the download is complete.
 */
object Downloader {
    private val client = OkHttpClient()
    private val executor = Executors.newCachedThreadPool()

    fun startDownload(info: DownloadFileInfo, listener: DownloaderListener) {
        executor.execute { download(info, listener) }
    }

    private fun download(info: DownloadFileInfo, listener: DownloaderListener) {
        val url = info.url
        if (url.isNullOrEmpty()) {
            listener.onError("no url")
            return
        }
        listener.onStart()
        val target = File(info.path)
        val part = File(info.path + ".part")
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    listener.onError("HTTP ${response.code}")
                    return
                }
                target.parentFile?.mkdirs()
                val total = body.contentLength()
                var done = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Percent is known only when the server sends a length: 250 of 1000
                            // bytes gives 25, while an unknown length (-1) reports 0 until the
                            // end.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // Reports only when the whole percent changes, not on every 8 KB read.
                            if (percent != lastPercent) {
                                lastPercent = percent
                                listener.onProgress(percent)
                            }
                        }
                    }
                }
                // The old target is deleted first, as renameTo can fail when the destination
                // exists.
                if (target.exists()) target.delete()
                if (!part.renameTo(target)) {
                    listener.onError("cannot write ${target.path}")
                    return
                }
                // Makes sure listeners see 100 even when the length was unknown.
                if (lastPercent != 100) listener.onProgress(100)
                listener.onFinish(target)
            }
        } catch (e: Exception) {
            // A transfer that throws leaves no partial file behind.
            part.delete()
            listener.onError(e.message)
        }
    }
}
