package com.jalnero.fasttopost.model.bean

import java.io.Serializable

/**
 * select has no default, so callers must pass it; serializing also requires every District in
 * districts to be Serializable.
 */
data class City(
        var version: String = "",
        var createdBy: String?= "",
        var createdTime: String?= "",
        var updatedBy: Any?= "",
        var updatedTime: Any?= "",
        var deleted: Boolean = false,
        var id: String = "",
        var name: String = "",
        var code: String = "",
        var provinceCode: Int = 0,
        var select: Boolean,
        var prefixChar: String = "",
        var districts: MutableList<District> = arrayListOf()
) : Serializable
