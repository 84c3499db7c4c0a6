/*
 * Wraps the Album library to pick images from a three-column grid with a camera entry, preview
 * them in its gallery, and show them through the globally configured album loader. Each load call
 * fetches that shared loader from Album.getAlbumConfig(), sets both holders and then loads, so the
 * holder calls must come before load on the same chain. compressImages works on picker results and
 * rewrites each file's path to a compressed copy.
 */
package com.jalnero.fasttopost.album

import album.offer.gyh.com.offeralbum.Action
import album.offer.gyh.com.offeralbum.Album
import album.offer.gyh.com.offeralbum.AlbumFile
import album.offer.gyh.com.offeralbum.AlbumLoader

import android.content.Context
import android.widget.ImageView

import com.jalnero.fasttopost.R

import id.zelory.compressor.Compressor

import java.io.File

object AlbumHelper {

    /**
     * @param needCrop true 表示需要裁剪，false 不需要
     */
    fun buildSingleChoice(
        context: Context, needCrop: Boolean,
        onResult: Action<ArrayList<AlbumFile>>, onCancel: Action<String>
    ) {
        Album.image(context)
            .singleChoice()
            .needCrop(needCrop)
            .columnCount(3)
            .camera(true)
            .onResult(onResult)
            .onCancel(onCancel)
            .start()
    }

    /**
     *  @param multipleNum 允许选择的图片个数
     */

    fun buildMultipleChoice(
        context: Context, multipleNum: Int, checkedList: ArrayList<AlbumFile>,
        onResult: Action<ArrayList<AlbumFile>>, onCancel: Action<String>
    ) {
        Album.image(context)
            .multipleChoice()
            .selectCount(multipleNum)
            .checkedList(checkedList)
            .columnCount(3)
            .camera(true)
            .onResult(onResult)
            .onCancel(onCancel)
            .start()
    }

    fun load(imageView: ImageView, url: String?) {
        // Passes -1 for both holders, the same value BaseAlbumLoader resets its holders to after
        // each load.
        load(imageView, url, -1, -1)
    }

    fun load(imageView: ImageView,url: String?, placeHolder: Int = -1, errorHolder: Int = -1) {
        val config = Album.getAlbumConfig()
        config.albumLoader.placeHolder<AlbumLoader>(placeHolder).errorHolder<AlbumLoader>(errorHolder).load(imageView, url)
    }

    fun load(imageView: ImageView,albumFile: AlbumFile) {
        val config = Album.getAlbumConfig()
        config.albumLoader.placeHolder<AlbumLoader>(-1).errorHolder<AlbumLoader>(-1).load(imageView, albumFile)
    }

    /**
     * 加载头像
     */
    fun loadAvatar(imageView: ImageView, url: String?) {
        val config = Album.getAlbumConfig()
        config.albumLoader.placeHolder<AlbumLoader>(R.mipmap.defautuserhead)
            .errorHolder<AlbumLoader>(R.mipmap.defautuserhead).load(imageView, url)
    }

    fun galleryImages(
        context: Context, datas: ArrayList<String>,
        position: Int = 0
    ) {
        Album.gallery(context)
            .checkedList(datas)
            .currentPosition(position)
            .start()
    }

    fun compressImages(context: Context, sources: ArrayList<AlbumFile>, quality:Int): ArrayList<AlbumFile>{
        for (item in sources) {
            // Compression runs synchronously on the calling thread, and an exception stops the
            // loop after the earlier items have already been rewritten.
            var compress = Compressor(context).setQuality(quality).compressToFile(File(item.path))
            item.path = compress.absolutePath
        }
        // Returns the same list instance, so callers that hold sources see the new paths too.
        return sources
    }
}
