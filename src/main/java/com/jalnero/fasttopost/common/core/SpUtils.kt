/*
 * Reads and writes single values in a named private SharedPreferences file, and clears whole
 * files. Both directions choose the typed accessor from the runtime type of the value.
 */
package com.jalnero.fasttopost.common.core

import android.content.Context

/**
 * Typed access to a SharedPreferences file; the type of [default] picks the getter.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getSpValue(name: String, context: Context, key: String, default: T): T {
    val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    // Example: a default of 0L reads with getLong, and a null default goes to getString. Types
    // other than Boolean, Int, Long, Float or String fail the String cast.
    return when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default as String?)
    } as T
}

fun <T> putSpValue(name: String, context: Context, key: String, value: T) {
    val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value as String?)
    }
    // apply updates the in-memory values at once and writes to disk in the background.
    editor.apply()
}

fun clearSpValue(name: String, context: Context) {
    context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
}
