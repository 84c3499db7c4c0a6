/*
 * Tests the red-packet screens reached from Mine → 我的红包: the balance and the packets about to
 * expire, the bill with paging, withdrawing with an SMS code, inviting friends, and claiming the
 * registration packet. Each test starts from the seed user signed in against a fresh server.
 * Server-side results are checked through the app's own API with server, so a withdrawal is
 * confirmed by the wallet's total and newest record. A second user, signed in with
 * "seed-token-10002", covers a new user and an unverified one.
 */
package com.jalnero.fasttopost.money

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.ui.activity.AddCardActivity
import com.jalnero.fasttopost.ui.activity.BillActivity
import com.jalnero.fasttopost.ui.activity.CertStatusActivity
import com.jalnero.fasttopost.ui.activity.CertificationActivity
import com.jalnero.fasttopost.ui.activity.GetRedPackActivity
import com.jalnero.fasttopost.ui.activity.InviteFriendsActivity
import com.jalnero.fasttopost.ui.activity.RedPaperActivity
import com.jalnero.fasttopost.ui.activity.WithDrawActivity
import com.jalnero.fasttopost.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Area E: red packets (Mine → 我的红包): the balance, the bill, withdrawing, inviting, claiming. */
@RunWith(RobolectricTestRunner::class)
class RedPacketsTest : MoneyScreens() {

    /**
     * The `!!` fails the test when the view is missing under root.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun redPackets(): RedPaperActivity {
        val main = mainOnTab(R.id.mine)
        // Every test here but the claim test enters through the Mine tab's red_paper entry.
        return tapOpens(fragment<MineFragment>(main).requireView().findViewById(R.id.red_paper)!!, RedPaperActivity::class.java)
    }

    /** J46: the red-packet balance and the packets about to expire. */
    @Test
    fun myRedPacketsShowTheBalanceAndThoseAboutToExpire() {
        val red = redPackets()
        // The balance arrives from the server and is shown with two decimals.
        eventually { assertEquals("25.00", text(red.window.decorView, R.id.red_amount)) }
        val expiring = red.findViewById<RecyclerView>(R.id.recycler_salary)!!
        // Waiting for row 0 first makes sure the list has been filled before its count, exactly
        // one, is read.
        row(expiring, 0)
        assertEquals(1, expiring.adapter!!.itemCount)
        // The row reads the amount, 10.0元, then an expiry time in the form yyyy-MM-dd HH:mm.
        assertTrue(text(row(expiring, 0), R.id.tvRedcontent).matches(Regex("10\\.0元将于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d过期")))
    }

    /** J47: the red-packet bill, newest first, paging on without repeating a row. */
    @Test
    fun theRedPacketBillPagesWithoutRepeatingRows() {
        val bill = tapOpens(redPackets().findViewById(R.id.seebill)!!, BillActivity::class.java)
        val list = bill.findViewById<RecyclerView>(R.id.recyclerView)!!
        // laying the list out shows the load-more footer, which asks for the next page
        row(list, 3)
        // Lets the answer for the page the footer asked for come back.
        pass()
        // Only bound rows with a transDesc view are kept, which leaves the load-more footer out;
        // each becomes desc and amount, as in "注册红包 +10.0".
        fun rows() = (0 until rows(list).adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .filter { it.findViewById<View>(R.id.transDesc) != null }
            .map { text(it, R.id.transDesc) + " " + text(it, R.id.amount) }
        // Four entries in all, newest first, with none repeated where the pages meet.
        eventually { assertEquals(listOf("邀请好友奖励 +15.0", "红包转入钱包 -5.0", "注册红包 +10.0", "邀请好友奖励 +5.0"), rows()) }
    }

    /** J48: withdrawing the red-packet balance to the bank card with an SMS code. */
    @Test
    fun theBalanceIsWithdrawnToTheBankCardWithACode() {
        val red = redPackets()
        eventually { assertEquals("25.00", text(red.window.decorView, R.id.red_amount)) }
        val withdraw = tapOpens(red.findViewById(R.id.cashOut)!!, WithDrawActivity::class.java)
        // The card shows as its bank with the last four digits.
        assertEquals("中国工商银行(尾号0003)", text(withdraw.window.decorView, R.id.tvBankNum))
        // The amount field starts filled with the whole balance.
        assertEquals("25.00", text(withdraw.window.decorView, R.id.withdowMoney))

        withdraw.findViewById<View>(R.id.countdown)!!.performClick()
        // Tapping countdown makes the server send a type 3 (withdrawing) code, which is read back
        // and typed in.
        withdraw.findViewById<EditText>(R.id.edtCode)!!.setText(eventually { smsCode("13800000001", 3) })
        withdraw.findViewById<View>(R.id.btnWithDow)!!.performClick()
        // The app asks for the status screen after the withdrawal succeeds.
        val done = opened(CertStatusActivity::class.java)
        assertEquals("提现成功", text(done.window.decorView, R.id.tvStatus))

        // 151.0 before (see the next test) minus the 25.00 withdrawn gives 126.0.
        assertEquals(126.0, server { getWalletAmount()!!.apiData() }.totalMoney, 0.0)
        // The first record on page 1 of size 10 is the newest, which is the withdrawal just made.
        val newest = server { getWalletList(FullTimeParams(1, 10))!!.apiData() }.records[0]
        assertEquals(25, newest.operMoney)
        assertEquals("提现到中国工商银行(尾号0003)", newest.transDesc)
    }

    /** Withdrawing needs real-name verification and a bank card first; a wrong code gets the server's answer. */
    @Test
    fun withdrawingChecksTheUserTheCardAndTheCode() {
        val red = redPackets()
        eventually { assertEquals("25.00", text(red.window.decorView, R.id.red_amount)) }
        val withdraw = tapOpens(red.findViewById(R.id.cashOut)!!, WithDrawActivity::class.java)
        withdraw.findViewById<View>(R.id.countdown)!!.performClick()
        eventually { smsCode("13800000001", 3) }
        // A real code has been sent, so "000000" is tested as a wrong code, not as a missing one.
        withdraw.findViewById<EditText>(R.id.edtCode)!!.setText("000000")
        withdraw.findViewById<View>(R.id.btnWithDow)!!.performClick()
        eventually { assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast()) }
        // The failed attempt leaves the wallet total at 151.0.
        assertEquals(151.0, server { getWalletAmount()!!.apiData() }.totalMoney, 0.0)
        // no amount: asked for, nothing sent
        withdraw.findViewById<EditText>(R.id.withdowMoney)!!.setText("")
        withdraw.findViewById<View>(R.id.btnWithDow)!!.performClick()
        // The empty amount is refused on the spot, so the toast is read without waiting for the
        // server.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())

        // no card left: the card is added first
        for (card in server { bankList().apiData() }) server { deletebank(com.jalnero.fasttopost.model.bean.DeleteBankParams(card.userBankId)) }
        // A fresh red-packet screen is opened so it reads the user's state again.
        val noCard = launch(RedPaperActivity::class.java)
        eventually { assertEquals("25.00", text(noCard.window.decorView, R.id.red_amount)) }
        noCard.findViewById<View>(R.id.cashOut)!!.performClick()
        // Only the intent is checked; the add-card screen is not shown.
        started(AddCardActivity::class.java)

        // not verified: verification comes first (a user who also has red packets, after claiming one)
        TestServer.login("seed-token-10002")
        val claim = launch(GetRedPackActivity::class.java)
        eventually { assertEquals("10.00", text(claim.window.decorView, R.id.money_text)) }
        val unverified = launch(RedPaperActivity::class.java)
        eventually { assertEquals("10.00", text(unverified.window.decorView, R.id.red_amount)) }
        unverified.findViewById<View>(R.id.cashOut)!!.performClick()
        // Without verification, cashing out asks for the verification screen.
        started(CertificationActivity::class.java)
    }

    /** J49: the invited friends and what they earned; the invitation link is shared to WeChat. */
    @Test
    fun invitingFriendsSharesTheRedPacketLink() {
        val invite = tapOpens(redPackets().findViewById(R.id.invite_friend)!!, InviteFriendsActivity::class.java)
        eventually {
            // One invited friend, who earned 20 in all.
            assertEquals("1", text(invite.window.decorView, R.id.offer_red_package_invited_friends_count_text))
            assertEquals("20", text(invite.window.decorView, R.id.offer_red_package_invited_friends_award_text))
        }

        invite.findViewById<View>(R.id.wechat_invite_layout)!!.performClick()
        // The share goes to WeChat with the invitation link.
        assertEquals(Wechat.NAME, OnekeyShare.lastSharePlatform)
        assertEquals("https://share.example/redpacket?channelId=c001&tjAccountId=10001", OnekeyShare.lastShare.url)
    }

    /** J50: a new user claims the registration red packet once; it then counts in the red-packet balance. */
    @Test
    fun aNewUserClaimsTheRegistrationRedPacketOnce() {
        TestServer.login("seed-token-10002")
        val claim = launch(GetRedPackActivity::class.java)
        eventually { assertEquals("10.00", text(claim.window.decorView, R.id.money_text)) }
        // The activity rules text starts with the new-user rule.
        assertTrue(text(claim.window.decorView, R.id.offer_red_package_activity_rules_content_text).startsWith("1. 新注册用户"))

        // Claiming opens the red-packet screen, where the claimed 10.00 now counts in the balance.
        val red = tapOpens(claim.findViewById(R.id.offer_red_package_get_at_once_text)!!, RedPaperActivity::class.java)
        eventually { assertEquals("10.00", text(red.window.decorView, R.id.red_amount)) }

        // Opening the claim screen again is refused with the server's "already claimed" message.
        launch(GetRedPackActivity::class.java)
        eventually { assertEquals("您已领取过注册红包", ShadowToast.getTextOfLatestToast()) }
    }
}
