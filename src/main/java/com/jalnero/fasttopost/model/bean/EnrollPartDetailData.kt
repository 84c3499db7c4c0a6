/*
 * Bundles a contract list, a task detail, task summaries and a Double total into one immutable
 * value.
 */
package com.jalnero.fasttopost.model.bean

data class EnrollPartDetailData(
    val flexTaskContractVOList: List<FlexTaskContractVO>,
    val flexTaskDetailResultVo: FlexTaskDetailResultVo,
    val taskSummaryVOList: List<TaskSummaryVO>,
    val totalMoney: Double
)
