/*
 * Lets a web page call native Android features: saved account flags, the clipboard, payment,
 * sharing and sign-in authorization, a compressed screenshot, map navigation, location, an ad
 * page, image picking and upload, and a photo viewer. Each @NativeApi method takes its arguments
 * by their @JsParam names. Quick calls return a filled NativeResult directly. Async calls return
 * an AsyncNativeResult at once and later pass its Gson JSON to result.function when a callback
 * fires. Across all of them, code 1 means success, 0 means failure and 2 means cancelled. Every
 * instance shares one loading dialog and one SharePerformer, and all instances share the static
 * screenshot path.
 */
package com.jalnero.fasttopost.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.api.dto.DiscernBean;
import com.jalnero.fasttopost.api.dto.ImageUploadBean;
import com.jalnero.fasttopost.api.dto.TransBean;
import com.jalnero.fasttopost.map.AddressComponent;
import com.jalnero.fasttopost.map.LatLng;
import com.jalnero.fasttopost.map.LocationHelper;
import com.jalnero.fasttopost.map.LocationResultForH5;
import com.jalnero.fasttopost.map.navigation.ThirdMapFactory;
import com.jalnero.fasttopost.network.oss.OssUploader;
import com.jalnero.fasttopost.pay.PayCallback;
import com.jalnero.fasttopost.pay.PayManager;
import com.jalnero.fasttopost.share.SharePerformer;
import com.jalnero.fasttopost.share.bean.AuthorizeResult;
import com.jalnero.fasttopost.share.bean.ShareContent;
import com.jalnero.fasttopost.ui.ImageUploader;
import com.jalnero.fasttopost.ui.advertise.AdvertiseDetailActivity;
import com.jalnero.library_base.BaseResult;
import com.jalnero.library_base.account.manager.AccountManager;
import com.jalnero.library_base.account.UserInfo;
import com.jalnero.library_base.ui.webview.webjs.AsyncNativeResult;
import com.jalnero.library_base.ui.webview.webjs.JsParam;
import com.jalnero.library_base.ui.webview.webjs.NativeApi;
import com.jalnero.library_base.ui.webview.webjs.NativeResult;
import com.jalnero.library_base.ui.widget.album.AlbumHelper;
import com.jalnero.library_base.util.ByteUtil;
import com.jalnero.library_common.util.display.DensityUtil;
import com.jalnero.library_common.util.ui.widget.CommonDialog;
import com.jalnero.library_common.util.ui.widget.ToastUtil;

import album.offer.gyh.com.offeralbum.AlbumItem;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * @ClassName NativeMethod
 * @Package com.jalnero.fasttopost.util
 */

public class NativeMethod extends BaseNativeMethod {

    /**
     * Path of the screenshot that getFeedBackImage reads. It is static, so every instance sees the
     * same value. An empty or null value makes getFeedBackImage answer with code 0 instead of
     * reading a file.
     */
    public static String SCREENSHORT_URI = "";

    /**
     * One loading dialog shared by alipay, weixinpay and pickImage. The back key can close it, but
     * a touch outside cannot.
     */
    private CommonDialog dialog;

    /**
     * Runs the share and authorize calls for QQ, Wechat and WechatMoments, and shows the share
     * panel for startShare.
     */
    private SharePerformer sharePerform;

    /**
     * Builds the dialog and the SharePerformer as soon as the object is created, so the activity
     * passed in must already be usable for building views.
     */
    public NativeMethod(Activity activity) {
        super(activity);
        dialog = new CommonDialog(activity).setLayout(R.layout.com_dialog_loading).setCancelable(true).setCanceledOnTouchOutside(false).build();
        sharePerform = new SharePerformer(activity);
    }

    /**
     * Changes lastLoginType on the saved user and saves it back through AccountManager. It answers
     * code 1 and true when a user is stored, and code 0 and false when getUserInfo returns null.
     */
    @NativeApi
    public NativeResult<Boolean> changeLastLoginType(@JsParam(name = "lastLoginType") int lastLoginType) {
        NativeResult<Boolean> result = new NativeResult<>();
        UserInfo user = AccountManager.INSTANCE.getUserInfo();
        if (user != null) {
            user.setLastLoginType(lastLoginType);
            AccountManager.INSTANCE.saveUserInfo(user);
            result.setCode(1);
            result.setMessage(activity.getString(R.string.native_changelogintype_code_1));
            result.setData(true);
        } else {
            result.setCode(0);
            result.setMessage(activity.getString(R.string.native_changelogintype_code_0));
            result.setData(false);
        }
        return result;
    }

    /**
     * Marks one role's base info as complete. Role 1 sets the business flag and role 2 sets the
     * customer flag, and both answer code 1 and true. For example, role = 2 calls
     * setCompleteCustomerBaseInfo(true). Any other role answers code 0 with a literal message and
     * changes no flag. With no stored user, it answers code 0 and false.
     */
    @NativeApi
    public NativeResult<Boolean> completeBaseInfo(@JsParam(name = "role") int role) {
        NativeResult<Boolean> result = new NativeResult<>();
        UserInfo userInfo = AccountManager.INSTANCE.getUserInfo();
        if (userInfo != null) {
            if (role == 1) {
                userInfo.setCompleteBusinessBaseInfo(true);
                result.setCode(1);
                result.setMessage(activity.getString(R.string.nativ_completeBaseInfo_code_1));
                result.setData(true);
            } else if (role == 2) {
                userInfo.setCompleteCustomerBaseInfo(true);
                result.setCode(1);
                result.setMessage(activity.getString(R.string.nativ_completeBaseInfo_code_1));
                result.setData(true);
            } else {
                result.setCode(0);
                result.setMessage("参数错误");
                result.setData(false);
            }
            // Runs for every role value, including an invalid one, so an unchanged user object may
            // be saved again.
            AccountManager.INSTANCE.saveUserInfo(userInfo);
        } else {
            result.setCode(0);
            result.setMessage(activity.getString(R.string.native_changelogintype_code_0));
            result.setData(false);
        }
        return result;
    }


    /**
     * Puts the text on the system clipboard as plain text with a null label. Nothing goes back to
     * the page.
     */
    @NativeApi
    public void copyToClipboard(@JsParam(name = "content") String content) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * Starts a payment through PayManager.create with 518. Returns the AsyncNativeResult at once;
     * the page gets its answer only when onSuccess, onFailure or onCancel fires.
     */
    @NativeApi
    public AsyncNativeResult alipay(@JsParam(name = "money") float amount,
                                    @JsParam(name = "useBalance") float balance,
                                    @JsParam(name = "payType") int payType,
                                    @JsParam(name = "positionBonusVoList", required = false) Object o) {
        final AsyncNativeResult result = new AsyncNativeResult();
        // The dialog is shown before pay() starts, and each of the four callbacks dismisses it.
        dialog.show();
        PayManager.create(activity, 518).pay(amount, balance, payType, o, new PayCallback() {

            @Override
            public void onOrderCreated(String orderSn) {
                // Order creation only closes the dialog. The page is not answered here, because
                // the payment's final outcome arrives later through one of the other three
                // callbacks.
                dialog.dismiss();
            }

            @Override
            public void onSuccess() {
                dialog.dismiss();
                result.setCode(1);
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onFailure(int errorcode, String message, String orderSn) {
                dialog.dismiss();
                // The payment layer's error code is passed on unchanged, so the page may see codes
                // other than 0, 1 and 2 here.
                result.setCode(errorcode);
                result.setMessage(message);
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                result.setCode(2);
                result.setMessage(activity.getString(R.string.native_pay_cancle));
                result.function.call(gson.toJson(result));
            }
        });

        return result;
    }

    /**
     * Follows the same steps and result codes as alipay. It differs only in passing 517 to
     * PayManager.create and in writing two debug log lines.
     */
    @NativeApi
    public AsyncNativeResult weixinpay(@JsParam(name = "money") float amount,
                                       @JsParam(name = "useBalance") float balance,
                                       @JsParam(name = "payType") int payType,
                                       @JsParam(name = "positionBonusVoList", required = false) Object o) {
        final AsyncNativeResult result = new AsyncNativeResult();
        dialog.show();
        Log.d("wxPay", "start show dialog: " + dialog);
        PayManager.create(activity, 517).pay(amount, balance, payType, o, new PayCallback() {

            @Override
            public void onOrderCreated(String orderSn) {

                dialog.dismiss();
            }

            @Override
            public void onSuccess() {
                dialog.dismiss();
                result.setCode(1);
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onFailure(int errorcode, String message, String orderSn) {
                dialog.dismiss();
                result.setCode(errorcode);
                result.setMessage(message);
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onCancel() {
                Log.d("wxPay", "showing dialog: " + dialog);
                dialog.dismiss();
                result.setCode(2);
                result.setMessage(activity.getString(R.string.native_pay_cancle));
                result.function.call(gson.toJson(result));
            }
        });

        return result;
    }

    /**
     * Shares to QQ through SharePerformer. All four fields are optional, so any of them may arrive
     * as null. The outcome is mapped by ShareResultListener to code 1, 0 or 2.
     */
    @NativeApi
    public AsyncNativeResult shareToQQ(@JsParam(name = "url", required = false) final String url,
                                       @JsParam(name = "title", required = false) final String title,
                                       @JsParam(name = "content", required = false) final String content,
                                       @JsParam(name = "imgUrl", required = false) final String img) {
        AsyncNativeResult result = new AsyncNativeResult();
        sharePerform.share(QQ.NAME, url, title, content, img, new ShareResultListener(result));
        return result;
    }


    /**
     * Same as shareToQQ, but with the Wechat platform.
     */
    @NativeApi
    public AsyncNativeResult shareToWeixinChat(@JsParam(name = "url", required = false) final String url,
                                               @JsParam(name = "title", required = false) final String title,
                                               @JsParam(name = "content", required = false) final String content,
                                               @JsParam(name = "imgUrl", required = false) final String img) {

        AsyncNativeResult result = new AsyncNativeResult();
        sharePerform.share(Wechat.NAME, url, title, content, img, new ShareResultListener(result));

        return result;
    }

    /**
     * Same as shareToQQ, but with the WechatMoments platform.
     */
    @NativeApi
    public AsyncNativeResult shareToWeixinFriend(@JsParam(name = "url", required = false) final String url,
                                                 @JsParam(name = "title", required = false) final String title,
                                                 @JsParam(name = "content", required = false) final String content,
                                                 @JsParam(name = "imgUrl", required = false) final String img) {

        AsyncNativeResult result = new AsyncNativeResult();
        sharePerform.share(WechatMoments.NAME, url, title, content, img, new ShareResultListener(result));

        return result;
    }

    /**
     * Opens the share panel instead of sharing to one fixed platform. The fields, the QR options
     * and the listener go into one ShareContent. Only hasQr == 1 turns the QR option on; any other
     * value turns it off.
     */
    @NativeApi
    public AsyncNativeResult startShare(@JsParam(name = "url", required = false) final String url,
                                        @JsParam(name = "title", required = false) final String title,
                                        @JsParam(name = "content", required = false) final String content,
                                        @JsParam(name = "imgUrl", required = false) final String img,
                                        @JsParam(name = "hasQr", required = false) int hasQr,
                                        @JsParam(name = "Qrtitle", required = false) String qrTitle,
                                        @JsParam(name = "Qrdesc", required = false) String qrDesc) {

        AsyncNativeResult result = new AsyncNativeResult();
        ShareContent shareBean = new ShareContent(url, title, content, img, new ShareResultListener(result), hasQr == 1, qrTitle, qrDesc);
        sharePerform.setShareContent(shareBean).show();

        return result;
    }


    /**
     * Signs in through QQ. On success, the data holds the platform's stored user id, user name and
     * icon, wrapped in AuthorizeResult. Error answers code 0 and cancel answers code 2, each with
     * its own message string.
     */
    @NativeApi
    public AsyncNativeResult qqAuthorize() {
        final AsyncNativeResult result = new AsyncNativeResult();
        sharePerform.authorize(QQ.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                result.setCode(1);
                result.setMessage(activity.getString(R.string.toast_authorize_succ));
                result.setData(new AuthorizeResult(platform.getDb().getUserId(), platform.getDb().getUserName(), platform.getDb().getUserIcon()));
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                result.setCode(0);
                result.setMessage(activity.getString(R.string.toast_authorize_failed));
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                result.setCode(2);
                result.setMessage(activity.getString(R.string.toast_authorize_cancel));
                result.function.call(gson.toJson(result));
            }
        });

        return result;
    }

    /**
     * Signs in through Wechat, but only while the app may draw overlays. On Android M and later, a
     * missing overlay permission opens the system settings screen for this package and answers
     * code 0 with the failure message. Below M, isGranted stays true and authorization always
     * starts.
     */
    @NativeApi
    public AsyncNativeResult wxAuthorize() {
        final AsyncNativeResult result = new AsyncNativeResult();
        boolean isGranted = true;
        //6.0动态权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission check is read into isGranted here and asked again on the next line.
            // Both calls go to the same Settings API.
            isGranted = Settings.canDrawOverlays(activity);
            if (!Settings.canDrawOverlays(activity)) {
                Intent intent =
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        }
        if (isGranted) {
            sharePerform.authorize(Wechat.NAME, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    result.setCode(1);
                    result.setMessage(activity.getString(R.string.toast_authorize_succ));
                    // Unlike the QQ path, the id sent to the page is the stored "unionid" entry,
                    // not getUserId().
                    result.setData(new AuthorizeResult(platform.getDb().get("unionid"), platform.getDb().getUserName(), platform.getDb().getUserIcon()));
                    result.function.call(gson.toJson(result));
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    result.setCode(0);
                    result.setMessage(activity.getString(R.string.toast_authorize_failed));
                    result.function.call(gson.toJson(result));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    result.setCode(2);
                    result.setMessage(activity.getString(R.string.toast_authorize_cancel));
                    result.function.call(gson.toJson(result));
                }
            });
        } else {
            result.setCode(0);
            result.setMessage(activity.getString(R.string.toast_authorize_failed));
            result.function.call(gson.toJson(result));
        }

        return result;
    }

    /**
     * Compresses the saved screenshot to quality 60, reads the bytes and encodes them as Base64 in
     * the data field. Any exception in compressing, reading or encoding is caught and answers code
     * 0 with the exception message string.
     */
    @NativeApi
    public NativeResult<String> getFeedBackImage() {
        NativeResult<String> result = new NativeResult<>();

        if (TextUtils.isEmpty(SCREENSHORT_URI)) {
            result.setCode(0);
            result.setMessage(activity.getString(R.string.native_screen_short_code_0));
        } else {
            try {
                // Base64.DEFAULT puts line breaks in the output.
                String base64 = Base64.encodeToString(ByteUtil.toBytes(new Compressor(activity)
                        .setQuality(60)
                        .compressToFile(new File(SCREENSHORT_URI))), Base64.DEFAULT);
                result.setCode(1);
                result.setMessage(activity.getString(R.string.native_screen_short_code_1));
                result.setData(base64);
            } catch (Exception e) {
                e.printStackTrace();
                result.setCode(0);
                result.setMessage(activity.getString(R.string.native_screen_short_exception));
            }
        }

        return result;
    }


    /**
     * Lists installed map apps in a bottom dialog, and a tap starts navigation from the given
     * point to the target. Code 1 means only that the dialog was shown, not that navigation
     * happened. With no matching app, it answers code 0 and shows nothing.
     */
    @NativeApi
    public NativeResult toLocalMap(@JsParam(name = "latitude") double fromLatitude,
                                   @JsParam(name = "longitude") double fromLongitude,
                                   @JsParam(name = "tarLatitude") double tarLatitude,
                                   @JsParam(name = "tarLongitude") double tarLongitude) {
        final NativeResult result = new NativeResult();
        PackageManager packageManager = activity.getPackageManager();
        // Flags 0 asks for basic package info only, which is enough for the package name and
        // application label.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> nameList = new ArrayList<>();

        for (PackageInfo packageInfo : packageInfoList) {
            // A package is kept only if its lower-cased name ends with "map" and its label
            // contains a fixed text. For example, x.y.SomeMap becomes x.y.somemap, which passes
            // the first test.
            if (packageInfo.packageName.toLowerCase().endsWith("map")) {
                String name = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                if (name.contains("地图")) {
                    nameList.add(name);
                }
            }
        }
        if (!nameList.isEmpty()) {
            CommonDialog mapListDialog = new CommonDialog(activity)
                    .setLayout(R.layout.offer_maplist_dialog_layout)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setWidthScale(1.0F)
                    .build();
            // Bottom gravity, together with setWidthScale(1.0F), makes the list a full-width sheet
            // at the screen's bottom edge.
            mapListDialog.getDialog().getWindow().setGravity(Gravity.BOTTOM);
            mapListDialog.getDialog().getWindow().setWindowAnimations(R.style.DialogMapListAnimation);
            mapListDialog.show();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the app label set on each row. A substring of it picks one of
                    // three ThirdMapFactory keys. A label that matches none of the three does
                    // nothing when tapped.
                    String tag = (String) v.getTag();
                    if (tag.contains("高德")) {
                        ThirdMapFactory.create(activity, "THIRD_MAP_AMAP").navigate(fromLatitude, fromLongitude, tarLatitude, tarLongitude);
                    } else if (tag.contains("百度")) {
                        ThirdMapFactory.create(activity, "THIRD_MAP_BAIDUMAP").navigate(fromLatitude, fromLongitude, tarLatitude, tarLongitude);
                    } else if (tag.contains("腾讯")) {
                        ThirdMapFactory.create(activity, "THIRD_MAP_QQMAP").navigate(fromLatitude, fromLongitude, tarLatitude, tarLongitude);
                    }

                }
            };
            LinearLayout ll = (LinearLayout) mapListDialog.findView(R.id.map_list_container);

            // 10dp is converted to pixels once and used for all four paddings of every row.
            int paddingDP = DensityUtil.dp2px(activity, 10.0F);

            for (String name : nameList) {
                TextView tv = new TextView(activity);

                ViewGroup.LayoutParams params = ll.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The label is stored as the tag so the shared click listener can tell which row
                // was tapped.
                tv.setTag(name);
                tv.setText(name);
                tv.setTextSize(DensityUtil.sp2px(activity, 5.0F));
                tv.setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.color_808080));
                tv.setLayoutParams(params);
                tv.setOnClickListener(listener);

                ll.addView(tv);
            }

            result.setCode(1);
        } else {
            result.setCode(0);
            result.setMessage(activity.getString(R.string.native_localMap_no_map));
        }

        return result;
    }

    /**
     * Asks LocationHelper for a position and answers once its callback fires. A missing
     * permission, a disabled location service and an error each answer code 0; an error passes its
     * own message through.
     */
    @NativeApi
    public AsyncNativeResult getGeoLocation() {
        final AsyncNativeResult result = new AsyncNativeResult();
        LocationHelper.getInstance().startLocation(activity, new LocationHelper.LocationCallback() {
            @Override
            public void onNoPermission() {
                result.setCode(0);
                result.setMessage(activity.getString(R.string.native_geolocation_no_permission));
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onLocationChanged(AMapLocation location, boolean isFresh) {
                result.setCode(1);
                // Copies the AMapLocation fields into the page's result shape. The location type
                // is turned into a string by concatenation. The boolean is always false, whatever
                // isFresh says. Address slots with no matching AMapLocation field are filled with
                // empty strings.
                LocationResultForH5 r = new LocationResultForH5(
                        new LatLng(location.getLatitude(), location.getLongitude()),
                        location.getAccuracy(),
                        location.getLocationType() + "",
                        location.getLocationDetail(),
                        false,
                        location.getErrorInfo(),
                        location.getAddress(),
                        new AddressComponent(
                                location.getProvince(),
                                location.getCity(),
                                location.getCityCode(),
                                location.getDistrict(),
                                location.getAdCode(),
                                "",
                                location.getStreet(),
                                location.getStreetNum(),
                                "", "", "", ""));


                result.setData(r);
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onError(String errorMsg) {
                result.setCode(0);
                result.setMessage(errorMsg);
                result.function.call(gson.toJson(result));
            }

            @Override
            public void onLocationServiceDisabled() {
                result.setCode(0);
                result.setMessage(activity.getString(R.string.native_geolocation_no_location_service));
                result.function.call(gson.toJson(result));
            }
        });


        return result;
    }

    /**
     * Opens AdvertiseDetailActivity for the link. A null or empty link shows a toast and returns
     * without opening anything. Nothing goes back to the page.
     */
    @NativeApi
    public void openBanner(@JsParam(name = "adHyperlink") String adHyperlink) {
        if (TextUtils.isEmpty(adHyperlink)) {
            Toast.makeText(activity, activity.getString(R.string.toast_ad_url_error), Toast.LENGTH_SHORT).show();
            return;
        }
        AdvertiseDetailActivity.start(activity, adHyperlink);
    }

    /**
     * Picks images, compresses them to quality 60 and uploads them, then answers with the uploaded
     * URLs. An empty URL list answers code 0. A number above 1 uses multi-pick; otherwise it picks
     * a single image, with cropping when allCrop == 1. In both paths, a picking error runs an
     * empty handler, so result.function is not called for it.
     */
    @NativeApi
    public AsyncNativeResult pickImage(@JsParam(name = "number") int number,
                                       @JsParam(name = "allCrop") int allCrop,
                                       @JsParam(name = "isCert") int isCert) {

        final AsyncNativeResult result = new AsyncNativeResult();

        if (number > 1) {
            // Multi-pick allows up to number images and starts with an empty preselected list.
            AlbumHelper.pickImages(activity, number, new ArrayList<AlbumItem>(), albumItems -> {
                dialog.show();
                // Compression here is asynchronous. The dialog is shown before compression and
                // closed before the upload starts, so it covers only the compression step.
                AlbumHelper.compressImages(activity, albumItems, 60, files -> {
                    dialog.dismiss();
                    new ImageUploader(activity, files, urls -> {
                        if (urls.isEmpty()) {
                            result.setCode(0);
                            result.setMessage("upload failed");
                        } else {
                            result.setCode(1);
                            result.setMessage("upload succ");
                            result.setData(new ImageUploadBean(urls));
                        }
                        result.function.call(gson.toJson(result));
                    }).upload();
                    // The compress callback is a Kotlin function type, so the lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
            }, error -> {});
        } else {
            AlbumHelper.pickImage(activity, allCrop == 1, list -> {
                // Single pick compresses synchronously on the callback's thread, and then uploads
                // the same list it picked.
                AlbumHelper.compressImagesSync(activity, list, 60);
                new ImageUploader(activity, list, urls -> {
                    if (urls.isEmpty()) {
                        result.setCode(0);
                        result.setMessage("upload failed");
                        result.function.call(gson.toJson(result));
                    } else {
                        // With isCert == 1 the first image is sent for checking, as Base64 of the
                        // local file plus its uploaded URL. A failed check shows a toast and
                        // answers the page with code 0 and the check's message.
                        if (isCert == 1) {
                            dialog.show();
                            // The dialog covers the check call and is closed when its message
                            // arrives. If msg.obj is not a BaseResult, the dialog closes but the
                            // page gets no answer.
                            new OssUploader(msg -> {
                                dialog.dismiss();
                                if (msg.obj instanceof BaseResult) {
                                    BaseResult baseResult = (BaseResult) msg.obj;
                                    if (baseResult.isSucc()) {
                                        DiscernBean discernBean = (DiscernBean) baseResult.getData();
                                        result.setCode(1);
                                        result.setMessage("upload and certCheck succ");
                                        // On a successful check, the data holds a TransBean built
                                        // from the check result, not the list of upload URLs.
                                        result.setData(new ImageUploadBean(new TransBean(discernBean)));
                                        result.function.call(gson.toJson(result));
                                    } else {
                                        ToastUtil.show(activity, baseResult.getMessage());
                                        result.setCode(0);
                                        result.setMessage(baseResult.getMessage());
                                        result.function.call(gson.toJson(result));
                                    }
                                }
                            }, true).discern(Base64.encodeToString(ByteUtil.toBytes(new File(list.get(0).getPath())), Base64.DEFAULT), urls.get(0));
                        } else {
                            result.setCode(1);
                            result.setMessage("upload succ");
                            result.setData(new ImageUploadBean(urls));
                            result.function.call(gson.toJson(result));
                        }

                    }

                }).upload();
            }, error -> {});
        }

        return result;
    }

    /**
     * Opens the photo viewer on the given URL list, starting at the given index. Nothing goes back
     * to the page.
     */
    @NativeApi
    public void photoBrowser(@JsParam(name = "list", type = ArrayList.class) ArrayList<String> list, @JsParam(name = "index") int index) {
        AlbumHelper.browsePhotos(activity, list, index);
    }


    /**
     * An inner class, so it can use the outer gson when answering. Each share call makes its own
     * listener, which owns the result for that call.
     */
    class ShareResultListener implements PlatformActionListener {

        private AsyncNativeResult result;

        public ShareResultListener(AsyncNativeResult result) {
            this.result = result;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The share outcome sets only the code: 1 for complete, 0 for error and 2 for cancel.
            // No message or data is added.
            result.setCode(1);
            result.function.call(gson.toJson(result));
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            result.setCode(0);
            result.function.call(gson.toJson(result));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            result.setCode(2);
            result.function.call(gson.toJson(result));
        }
    }

}
