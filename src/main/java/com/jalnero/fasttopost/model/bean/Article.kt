package com.jalnero.fasttopost.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A page for DetailActivity: it opens link and shows title; type "gotomain" sends back to the
 * main screen.
 */
@Parcelize
data class Article(
    var id: Int = 0,
    var author: String? = null,
    var chapterId: Int = 0,
    var chapterName: String? = null,
    var courseId: Int = 0,
    var desc: String? = null,
    var collect: Boolean = false,
    var audit: Int = 0,
    var envelopePic: String? = null,
    var niceDate: String? = null,
    var fresh: Boolean = false,
    var publishTime: Int = 0,
    var link: String? = null,
    var origin: String? = null,
    var prefix: String? = null,
    var projectLink: String? = null,
    var superChapterId: Int = 0,
    var superChapterName: String? = null,
    var shareUser: String? = null,
    var userId: Int = 0,
    var visible: Int = 0,
    var zan: Int = 0,
    var apkLink: String? = null,
    var realSuperChapterId: Int = 0,
    var niceShareDate: String? = null,
    var host: String? = null,
    var title: String? = null,
    var type: String? = null,
    var selfVisible: Int = 0,
    var canEdit: Int = 0,
    var shareDate: Int = 0,
    var top: Boolean = false
) : Parcelable
