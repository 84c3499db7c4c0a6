/*
 * Starts the wallet screens directly and checks them against the test server's data: the balance,
 * the bill list and its refresh after a change on the server, a bill's detail, and moving the
 * red-packet balance into the wallet. billRows turns the bill list's bound rows into "description
 * amount" strings, so whole lists can be compared in order. The second test then reads the
 * server's red-packet and wallet amounts to check that the move changed both.
 */
package com.jalnero.fasttopost.money

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.pullToRefresh
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.BillDetailActivity
import com.jalnero.fasttopost.ui.activity.CashOutActivity
import com.jalnero.fasttopost.ui.activity.CertStatusActivity
import com.jalnero.fasttopost.ui.activity.MyWalletActivity
import com.jalnero.fasttopost.ui.activity.WalletBillActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import android.content.Intent

/** Area E: the wallet screens, which nothing in the app starts (J53, J54): they work when started. */
@RunWith(RobolectricTestRunner::class)
class WalletTest : MoneyScreens() {

    /**
     * Reads a TextView's text as a plain String; the !! fails the test at once if the id is not
     * found under root.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    /**
     * Each row becomes "transDesc amount", for example "红包转入 5", in adapter order.
     */
    private fun billRows(bill: WalletBillActivity): List<String> {
        val list = rows(bill.findViewById(R.id.recyclerView)!!)
        // Only positions whose view holder is currently bound contribute, because
        // findViewHolderForAdapterPosition gives null for the others; rows with no transDesc view
        // are dropped by the filter.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .filter { it.findViewById<View>(R.id.transDesc) != null }
            .map { text(it, R.id.transDesc) + " " + text(it, R.id.amount) }
    }

    /** J53: my wallet's balance, its bill (refreshing its own list) and a bill's detail. */
    @Test
    fun theWalletShowsItsBalanceBillAndDetails() {
        val wallet = launch(MyWalletActivity::class.java)
        eventually { assertEquals("151.00", text(wallet.window.decorView, R.id.tvWallet)) }
        val bill = tapOpens(wallet.findViewById(R.id.seebill)!!, WalletBillActivity::class.java)
        val seed = listOf(
            "提现到中国工商银行(尾号0003) 30", "提现到中国工商银行(尾号0003) 50", "提现到中国工商银行(尾号0003) 100",
            "任务结算-数据录入员 120", "红包转入 5", "任务结算-包装临时工 176"
        )
        eventually { assertEquals(seed, billRows(bill)) }

        // Changes the server's records behind the open bill screen, so only the pull-to-refresh
        // below can bring the new row in.
        server { cashOut(com.jalnero.fasttopost.model.bean.FullTimeParams("")) }
        pullToRefresh(bill.findViewById(R.id.swipeRefreshLayout)!!)
        // The new record, "红包转入 25", comes first and the six seeded rows follow once each, so the
        // refresh replaces the list rather than appending to it.
        eventually { assertEquals(listOf("红包转入 25") + seed, billRows(bill)) }

        // Position 1 is the first seeded row now that the new record sits at 0: the 30-yuan
        // withdrawal, whose detail shows a failed payment.
        val detail = tapOpens(row(bill.findViewById(R.id.recyclerView)!!, 1), BillDetailActivity::class.java)
        assertEquals("30", text(detail.window.decorView, R.id.money))
        assertEquals("提现到中国工商银行(尾号0003)", text(detail.window.decorView, R.id.tvCompantyName))
        assertEquals("交易失败", text(detail.window.decorView, R.id.tvPayResult))
    }

    /** J54: moving the red-packet balance (20 yuan or more) to the wallet. */
    @Test
    fun redPacketMoneyMovesToTheWallet() {
        val small = launch(CashOutActivity::class.java, intentWith("19.99"))
        // 19.99 is just under the 20-yuan minimum, so the button starts out disabled.
        assertFalse(small.findViewById<View>(R.id.btnCashout)!!.isEnabled)

        val cashOut = launch(CashOutActivity::class.java, intentWith("25"))
        cashOut.findViewById<View>(R.id.btnCashout)!!.performClick()
        eventually { assertEquals("红包已转入钱包", ShadowToast.getTextOfLatestToast()) }
        val done = opened(CertStatusActivity::class.java)
        assertEquals("转出成功", text(done.window.decorView, R.id.tvStatus))
        assertEquals("成功转出25元至钱包余额", text(done.window.decorView, R.id.tvDesc))
        // After moving 25, the red-packet balance is 0 and the wallet total is 151 + 25 = 176.
        assertEquals(0.0, server { getRedAmount()!! }.data, 0.0)
        assertEquals(176.0, server { getWalletAmount()!!.apiData() }.totalMoney, 0.0)
    }

    /**
     * Starts the cash-out screen with the amount to move as the IntentBean content under
     * PARAM_BILL.
     */
    private fun intentWith(amount: String) =
        Intent(app, CashOutActivity::class.java).putExtra(CashOutActivity.PARAM_BILL, IntentBean(content = amount))
}
