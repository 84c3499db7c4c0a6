package com.jalnero.fasttopost.ui

import album.offer.gyh.com.offeralbum.AlbumItem
import android.app.Activity
import com.jalnero.fasttopost.model.api.ApiException
import com.jalnero.fasttopost.model.api.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Uploads pictures (Files or AlbumItems) to the server, one by one through its uploadImg call (as the profile
 * screen does), and gives [callback] their URLs on the main thread: all of them, or none when one failed.
 */
class ImageUploader(activity: Activity, private val images: List<*>, private val callback: Callback) {

    fun interface Callback {
        fun onUploaded(urls: List<String>)
    }

    fun upload() {
        MainScope().launch {
            val urls = try {
                images.map { image ->
                    val file = if (image is AlbumItem) File(image.path) else image as File
                    val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val answer = RetrofitClient.apiService.uploadImg(mutableListOf(MultipartBody.Part.createFormData("img", file.name, body)))!!
                    if (answer.code != 0) throw ApiException(answer.code, answer.message)
                    answer.data
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            callback.onUploaded(urls)
        }
    }
}
