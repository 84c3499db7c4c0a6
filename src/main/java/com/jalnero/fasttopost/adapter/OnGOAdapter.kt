/*
 * Binds one settlement summary into an item_ongo row: date, amount in 元, settlement number, a
 * payment-status label and a detail line. For periodic settlements the row also shows a start~end
 * period. Each timestamp is multiplied by 1000 before Utils.getFormatTime formats it.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.TaskSummaryVO
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.numFormat
import kotlinx.android.synthetic.main.item_ongo.view.*

@SuppressLint("SetTextI18n")
class OnGOAdapter : BaseQuickAdapter<TaskSummaryVO, BaseViewHolder>(R.layout.item_ongo) {

    override fun convert(helper: BaseViewHolder, item: TaskSummaryVO) {
        val itemView = helper.itemView

        //结算日期
        itemView.summaryDate.text = "" + Utils.getFormatTime(item.summaryDate.toLong() * 1000)
        //结算金额
        itemView.summaryMoney.text = "${item.summaryMoney}元"
        //结算单号
        itemView.taskSummaryNo.text = "结算单号: " + item.taskSummaryNo

        //结算状态
        if (item.paymentStatus == 0) {
            // Only four codes map to labels: 0, 1, 9 and 99. Any other paymentStatus leaves the
            // text as it was.
            itemView.paymentStatus.text = "未支付"
        }
        if (item.paymentStatus == 1) {
            itemView.paymentStatus.text = "支付中"
        }
        if (item.paymentStatus == 9) {
            itemView.paymentStatus.text = "已支付"
        }
        if (item.paymentStatus == 99) {
            itemView.paymentStatus.text = "支付失败"
        }
        // The detail line reads count, dictName, "*", reward, e.g. "3<dictName>*10元".
        val reward = numFormat(item.reward.toDouble())
        val completedNum = numFormat(item.completedNum)
        //结算明细
        itemView.ongoDetail.text =  "结算明细: " + completedNum + item.dictName + "*" + reward + "元"
        // layoutTime is made visible on every bind, before the isPeriod check. Without this, a
        // recycled row hidden for a non-periodic item would stay hidden for a periodic one.
        itemView.layoutTime.visibility = View.VISIBLE
        //结算周期
        if (item.isPeriod) {
            // The period prints as start~end, and both ends are scaled by 1000 the same way as
            // summaryDate.
            itemView.time.text = "结算周期: " + Utils.getFormatTime(item.periodStart.toLong() * 1000) +
                    "~" + Utils.getFormatTime(item.periodEnd.toLong() * 1000)

        } else {
            itemView.layoutTime.visibility = View.GONE
        }
    }
}
