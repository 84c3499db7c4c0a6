/*
 * Walks the bank card screens reached from the Mine tab. MyCardActivity lists the server's cards
 * with masked numbers, and a long press plus the confirm button deletes one. AddCardActivity adds
 * a card from a photo or a typed number. Cases are set up by changing the server directly through
 * server { } calls. Photo recognition is set by the stub.bankCardOcr system property, which is
 * cleared after each test. `pickPhoto` stands in for the album by handing a file straight to
 * AlbumPresenter's result callback, so it only works after a picker has been opened.
 */
package com.jalnero.fasttopost.money

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import album.offer.gyh.com.offeralbum.AlbumFile
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.DeleteBankParams
import com.jalnero.fasttopost.ui.activity.AddCardActivity
import com.jalnero.fasttopost.ui.activity.CardStateActivity
import com.jalnero.fasttopost.ui.activity.MyCardActivity
import com.jalnero.fasttopost.ui.fragment.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** Area E: my bank cards (Mine → 我的银行卡): the list, deleting, adding one. */
@RunWith(RobolectricTestRunner::class)
class BankCardsTest : MoneyScreens() {

    @After
    fun noOcr() {
        // Runs after every test, so an OCR result set by one test cannot feed another.
        System.clearProperty("stub.bankCardOcr")
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun myCards(): MyCardActivity {
        val main = mainOnTab(R.id.mine)
        return tapOpens(fragment<MineFragment>(main).requireView().findViewById(R.id.my_card)!!, MyCardActivity::class.java)
    }

    private fun cardNumbers(cards: MyCardActivity): List<String> {
        val list = rows(cards.findViewById(R.id.recyclerViewAmc)!!)
        // One string per adapter position, read from each row's bankcardNo view.
        return (0 until list.adapter!!.itemCount).map { text(list.findViewHolderForAdapterPosition(it)!!.itemView, R.id.bankcardNo) }
    }

    /** Long-presses the card row [i] and confirms the deletion. */
    private fun delete(cards: MyCardActivity, i: Int) {
        // The latest dialog is the confirmation the long press opened, and its positive button
        // confirms the delete.
        row(cards.findViewById(R.id.recyclerViewAmc)!!, i).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pass()
        // pass and TestServer.idle(1000) give the delete request and the list refresh time to run
        // before the caller asserts.
        TestServer.idle(1000)
    }

    /** J51: my bank cards with masked numbers; a long press deletes one. */
    @Test
    fun aLongPressDeletesACard() {
        val cards = myCards()
        eventually { assertEquals(listOf("**********0003", "**********7896"), cardNumbers(cards)) }
        // Index 1 is the second row, the card ending in 7896, so only the one ending in 0003
        // should remain.
        delete(cards, 1)
        eventually {
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("**********0003"), cardNumbers(cards))
        }
    }

    /** "Deleted" shows only when the server deleted the card: a card already gone gets no such answer. */
    @Test
    fun aCardTheServerNoLongerHasIsNotReportedDeleted() {
        val cards = myCards()
        eventually { assertEquals(2, cardNumbers(cards).size) }
        // Card bk2 is removed on the server before the screen deletes it, and the screen's list
        // must still show two rows afterwards.
        server { deletebank(DeleteBankParams("bk2")) }
        delete(cards, 1)
        assertNotEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, cardNumbers(cards).size)
    }

    /** J52: with no card left, a card is added from a photo of it: uploaded, recognised, sent. */
    @Test
    fun aCardIsAddedFromItsPhoto() {
        // Every card is deleted through the API, so the list screen opens empty and shows
        // reloadView.
        for (card in server { bankList().apiData() }) server { deletebank(DeleteBankParams(card.userBankId)) }
        val cards = myCards()
        eventually { assertEquals(View.VISIBLE, cards.findViewById<View>(R.id.reloadView)!!.visibility) }
        val add = tapOpens(cards.findViewById(R.id.tvNocard)!!, AddCardActivity::class.java)
        // a verified user's name, ID number and phone are filled in
        assertEquals("张三", text(add.window.decorView, R.id.edtBankname))
        assertEquals("13800000001", text(add.window.decorView, R.id.edtBankphone))

        // Set before the photo is picked, so this is the number the recognition returns.
        System.setProperty("stub.bankCardOcr", "6222021234567890003")
        add.findViewById<View>(R.id.take_photo_add_card)!!.performClick()
        pass()
        pickPhoto("card")
        // Spaces are removed before comparing, so a grouped display still matches.
        eventually { assertEquals("6222021234567890003", text(add.window.decorView, R.id.edtBankcardno).replace(" ", "")) }

        add.findViewById<View>(R.id.tv_adc_next)!!.performClick()
        eventually { assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast()) }
        opened(CardStateActivity::class.java)
        // The server's list then holds only the new card.
        assertEquals(listOf("6222021234567890003"), server { bankList().apiData() }.map { it.bankcardNo })
    }

    /** Unrecognised photo: the user types the number; a wrong number gets the server's answer. */
    @Test
    fun aTypedCardNumberIsCheckedByTheServer() {
        val add = launch(AddCardActivity::class.java)
        add.findViewById<View>(R.id.take_photo_add_card)!!.performClick()
        pass()
        pickPhoto("blurred")
        eventually { assertEquals("解析失败，请重新添卡", ShadowToast.getTextOfLatestToast()) }

        val number = add.findViewById<EditText>(R.id.edtBankcardno)!!
        number.setText("6222021234567890004")
        add.findViewById<View>(R.id.tv_adc_next)!!.performClick()
        // The first typed number is rejected with the server's own message; the second one is
        // accepted.
        eventually { assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast()) }

        number.setText("6212261234567890003")
        add.findViewById<View>(R.id.tv_adc_next)!!.performClick()
        eventually { assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast()) }
        assertEquals(3, server { bankList().apiData() }.size)
    }

    /** Answers the open photo picker with a small PNG file, as the album does after a pick. */
    private fun pickPhoto(name: String) {
        // An 8×8 white PNG in the cache directory is enough to be a readable image.
        val file = File(app.cacheDir, "$name.png")
        file.writeBytes(ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray())
        // sResult is the callback AlbumPresenter holds for an open picker; it is null if none was
        // opened, so a take-photo click must come first. bucketName is given the file name.
        AlbumPresenter.sResult!!.onAction(arrayListOf(AlbumFile().apply { path = file.path; bucketName = file.name; mimeType = "image/png" }))
        pass(300)
    }
}
