package com.jalnero.fasttopost.util.download

import java.io.File

/**
 * Progress of one download. Called on the download thread, not the main thread.
 */
interface DownloaderListener {
    fun onStart()

    /** Percent done, 0 to 100 (stays 0 while the size is unknown). */
    fun onProgress(progress: Int)

    fun onFinish(file: File?)

    fun onError(msg: String?)
}
