/*
 * Loads one post's detail record by wrapping the post id in FullTimeDetailParams and sending it
 * through the shared API service.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.FullTimeDetailParams
import com.jalnero.fasttopost.model.bean.Record

class MoreAddressRepository {
    suspend fun getPostDetail(postId: String): Record {
        val params = FullTimeDetailParams(postId)
       // A null response makes !! throw.
       return (RetrofitClient.apiService.getPostDetail(params))!!.apiData()
    }
}
