/*
 * Loads a URL into an ImageView through Glide, applying the placeholder, error and shape settings
 * from ImageOptions.
 */
package com.jalnero.fasttopost.common.core

import android.app.Activity
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 图片加载选项
 */
class ImageOptions {
    @DrawableRes
    var placeholder: Int = 0

    @DrawableRes
    var error: Int = 0

    /** 裁成圆形 */
    var circleCrop: Boolean = false

    /** 圆角半径（px），0 为不设圆角 */
    var cornersRadius: Int = 0
}

/**
 * 用Glide加载图片；请求跟随 [fragment] 或 [activity] 的生命周期，都为空时跟随本View
 */
fun ImageView.loadImage(
    fragment: Fragment? = null,
    activity: Activity? = null,
    url: String? = null,
    options: ImageOptions = ImageOptions()
) {
    val requestManager = when {
        fragment != null -> Glide.with(fragment)
        activity != null -> Glide.with(activity)
        else -> Glide.with(this)
    }
    // Each option call returns a new request to keep chaining, so request is reassigned at each
    // step.
    var request = requestManager.load(url)
    // Zero means no drawable, since zero is never a valid resource id.
    if (options.placeholder != 0) request = request.placeholder(options.placeholder)
    if (options.error != 0) request = request.error(options.error)
    // circleCrop wins over cornersRadius: with circleCrop true and cornersRadius 16, the image is
    // only cropped to a circle. A radius of 0 or less adds no transform.
    if (options.circleCrop) {
        request = request.transform(CircleCrop())
    } else if (options.cornersRadius > 0) {
        request = request.transform(RoundedCorners(options.cornersRadius))
    }
    request.into(this)
}
