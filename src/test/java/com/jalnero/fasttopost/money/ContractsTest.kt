/*
 * Checks, under Robolectric, that the Mine tab's contract entry opens one screen holding both the
 * user's signed contracts and the platform agreements. Each kind opens what it belongs to: a
 * contract row goes to the web screen with its PDF link, which then starts the PDF screen, and an
 * agreement opens its text screen. The shared MoneyScreens helpers do the work: mainOnTab and
 * tapOpens move between screens, row lays a list out and waits for a bound row, started reads the
 * intent the app asked for, and eventually retries while the server's answers come in.
 */
package com.jalnero.fasttopost.money

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.AgreeActivity
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.MyContractActivity
import com.jalnero.fasttopost.ui.activity.PDFActivity
import com.jalnero.fasttopost.ui.fragment.AgreeFragment
import com.jalnero.fasttopost.ui.fragment.ContractFragment
import com.jalnero.fasttopost.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Area E: my contracts and the platform agreements (Mine → 我的合同). */
@RunWith(RobolectricTestRunner::class)
class ContractsTest : MoneyScreens() {

    /**
     * The `!!` makes a view missing under root fail the test at once, instead of comparing an
     * empty text.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    /** J55: the signed contracts (a file opens in the PDF screen) and the agreements (one opens its text). */
    @Test
    fun contractsOpenTheirFileAndAgreementsTheirText() {
        val main = mainOnTab(R.id.mine)
        // Both lists below are read from this one screen, since it hosts both ContractFragment and
        // AgreeFragment.
        val screen = tapOpens(fragment<MineFragment>(main).requireView().findViewById(R.id.tvcontract)!!, MyContractActivity::class.java)

        val contracts = fragment<ContractFragment>(screen).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(
            listOf("苏州灵活用工服务有限公司", "苏州云帆科技有限公司", "苏州明达电子有限公司").map { "合同主体: $it" },
            (0 until 3).map { text(row(contracts, it), R.id.iacontract) }
        )
        row(contracts, 0).performClick()
        // The click only starts the web screen; started reads its intent without showing it, so
        // the Article can be checked before the screen is launched by hand.
        val intent = started(DetailActivity::class.java)
        val file: Article = intent.getParcelableExtra(DetailActivity.PARAM_ARTICLE)!!
        assertTrue(file.link!!.endsWith("/h5/contract/c2.pdf"))
        assertEquals("灵活用工服务协议", file.title)
        // the web screen hands a PDF on to the PDF screen (not shown here: Robolectric cannot open a PdfRenderer)
        launch(DetailActivity::class.java, intent)
        // The PDF screen must get the very same link, carried as the content of the IntentBean
        // under "param_pdf".
        assertEquals(file.link, started(PDFActivity::class.java).getParcelableExtra<IntentBean>("param_pdf")!!.content)

        val agreements = fragment<AgreeFragment>(screen).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(listOf("灵活用工服务协议", "个人信息授权书"), (0 until 2).map { text(row(agreements, it), R.id.iaName) })
        // The tvAgree view inside row 1 is tapped, not the row itself.
        val agreement = tapOpens(row(agreements, 1).findViewById(R.id.tvAgree)!!, AgreeActivity::class.java)
        // The name is filled in from the server's answer, so it is retried; the content is read
        // only once the name has appeared.
        eventually { assertEquals("《个人信息授权书》", text(agreement.window.decorView, R.id.agreementName)) }
        assertTrue(text(agreement.window.decorView, R.id.content).startsWith("用户授权平台"))
    }
}
