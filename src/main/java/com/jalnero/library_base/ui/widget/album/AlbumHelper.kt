package com.jalnero.library_base.ui.widget.album

import album.offer.gyh.com.offeralbum.Action
import album.offer.gyh.com.offeralbum.AlbumFile
import album.offer.gyh.com.offeralbum.AlbumItem
import android.app.Activity
import com.jalnero.fasttopost.album.AlbumHelper as AppAlbum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Picking, compressing and showing pictures for the H5 pages, through the app's album (fasttopost.album.
 * AlbumHelper). A picked picture is an AlbumItem: its path.
 */
object AlbumHelper {

    @JvmStatic
    fun pickImages(activity: Activity, max: Int, checked: ArrayList<AlbumItem>,
                   onResult: Action<ArrayList<AlbumItem>>, onCancel: Action<String>) {
        AppAlbum.buildMultipleChoice(activity, max, files(checked), Action { onResult.onAction(items(it)) }, onCancel)
    }

    @JvmStatic
    fun pickImage(activity: Activity, crop: Boolean, onResult: Action<ArrayList<AlbumItem>>, onCancel: Action<String>) {
        AppAlbum.buildSingleChoice(activity, crop, Action { onResult.onAction(items(it)) }, onCancel)
    }

    /** Compresses copies of [items] at [quality] off the main thread; [onDone] gets the files on the main thread. */
    @JvmStatic
    fun compressImages(activity: Activity, items: List<AlbumItem>, quality: Int, onDone: (List<File>) -> Unit) {
        MainScope().launch {
            val compressed = withContext(Dispatchers.IO) { AppAlbum.compressImages(activity, files(items), quality) }
            onDone(compressed.map { File(it.path) })
        }
    }

    /** Compresses [items] on this thread, putting the compressed pictures in their places. */
    @JvmStatic
    fun compressImagesSync(activity: Activity, items: MutableList<AlbumItem>, quality: Int) {
        val compressed = items(AppAlbum.compressImages(activity, files(items), quality))
        for (i in items.indices) items[i] = compressed[i]
    }

    @JvmStatic
    fun browsePhotos(activity: Activity, urls: ArrayList<String>, index: Int) {
        AppAlbum.galleryImages(activity, urls, index)
    }

    private fun files(items: List<AlbumItem>) = ArrayList(items.map { AlbumFile().apply { path = it.path } })

    private fun items(files: List<AlbumFile>) = ArrayList(files.map { AlbumItem(it.path) })
}
