/*
 * Downloads an image to a temporary file in the app cache, copies it into the shared gallery,
 * deletes the temporary file and toasts the result. The download callbacks run on Downloader's
 * pool thread, so the toast is posted to the main thread.
 */
package com.jalnero.fasttopost.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.jalnero.fasttopost.util.download.DownloadFileInfo
import com.jalnero.fasttopost.util.download.Downloader
import com.jalnero.fasttopost.util.download.DownloaderListener
import java.io.File

/**
 * Saves a picture from the web into the phone's gallery and tells the user how it went.
 */
object DonwloadSaveImg {

    fun donwloadImg(context: Context, imageUrl: String) {
        val appContext = context.applicationContext
        // A millisecond timestamp keeps the names of successive saves apart.
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val temp = File(appContext.cacheDir, "save_img/$name")
        Downloader.startDownload(DownloadFileInfo(imageUrl, temp.path), object : DownloaderListener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {}

            override fun onFinish(file: File?) {
                val saved = file != null && saveToGallery(appContext, file, name)
                // The temporary copy is removed whether or not the gallery copy worked.
                file?.delete()
                toast(appContext, if (saved) "图片已保存到相册" else "图片保存失败")
            }

            override fun onError(msg: String?) {
                toast(appContext, "图片保存失败")
            }
        })
    }

    private fun saveToGallery(context: Context, file: File, name: String): Boolean {
        return try {
            // On Android 10 and later the file is inserted through MediaStore under Pictures,
            // which needs no storage permission for the app's own entries.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val resolver = context.contentResolver
                // A null uri or a null output stream counts as a failed save.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
                resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
                true
            } else {
                // Older versions use the deprecated insertImage, which returns null when it fails.
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.insertImage(context.contentResolver, file.path, name, null) != null
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun toast(context: Context, text: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
