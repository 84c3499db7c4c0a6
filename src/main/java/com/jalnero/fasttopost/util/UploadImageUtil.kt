/*
 * Sends one picked album image to the view model as a single multipart part, tagged with the given
 * type.
 */
package com.jalnero.fasttopost.util

import album.offer.gyh.com.offeralbum.AlbumFile

import com.jalnero.fasttopost.ui.viewmodel.UserInfoModel

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun uploadImage(type: String, albumFile: AlbumFile, mViewModel: UserInfoModel ) {
        val imagePartList = ArrayList<MultipartBody.Part>()
        // The part body is the file at albumFile.path, sent under the form name img with the
        // bucket name as its filename.
        val imageBody = RequestBody.create( "multipart/form-data".toMediaTypeOrNull(), File(albumFile.path))
        imagePartList.add(MultipartBody.Part.createFormData("img", albumFile.bucketName, imageBody))
        mViewModel.uploadImg(imagePartList,type)
    }
