/*
 * Loads images into ImageViews with Glide. -1 as a placeholder or error resource means none is
 * set. display shows the image as loaded, and displayStatic forces a bitmap, so only the first
 * frame of an animated image is shown.
 */
package com.jalnero.fasttopost.album

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Image loader of the album module (Glide). -1 as placeholder or error image means none.
 */
object ImageLoaderFactory {

    /**
     * Returns the same object on every call.
     */
    fun createDefault() = GlideImageLoader

    object GlideImageLoader {

        fun display(context: Context?, imageView: ImageView?, url: String?, placeHolder: Int, errorHolder: Int) {
            // A null context or view makes the call do nothing.
            if (context == null || imageView == null) return
            Glide.with(context).load(url).apply(options(placeHolder, errorHolder)).into(imageView)
        }

        /**
         * Shows the first frame only (a gif does not play).
         */
        fun displayStatic(context: Context?, imageView: ImageView?, url: String?, placeHolder: Int, errorHolder: Int) {
            if (context == null || imageView == null) return
            // asBitmap decodes a single frame, so a gif stays still.
            Glide.with(context).asBitmap().load(url).apply(options(placeHolder, errorHolder)).into(imageView)
        }

        private fun options(placeHolder: Int, errorHolder: Int): RequestOptions {
            var options = RequestOptions()
            // Only values other than -1 are applied. A call with (-1, some resource) sets just the
            // error image.
            if (placeHolder != -1) options = options.placeholder(placeHolder)
            if (errorHolder != -1) options = options.error(errorHolder)
            return options
        }
    }
}
