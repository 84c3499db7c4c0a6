package com.jalnero.fasttopost.util.download

/**
 * One download: the file at [url] is saved to [path].
 */
data class DownloadFileInfo(val url: String?, val path: String)
