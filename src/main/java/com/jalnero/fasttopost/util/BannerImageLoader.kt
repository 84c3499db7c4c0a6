/*
 * Banner picture loader that crops each picture to fill its slot and loads it through the shared
 * loadImage helper.
 */
package com.jalnero.fasttopost.util

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.BannerRecord
import com.youth.banner.loader.ImageLoader

/**
 * Shows a home banner's picture; the requests follow [fragment]'s lifecycle.
 */
class BannerImageLoader(private val fragment: Fragment) : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Every banner item must be a BannerRecord; any other type throws ClassCastException here.
        imageView.loadImage(fragment, url = (path as BannerRecord).picUrl)
    }
}
