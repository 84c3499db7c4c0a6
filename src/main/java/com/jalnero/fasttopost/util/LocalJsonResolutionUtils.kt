package com.jalnero.fasttopost.util

import android.content.Context
import com.google.gson.Gson

/**
 * Reads JSON files shipped in assets (e.g. province.json) and turns JSON text into beans.
 */
object LocalJsonResolutionUtils {
    private val gson = Gson()

    /** The whole text of the asset [fileName], read as UTF-8. */
    fun getJson(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }

    fun <T> JsonToObject(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
