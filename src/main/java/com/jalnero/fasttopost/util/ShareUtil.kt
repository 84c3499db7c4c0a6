/*
 * Shares app content either through the Android share sheet or through ShareSDK's OnekeyShare to
 * WeChat Moments, WeChat friends or QQ. The two dialog functions show the same dialog_share layout
 * through NiceDialog and wire its three buttons. Each click checks that the target client is
 * installed, then calls shareMyt or shareDayDayMoneyUrl with that platform's NAME and dismisses
 * the dialog; if the client is missing, it shows a toast instead. Each share function builds a
 * fresh OnekeyShare, sets text, title, link and the app logo bitmap, and calls show.
 * shareRedpackWechat writes the top-level shareUrl before reading it.
 */
package com.jalnero.fasttopost.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout

import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.hyphenate.helpdesk.easeui.widget.ToastHelper
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder

/**
 * Uses the system chooser, not ShareSDK: title defaults to the app_name string and serves as both
 * the subject and the chooser heading, while content becomes the shared plain text.
 */
fun Activity.share(title: String? = getString(R.string.app_name), content: String?) {
    ShareCompat.IntentBuilder.from(this)
        .setType("text/plain")
        .setSubject(title)
        .setText(content)
            .setChooserTitle(title)
        .startChooser()
}

/**
 * Written only by shareRedpackWechat, which overwrites it on each call before reading it back;
 * showDaygetMoneyDialogs and shareDayDayMoneyUrl take a parameter of the same name that shadows
 * it.
 */
var shareUrl:String=""

/**
 * 组件分享    */
@SuppressLint("ResourceType")
fun showshareDialogs(
    context: Context,
    postId:String,
    showCompanyName: String,
    postname: String,
    typeDetail:String,
    supportFragmentManager: FragmentManager
) {
        // Each call builds a new dialog, and convertView attaches the listeners, so they capture
        // this call's arguments.
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_share)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    // The casts need all three ids to exist in dialog_share as LinearLayouts; a
                    // missing id makes findViewById return null and the cast throws.
                    val wechatcom_share = holder.convertView.findViewById(R.id.wechatcom_share) as LinearLayout
                    val qq_share = holder.convertView.findViewById(R.id.qq_share) as LinearLayout
                    val wechat_share = holder.convertView.findViewById(R.id.wechat_share) as LinearLayout
                    //微信朋友圈
                    wechatcom_share.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Both WeChat buttons use this installed check, while the QQ button
                            // uses isQQClientAvailable.
                            if (isWeixinAvilible(context)) {
                                shareMyt(context,postId,showCompanyName,postname,WechatMoments.NAME,typeDetail)
                                // Dismissal happens only after a share starts, so on the
                                // not-installed path the dialog stays open for another choice.
                                dialog.dismiss()
                            } else {
                                ToastHelper.show(context, "您未安装微信,请下载后重试")
                            }
                        }
                    });
                    //分享给QQ好友
                    qq_share.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (isQQClientAvailable(context)) {
                                shareMyt(context,postId,showCompanyName,postname,QQ.NAME,typeDetail)
                                dialog.dismiss()
                            } else {
                                ToastHelper.show(context, "您未安装QQ,请下载后重试")
                            }
                        }
                    });
                    //微信好友
                    wechat_share.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (isWeixinAvilible(context)) {
                                shareMyt(context,postId,showCompanyName,postname,Wechat.NAME,typeDetail)
                                dialog.dismiss()
                            } else {
                                ToastHelper.show(context, "您未安装微信,请下载后重试")
                            }
                        }
                    });
                }
            })
            .setShowBottom(true)
            .setDimAmount(0.5f) //dialog透明度
            .show(supportFragmentManager)
}

/**
 * 每天赚大钱微信分享    */
@SuppressLint("ResourceType")
fun showDaygetMoneyDialogs(
    context: Context,
    string: String,
    shareUrl: String,
    supportFragmentManager: FragmentManager
) {
    // Same layout and button wiring as showshareDialogs, but every button passes the given title
    // string and link to shareDayDayMoneyUrl instead of job posting details.
    NiceDialog.init()
        .setLayoutId(R.layout.dialog_share)
        .setConvertListener(object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                val wechatcom_share = holder.convertView.findViewById(R.id.wechatcom_share) as LinearLayout
                val qq_share = holder.convertView.findViewById(R.id.qq_share) as LinearLayout
                val wechat_share = holder.convertView.findViewById(R.id.wechat_share) as LinearLayout
                //微信朋友圈
                wechatcom_share.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (isWeixinAvilible(context)) {
                            shareDayDayMoneyUrl(context,string,shareUrl,WechatMoments.NAME)
                            dialog.dismiss()
                        } else {
                            ToastHelper.show(context, "您未安装微信,请下载后重试")
                        }
                    }
                });
                //分享给QQ好友
                qq_share.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (isQQClientAvailable(context)) {
                            shareDayDayMoneyUrl(context,string,shareUrl,QQ.NAME)
                            dialog.dismiss()
                        } else {
                            ToastHelper.show(context, "您未安装QQ,请下载后重试")
                        }
                    }
                });
                //微信好友
                wechat_share.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (isWeixinAvilible(context)) {
                            shareDayDayMoneyUrl(context,string,shareUrl,Wechat.NAME)
                            dialog.dismiss()
                        } else {
                            ToastHelper.show(context, "您未安装微信,请下载后重试")
                        }
                    }
                });
            }
        })
        .setShowBottom(true)
        .setDimAmount(0.5f) //dialog透明度
        .show(supportFragmentManager)
}

/**
 * 职位微信分享
 */
fun shareMyt(
    context: Context,
    postId:String,
    showCompanyName: String,
    postname: String,
    type: String,
    typeDetail: String
) {
    // The link is the share base, then typeDetail as a path segment, then postId as the positionId
    // query. For example, typeDetail "job" and postId "42" end in /job?positionId=42.
    val postUrl:String = "https://share.example/" + typeDetail + "?positionId=" + postId
    val oks = OnekeyShare()
    oks.disableSSOWhenAuthorize()
    // type is the NAME constant of the platform picked in the dialog.
    oks.setPlatform(type)
    val content:String = context.getString(R.string.home_custom_job_detail_share_content)
    // The title format string is filled in order, first with the company name and then with the
    // post name.
    val text: String = String.format(
        context.getString(R.string.home_custom_job_detail_share_title),
        showCompanyName,
        postname
    )
    oks.setText(content)
    oks.setTitle(text)
    oks.setTitleUrl(postUrl)
    // The logo bitmap is decoded from resources again on every share.
    oks.setImageData(BitmapFactory.decodeResource(context.resources, R.mipmap.offer_ic_app_logo))
    oks.setUrl(postUrl)
    oks.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
        override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
            // For WeChat Moments the title becomes the post name alone, while other platforms keep
            // the company-plus-post title set above; a null paramsToShare leaves nothing changed.
            if (platform is WechatMoments) {
                paramsToShare?.setTitle(postname)
            }
        }
    })
    //指定回调监听
    oks.setCallback(object : PlatformActionListener {
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        }

        override fun onCancel(platform: Platform, i: Int) {
        }
    })
    // 启动分享GUI
    oks.show(context)
}
/***
 * 分享链接
 */
fun shareDayDayMoneyUrl(context: Context, string: String, shareUrl: String, type: String) {
    // Same setup as shareMyt, except that the title and link come straight from the arguments and
    // the body reuses the job share content string.
    val oks = OnekeyShare()
    oks.disableSSOWhenAuthorize()
    oks.setPlatform(type)
    oks.setText(context.getString(R.string.home_custom_job_detail_share_content))
    oks.setTitle(string)
    oks.setTitleUrl(shareUrl)
    oks.setImageData(BitmapFactory.decodeResource(context.resources, R.mipmap.offer_ic_app_logo))
    oks.setUrl(shareUrl)
    oks.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
        override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
            if (platform is WechatMoments) {
                paramsToShare?.setTitle(string)
            }
        }
    })
    //指定回调监听
    oks.setCallback(object : PlatformActionListener {
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        }

        override fun onCancel(platform: Platform, i: Int) {
        }
    })
    // 启动分享GUI
    oks.show(context)
}

fun shareRedpackWechat(context: Context, type: String) {
    // When the stored channelId is null or empty, a fixed default channel id is used, otherwise
    // the stored one; either way tjAccountId is the client user id. For example, channelId "c1"
    // and user "u9" give the base plus /redpacket?channelId=c1&tjAccountId=u9.
    shareUrl =  if (UserInfoStore.baseInfo?.channelId==null||UserInfoStore.baseInfo?.channelId.equals("")) Contants.SHAREBASEURL+"/redpacket"+"?channelId=123456789"+"&tjAccountId"+"="+(UserInfoStore.userInfo?.baseInfoVO?.clientUserId)
    else Contants.SHAREBASEURL+"/redpacket"+"?channelId="+(UserInfoStore.baseInfo?.channelId)+"&tjAccountId"+"="+(UserInfoStore.userInfo?.baseInfoVO?.clientUserId)
    val oks = OnekeyShare()
    oks.disableSSOWhenAuthorize()
    oks.setPlatform(type)
    // Text and title are fixed literals, and no customize callback is set, so every platform
    // receives the same title.
    oks.setText("【脉芽糖】春风十里，不如红包送你")
    oks.setTitle("你有一份红包 注意查收!")
    oks.setTitleUrl(shareUrl)
    oks.setImageData(BitmapFactory.decodeResource(context.resources, R.mipmap.offer_ic_app_logo))
    oks.setUrl(shareUrl)
    //指定回调监听
    oks.setCallback(object : PlatformActionListener {
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        }

        override fun onCancel(platform: Platform, i: Int) {
        }
    })
    // 启动分享GUI
    oks.show(context)
}
