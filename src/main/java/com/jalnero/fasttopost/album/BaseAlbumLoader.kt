/*
 * Implements AlbumLoader as a fluent builder: asBitmap, placeHolder and errorHolder store settings
 * on the instance, and load hands them to the default image loader, calling displayStatic or
 * display depending on the bitmap flag.
 */
package com.jalnero.fasttopost.album

import album.offer.gyh.com.offeralbum.AlbumFile
import album.offer.gyh.com.offeralbum.AlbumLoader

import android.widget.ImageView

open class BaseAlbumLoader : AlbumLoader {
    internal var asBitmap: Boolean = false

    /**
     * -1 is the value both holders have when none has been set.
     */
    internal var placeHolder = -1
    internal var errorHolder = -1

    override fun <T : AlbumLoader> asBitmap(): T {
        asBitmap = true
        // The unchecked cast lets the caller choose the returned AlbumLoader subtype, but the
        // object is always this instance.
        return this as T
    }

    override fun <T : AlbumLoader> placeHolder(holder: Int): T {
        placeHolder = holder
        return this as T
    }

    override fun <T : AlbumLoader> errorHolder(holder: Int): T {
        errorHolder = holder
        return this as T
    }

    override fun load(imageView: ImageView?, albumFile: AlbumFile?) {
        // A null AlbumFile passes a null url.
        load(imageView,albumFile?.path)
    }

    // Holders are reset after each load so they apply to a single request only
    override fun load(imageView: ImageView?, url: String?) {
        val imageLoader = ImageLoaderFactory.createDefault()
        if (asBitmap) {
            imageLoader.displayStatic(imageView?.context, imageView, url, placeHolder,
                errorHolder)
            placeHolder = -1
            errorHolder = -1
        } else {
            imageLoader.display(imageView?.context, imageView, url, placeHolder, errorHolder)
            placeHolder = -1
            errorHolder = -1
        }
    }
}
