/*
 * Mutable parameter holder whose fields are all nullable. Each constructor fills only some fields,
 * and the ones it skips stay null.
 */
package com.jalnero.fasttopost.model.bean

class JobFairParams {
    var pageIndex: Int? = null
    var pageSize: Int? = null
    var jobFairId: String? = null
    var entityId: String? = null

    /**
     * Sets paging only, so jobFairId and entityId stay null.
     */
    constructor(pageIndex: Int, pageSize: Int) {
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }

    constructor(jobFairId: String, entityId: String, pageIndex: Int, pageSize: Int) {
        this.jobFairId = jobFairId
        this.entityId = entityId
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }
    /**
     * Sets the ids only, so pageIndex and pageSize stay null.
     */
    constructor(jobFairId: String, entityId: String) {
        this.jobFairId = jobFairId
        this.entityId = entityId
    }
}
