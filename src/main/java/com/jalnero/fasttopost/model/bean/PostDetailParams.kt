/*
 * Mutable holder whose constructor fills in both ids through init.
 */
package com.jalnero.fasttopost.model.bean

class PostDetailParams(jobFairId: String,postId:String) {
   var jobFairId:String ?= null
   var postId:String ?= null
   /**
    * Starts null, since no constructor argument sets it.
    */
   var thirdChannelCode: String? = null
    init {
        this.jobFairId = jobFairId
        this.postId = postId
    }
}
