/*
 * Collects a cardholder's name, ID number, phone and card number, checks them in order and submits
 * the phone plus a space-free card number through the view model. A second path fills the card
 * number from a photo. Once storage permission is granted, one album pick is uploaded as a
 * multipart "img" part. The URL that comes back starts a bankCardJX request, and a non-empty
 * result from it is written into the card-number field. Each network result reaches the screen
 * only through the LiveData observers registered in observe().
 */
package com.jalnero.fasttopost.ui.activity

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import album.offer.gyh.com.offeralbum.Action
import album.offer.gyh.com.offeralbum.AlbumFile
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.album.AlbumHelper
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.AddCardModel
import com.jalnero.fasttopost.util.BankCardTextWatcher
import com.jalnero.fasttopost.util.Utils
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_add_card.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 添加银行卡
 */
class AddCardActivity : BaseVmActivity<AddCardModel>() {
    /**
     * Set inside the album callback to the first picked file and then read with !! when the upload
     * body is built.
     */
    var albumFile: AlbumFile? = null
    /**
     * Filled only when the upload result has code 0, then passed straight to bankCardJX.
     */
    private var mBankUrl = ""
    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        normalAac.setTitleText("添加银行卡")
        normalAac.setOnBackListener(View.OnClickListener {
            ActivityHelper.finish(AddCardActivity::class.java)

        })
        // The submitted value has every space removed, so any spacing shown in this field never
        // reaches the request; for example "6222 0000 1111" is sent as "622200001111".
        BankCardTextWatcher.bind(edtBankcardno)
        // Prefill the form from the verified user info
        UserInfoStore.baseInfo?.let {
            // The fields are prefilled only when isRealCheck equals 1; for any other value they
            // stay empty for manual entry.
            if (it.isRealCheck == 1) {
                edtBankname.setText(UserInfoStore.baseInfo?.realName)
                edtBanknum.setText(UserInfoStore.baseInfo?.idCard)
                edtBankphone.setText(UserInfoStore.baseInfo?.mobile)
            }
        }
        // The checks return at the first failure, so only one toast appears per tap. The phone
        // must be non-empty before Utils.isPhoneNum tests its format.
        tv_adc_next.setOnClickListener {
            if (edtBankname.text.toString().trim().isEmpty()) {
                showCenterToast(getString(R.string.editname))
                return@setOnClickListener
            }
            if (edtBanknum.text.toString().trim().isEmpty()) {
                showCenterToast("请输入身份证号")
                return@setOnClickListener
            }
            if (edtBankphone.text.toString().trim().isEmpty()) {
                showCenterToast("请输入手机号码")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNum(edtBankphone.text.toString().trim())) {
                showCenterToast("请输入正确的手机号码")
                return@setOnClickListener
            }
            if (edtBankcardno.text.toString().trim().isEmpty()) {
                showCenterToast("请输入银行卡号")
                return@setOnClickListener
            }
            // Only the phone and card number are passed; the name and ID fields only decide
            // whether the request is made.
            mViewModel.insertBankCard(
                edtBankphone.text.toString().trim(),
                edtBankcardno.text.toString().trim().replace(" ", "")
            )

        }
        take_photo_add_card.setOnClickListener {
            // If the user sends the request to settings, a settings dialog lists the denied
            // permissions. Any other denial ends in the toast below.
            PermissionX.init(this)
                .permissions(
                    WRITE_EXTERNAL_STORAGE
                )
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "你需要在设置里允许这些权限",
                        "OK",
                        "Cancel"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // Only result[0] is read. The second Action, which receives a String, has
                        // an empty body.
                        AlbumHelper.buildSingleChoice(this, true, Action<ArrayList<AlbumFile>> { result ->

                            albumFile = result[0]
                            runOnUiThread {
                                val images: MutableList<MultipartBody.Part> =
                                    java.util.ArrayList()
                                // The file at the picked path is sent as the "img" form field,
                                // with the album bucketName as its file name.
                                val bodyPart = RequestBody.create(
                                    "multipart/form-data".toMediaTypeOrNull(),
                                    File(albumFile!!.path)
                                )
                                images.add(
                                    MultipartBody.Part.createFormData(
                                        "img",
                                        albumFile!!.bucketName,
                                        bodyPart
                                    )
                                )
                                // The response arrives in the bankUrl observer.
                                mViewModel.uploadImg(images)
                            }


                        }, Action<String> {


                        })


                    } else {
                        Toast.makeText(this, "失败: " + deniedList, Toast.LENGTH_LONG).show()

                    }
                }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun observe() {
        super.observe()
        // The message is toasted for every result, but only code 0 opens CardStateActivity and
        // closes this screen.
        mViewModel.bankCardData.observe(this, Observer {
            showCenterToast(it.message)
            if (it.code == 0) {
                runOnUiThread {
                    ActivityHelper.start(CardStateActivity::class.java)
                    ActivityHelper.finish(AddCardActivity:: class.java)

                }
            }
        })
        // True shows the progress dialog and false dismisses it.
        mViewModel.bankStatus.observe(this, Observer {
            if (it) showProgressDialog(R.string.certing) else dismissProgressDialog()
        })

        // When the code is not 0, nothing happens: no dialog opens and no follow-up request is
        // sent.
        mViewModel.bankUrl.observe(this, Observer {
            if (it.code == 0) {
                mBankUrl = it.data;
                showProgressDialog(R.string.bank_analysising)
                mViewModel.bankCardJX(mBankUrl)
            }
        })
        mViewModel.bankJXResult.observe(this, Observer {
            // Dismissing first closes the dialog opened on URL arrival, whatever the outcome.
            dismissProgressDialog()
            Log.d("Interceptor", "it-----" + it)
            // Both code 0 and non-empty data are required; anything else leaves the field
            // unchanged and shows a failure toast.
            if (it.code == 0&&it.data!="" ) {
                edtBankcardno.setText(it.data)
            } else {
                showCenterToast("解析失败，请重新添卡")
            }

        })


    }


    override fun viewModelClass() = AddCardModel::class.java
    override fun layoutRes() = R.layout.activity_add_card
}
