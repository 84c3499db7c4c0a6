/*
 * Exercises the Mine tab, the profile editor with its wheel pickers and name-edit screen, and the
 * two-step real-name certification against the test server. Most edits go through saved, which
 * resets the toasts, runs the edit and waits for the save toast. Each field change has therefore
 * reached the server before the next one begins. Pickers are driven by pick, text fields by
 * editInNameScreen and photos by pickPhoto, each acting on whatever the last tap opened. The
 * results are read back from a freshly opened screen or from the server profile.
 */
package com.jalnero.fasttopost.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.CertInfoActivity
import com.jalnero.fasttopost.ui.activity.CertStatusActivity
import com.jalnero.fasttopost.ui.activity.CertificationActivity
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.NameActivity
import com.jalnero.fasttopost.ui.activity.SettingActivity
import com.jalnero.fasttopost.ui.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J18–J20: the "Mine" page, editing the profile and real-name certification. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AccountTestSupport() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Turns the wheels of the open picker to [values] (null keeps a wheel) and confirms. */
    private fun pick(vararg values: Int?) {
        // The picker is taken to be the latest dialog, so pick must follow the tap that opened it.
        // Its wheels are the children of llWheels in order, and the value at index i sets wheel i.
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = dialog.findViewById<ViewGroup>(R.id.llWheels)!!
        // Null entries, and wheels beyond the given values, keep their current value, so pick()
        // with no arguments confirms the defaults.
        values.forEachIndexed { i, v -> if (v != null) (wheels.getChildAt(i) as NumberPicker).value = v }
        dialog.findViewById<View>(R.id.tvWheelConfirm)!!.performClick()
        // Idles so the save started by the confirm reaches the server before the caller waits for
        // its toast.
        TestServer.idle()
    }

    /** Opens the NameActivity the profile started, types [value] and confirms. */
    private fun editInNameScreen(value: String): Activity {
        // Must follow a tap that started NameActivity; the started intent is opened here so the
        // screen gets the same extras.
        val screen = open(NameActivity::class.java, awaitStarted(NameActivity::class.java))
        screen.findViewById<EditText>(R.id.edtName)!!.setText(value)
        screen.click(R.id.tvTitleRight)
        return screen
    }

    @Test
    fun minePageShowsTheUserAndLeadsToItsEntries() {
        // Without a token, login() is expected to give the account whose invite link carries
        // clientUserId 10001.
        TestServer.login()
        val main = open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.mine
        // Waits for both the masked mobile and the entry list before reading either; the mask
        // keeps the first three and the last four digits.
        until {
            main.findViewById<TextView>(R.id.tvMoblie)?.text.toString() == "138****0001" &&
                (main.findViewById<RecyclerView>(R.id.recycler_act_list)?.adapter?.itemCount ?: 0) > 0
        }
        // Drains the intents the main screen started while opening, so later started() calls see
        // only the taps below.
        started()

        assertEquals("张三", main.text(R.id.tvUsername))
        assertEquals("已实名", main.text(R.id.certification))
        assertEquals("138****0001", main.text(R.id.tvMoblie))
        assertEquals("￥25.00", main.text(R.id.redPackageAmount))

        val list = main.findViewById<RecyclerView>(R.id.recycler_act_list)!!
        // A RecyclerView holds no view holders until it is measured and laid out, so position 0
        // would be null without this.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("邀请好友领红包", first.findViewById<TextView>(R.id.tv_mine_title)!!.text.toString())
        first.performClick()
        val page = started().last().getParcelableExtra<Article>("param_article")!!
        assertTrue(page.link!!.endsWith("/h5/invite.html?clientUserId=10001"))

        main.click(R.id.setting)
        assertEquals(SettingActivity::class.java.name, started().last().component!!.className)
    }

    @Test
    fun profileChangesAreSavedAndShownAgain() {
        TestServer.login("seed-token-10002")
        val profile = open(UserInfoActivity::class.java)
        until { profile.text(R.id.tvName) == "李四" }

        // The reopened screen below shows these choices: sex wheel 1 as 男, marriage wheel 0 as 未婚,
        // education wheel 3 as 大专, and the untouched area wheels as 北京市-北京市-东城区.
        saved { profile.click(R.id.rlSex); pick(1) }
        saved { profile.click(R.id.tv_Marry_status); pick(0) }
        saved { profile.click(R.id.rlArea); pick() }
        saved { profile.click(R.id.tvCurrentCity); pick() }
        // The date wheels take the real year, month and day, so 1995, 6, 15 is shown as 1995-06-15
        // with month and day padded.
        saved { profile.click(R.id.tvDate); pick(1995, 6, 15) }
        saved { profile.click(R.id.tvEduName); pick(3) }
        saved { profile.click(R.id.tvName); editInNameScreen("李小四") }
        // The work field takes a bare number and is shown with the years suffix, so 5 becomes 5年.
        saved { profile.click(R.id.tvWork); editInNameScreen("5") }
        assertEquals("李小四", profile.text(R.id.tvName))

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // pickPhoto answers the picker that the avatar tap opened with a small PNG, and the save
        // toast confirms the upload.
        saved { profile.click(R.id.imgHeadAui); pickPhoto("head") }
        // The saved head URL points under /files/, which shows the picked file was uploaded.
        assertTrue(serverProfile().headUrl.contains("/files/"))

        // A second, freshly opened screen must show every saved value; waiting for the sex text
        // also covers the profile load.
        val again = open(UserInfoActivity::class.java)
        until { again.text(R.id.tvSextype) == "男" }
        assertEquals("男", again.text(R.id.tvSextype))
        assertEquals("未婚", again.text(R.id.tv_Marry_status))
        assertEquals("大专", again.text(R.id.tvEduName))
        assertEquals("北京市-北京市-东城区", again.text(R.id.tvArea))
        assertEquals("北京市-北京市-东城区", again.text(R.id.tvCurrentCity))
        assertEquals("1995-06-15", again.text(R.id.tvDate))
        assertEquals("李小四", again.text(R.id.tvName))
        assertEquals("5年", again.text(R.id.tvWork))
    }

    @Test
    fun nameScreenRefusesAnEmptyValueAndABadEmail() {
        TestServer.login("seed-token-10002")
        val profile = open(UserInfoActivity::class.java)
        // The email row starts NameActivity, and an empty value is refused at once with the
        // empty-data toast.
        profile.click(R.id.tvEmail)
        val email = editInNameScreen("")
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast())
        // This value has no @ and is refused by the email check, and the screen stays open.
        email.findViewById<EditText>(R.id.edtName)!!.setText("lisi.example.com")
        email.click(R.id.tvTitleRight)
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast())
        assertFalse(email.isFinishing)

        email.findViewById<EditText>(R.id.edtName)!!.setText("lisi@example.com")
        // A valid address saves, closes the edit screen, and updates both the profile row and the
        // server.
        saved { email.click(R.id.tvTitleRight) }
        assertTrue(email.isFinishing)
        assertEquals("lisi@example.com", profile.text(R.id.tvEmail))
        assertEquals("lisi@example.com", serverProfile().email)
    }

    @Test
    fun realNameCertificationChecksTheIdAndTheProfileThenShowsIt() {
        TestServer.login("seed-token-10002")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cert = open(CertificationActivity::class.java)
        val next = cert.findViewById<View>(R.id.tv_ac_next)!!
        // A front photo alone keeps next disabled; both photos must be picked before it enables.
        cert.click(R.id.frontPhoto); pickPhoto("front")
        assertFalse(next.isEnabled)
        cert.click(R.id.backPhoto); pickPhoto("back")
        // Waits because next enables only once the second pick has been handled.
        until { next.isEnabled }
        assertTrue(next.isEnabled)

        cert.click(R.id.tv_ac_next)
        val toInfo = awaitStarted(CertInfoActivity::class.java)
        val info = open(CertInfoActivity::class.java, toInfo)
        info.findViewById<EditText>(R.id.edtRealname)!!.setText("李四")
        info.findViewById<EditText>(R.id.edtNum)!!.setText("11010519491231002X")
        info.click(R.id.tv_ac_next)

        val status = awaitStarted(CertStatusActivity::class.java)
        assertEquals("实名认证成功", status.getParcelableExtra<IntentBean>(CertStatusActivity.PARAM_CERT)!!.status)
        // Success marks the locally stored user as real-name checked.
        assertEquals(1, UserInfoStore.getBaseInfo()!!.isRealCheck)

        val profile = open(UserInfoActivity::class.java)
        // After certification the name row is disabled, so waiting for that also waits for the
        // profile to load.
        until { !profile.findViewById<View>(R.id.tvName)!!.isEnabled }
        assertEquals("李四", profile.text(R.id.tvName))
        // The ID keeps its first four and last four characters with ten stars between them: 1101,
        // then **********, then 002X.
        assertEquals("1101**********002X", profile.text(R.id.tvNum))
        assertFalse(profile.findViewById<View>(R.id.tvName)!!.isEnabled)
    }

    @Test
    fun certificationRefusesAMissingNameAndShowsTheServersMessageForABadIdNumber() {
        TestServer.login("seed-token-10002")
        // Opens the info screen directly with an empty name and the photo URLs front and back,
        // which skips the photo step.
        val info = open(CertInfoActivity::class.java, Intent(app, CertInfoActivity::class.java).putExtra(
            CertInfoActivity.PARAM_NAME, IntentBean("", "", frontPhotoUrl = "front", backPhotoUrl = "back")))

        info.findViewById<EditText>(R.id.edtNum)!!.setText("11010519491231002X")
        info.click(R.id.tv_ac_next)
        // The name check happens on the screen before any call, so an ID number alone is refused.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast())

        info.findViewById<EditText>(R.id.edtRealname)!!.setText("李四")
        // The same number with its last character changed from X to 1; the server rejects it and
        // its message is shown as a toast.
        info.findViewById<EditText>(R.id.edtNum)!!.setText("110105194912310021")
        info.click(R.id.tv_ac_next)
        assertToast("身份证号码不正确")
        assertEquals(0, serverProfile().isRealCheck)
        assertFalse(info.isFinishing)
    }
}
