/*
 * Lets the user pick a front and a back identity photo, each after the storage permission is
 * granted, then compresses, shows and uploads it through uploadImage with the view model. The view
 * model reports each upload on frontURL or backURL, and the next button turns on only after both
 * have returned code 0 with their URLs stored. Tapping next sends the front URL to authJX. While
 * that runs, jxStatus drives a progress dialog, and a successful authBean opens CertInfoActivity
 * with the recognised details and both URLs.
 */
package com.jalnero.fasttopost.ui.activity

import android.Manifest
import album.offer.gyh.com.offeralbum.Action
import album.offer.gyh.com.offeralbum.AlbumFile
import android.widget.Toast
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.album.AlbumHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.UserInfoModel
import com.jalnero.fasttopost.util.uploadImage
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_certification.*

class CertificationActivity : BaseVmActivity<UserInfoModel>() {

    // Set only by the frontURL observer on code 0. An empty value means no successful upload yet,
    // and the next button stays off until this and backPhotoUrl are both filled.
    private var frontPhotoUrl = ""
    private var backPhotoUrl = ""
    // Shared by both photo pickers. Each picker overwrites it with its own choice before loading
    // and uploading it.
    var albumFile: AlbumFile? = null

    override fun viewModelClass(): Class<UserInfoModel> = UserInfoModel::class.java

    override fun layoutRes(): Int {
        return R.layout.activity_certification
    }

    override fun initView() {
        super.initView()
        normalAca.setTitleText("实名认证")
        normalAca.setOnBackListener {
            ActivityHelper.finish(CertificationActivity::class.java)
        }

        // The next button starts disabled. Only the frontURL and backURL observers enable it.
        tv_ac_next.isEnabled = false
        tv_ac_next.setOnClickListener {
            // Only the front photo URL goes to recognition. The outcome arrives later through
            // jxStatus and authBean.
            mViewModel.authJX(frontPhotoUrl)
        }

        frontPhoto.setOnClickListener {
            PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                        // The first Action receives the chosen files. The second, empty Action
                        // ignores its String argument.
                        AlbumHelper.buildSingleChoice(this, true, Action<ArrayList<AlbumFile>> {
                            // Compresses the selection with 50 passed to compressImages and keeps
                            // the first result as the current file.
                            albumFile = AlbumHelper.compressImages(this, it, 50)[0]
                            frontPhoto.loadImage(url = albumFile!!.path, options = ImageOptions())
                            runOnUiThread {
                                // The "front" tag keeps this upload apart from the back photo's
                                // "back" upload.
                                uploadImage("front", albumFile!!,mViewModel)
                            }
                        }, Action<String> {
                        })
                    } else {
                        // Shows the list of denied permissions when any permission was refused.
                        Toast.makeText(this, "失败: $deniedList", Toast.LENGTH_LONG).show()
                    }
                }
        }

        // Follows the same steps as the front photo, but shows the image in backPhoto and uploads
        // it tagged "back".
        backPhoto.setOnClickListener {
            PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                        AlbumHelper.buildSingleChoice(this, true, Action<ArrayList<AlbumFile>> {
                            albumFile = AlbumHelper.compressImages(this, it, 50)[0]
                            backPhoto.loadImage(url = albumFile!!.path, options = ImageOptions())
                            runOnUiThread {
                                uploadImage("back", albumFile!!,mViewModel)
                            }
                        }, Action<String> {
                        })
                    } else {
                        Toast.makeText(this, "失败: $deniedList", Toast.LENGTH_LONG).show()
                    }
                }
        }
    }

    override fun observe() {
        super.observe()

        mViewModel.run {
            // On success, passes the recognised name and number, plus both uploaded URLs, to
            // CertInfoActivity under PARAM_NAME. A result without success does nothing here.
            authBean.observe(this@CertificationActivity, Observer {
                if (it.success){
                    ActivityHelper.start(
                        CertInfoActivity::class.java,
                        mapOf(
                            CertInfoActivity.PARAM_NAME to
                            IntentBean(it.name,it.num,frontPhotoUrl = frontPhotoUrl,backPhotoUrl = backPhotoUrl)
                        )
                    )
                }
            })

            // true shows the progress dialog and false dismisses it, so the two calls stay paired
            // around the recognition request.
            jxStatus.observe(this@CertificationActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.certing)
                } else {
                    dismissProgressDialog()
                }
            })

            frontURL.observe(this@CertificationActivity, Observer {
                if (it.code == 0) {
                    frontPhotoUrl = it.data
                    // For example, if the back upload returns first, backPhotoUrl is filled but
                    // frontPhotoUrl is still empty, so the button stays off until the front result
                    // arrives. A nonzero code leaves the previous URL unchanged.
                    if (!frontPhotoUrl.equals("") && !backPhotoUrl.equals("")) tv_ac_next.isEnabled = true
                }
            })
            // This mirrors the front observer, so either upload can finish first.
            backURL.observe(this@CertificationActivity, Observer {
                if (it.code == 0) {
                    backPhotoUrl = it.data
                    if (!frontPhotoUrl.equals("") && !backPhotoUrl.equals("")) tv_ac_next.isEnabled = true
                }
            })
        }
    }
}
