/*
 * Runs the launch screen. After the storage permission is granted or denied, a two-second timer
 * ends by calling presenter.requestStartData. The presenter's success or error callback for
 * R.id.start then feeds routeFromStart. That method chooses between three paths: the guide on
 * first launch, an ad from a freshly downloaded or cached file, or routeAction. routeAction picks
 * the destination from stored user info and finishes the activity.
 */
package com.jalnero.fasttopost.ui.start;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.jalnero.fasttopost.AdCache;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ad.AdManager;
import com.jalnero.fasttopost.api.dto.StartBean;
import com.jalnero.fasttopost.presenter.start.StartPresenter;
import com.jalnero.fasttopost.ui.advertise.AdvertiseActivirty;
import com.jalnero.fasttopost.ui.advertise.AdvertiseRouter;
import com.jalnero.fasttopost.ui.home.HomeActivity;
import com.jalnero.fasttopost.ui.login.LoginActivity;
import com.jalnero.library_base.account.UserInfo;
import com.jalnero.library_base.account.manager.AccountManager;
import com.jalnero.library_base.util.FileUtils;
import com.jalnero.library_base.ui.BaseActivity;
import com.jalnero.library_common.util.download.FileDownloader;
import com.jalnero.library_common.util.permission.Permissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartActivity extends
    BaseActivity<StartView> {

    private StartPresenter presenter;
    private Handler handler;
    /**
     * Set by the permission callbacks and read on a background thread in routeFromStart to decide
     * whether the downloaded ad is copied into the cache.
     */
    private boolean storagePermissionGranted = false;

    /**
     * Picks the destination from AccountManager's user info. Types 1 and 2 each check their own
     * status and base-info flag. An unverified status or any other type goes to the role choice
     * page, and missing user info opens login. The calling activity is finished in every case.
     */
    public static AdvertiseRouter routeAction
            = activity -> {
         if(AccountManager.getUserInfo()!=null){
            UserInfo userInfo = AccountManager.getUserInfo();
             if (userInfo.getLastLoginType() == 1) {//发布者
                 if(userInfo.getEnterpriseStatus() == 1){
                    //已认证，根据是否完善基础信息
                     if(userInfo.isCompleteBusinessBaseInfo()){
                         HomeActivity.start(activity, "/business?from=app");
                     }else{
                         HomeActivity.start(activity, "/business/baseInit");
                     }
                 }else{
                     //未认证，选择角色
                     HomeActivity.start(activity, "/business/roleChoose");
             }

             }else if(userInfo.getLastLoginType() == 2){//接单者
                 if(userInfo.getCustomerStatus() == 1){
                     //已认证，根据是否完善基础信息
                     if(userInfo.isCompleteCustomerBaseInfo()){
                         HomeActivity.start(activity, "/custom?from=app");
                     }else{
                         HomeActivity.start(activity, "/custom/login");//跳登录页
                     }
                 }else{
                     //未认证，选择角色
                     HomeActivity.start(activity, "/business/roleChoose");
                 }
             }else {//未选择身份
                 HomeActivity.start(activity, "/business/roleChoose");
             }
         }else{//未登录
             LoginActivity.start(activity);
         }
        activity.finish();
    };

    @Override
    protected Class<StartView> getViewClass() {
        return StartView.class;
    }

    @Override
    protected void init() {
        presenter = (StartPresenter) addPresenter(new StartPresenter(this));
        handler = new Handler();
        // Request code 289 links this request to the checks in both permission callbacks.
        checkPermissions(Permissions.STORAGE, 289);
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        // A denied permission does not stop startup; it only turns off ad caching.
        if (requestCode == 289) {
            Log.i("com.jalnero.tasttopost", getString(R.string.loss_permission_storage));
            storagePermissionGranted = false;
            delayThenNavigate();
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        if (requestCode == 289) {
            storagePermissionGranted = true;
            delayThenNavigate();
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data,int baseCode) {
        if (requestCode == R.id.start) {
            // A payload that is not a List is treated as no start data.
            routeFromStart(data instanceof List ? (List<StartBean>) data : null);
        }
    }

    @Override
    protected void onRequestError(int requestCode, Object data,int baseCode, String msg) {
        if (requestCode == R.id.start) {
            // An error routes as if there were no start data, so startup never stalls here.
            routeFromStart(null);
        }
    }

    private void delayThenNavigate() {
        // interval(1 s).take(2) emits at 1 s and 2 s and then completes. The mapped countdown
        // values 2 and 1 are ignored, and only completion triggers the start-data request, which
        // gives a fixed delay of about two seconds.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(2)
                .map(tick -> (2L - tick))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                }, e -> {
                }, () -> presenter.requestStartData());
    }

    private void routeFromStart(List<StartBean> datas) {
        // A first launch goes to the guide regardless of start data or cached ads.
        if (AccountManager.isFirstLaunch()) {//第一次启动 跳转到引导页
            GuideActivity.start(this);
            this.finish();
        } else if ((datas == null || datas.isEmpty())
                && (AdCache.getCacheFile() == null
                || AdCache.getCacheFile().length() <= 0)) {
            // Reached when there is neither fresh start data nor a non-empty cached ad file, so
            // there is no ad to show.
            routeAction.route(this);
        } else {
            // Runs on an IO thread and uses only the first StartBean. With permission, the
            // downloaded ad is copied to the cache file and its hyperlink is stored under the
            // cache path. Without permission, the downloaded file itself is emitted. Without fresh
            // data, the non-empty cached file is emitted instead.
            Observable.create(emitter -> {
                if (datas != null && !datas.isEmpty()) {
                    //没有写入权限时不进行缓存，使用临时下载的文件
                    File adFile = FileDownloader.getInstance().download(StartActivity.this,
                            datas.get(0).getAndroidUrl());

                    if (storagePermissionGranted) {//有写入权限
                        File adCacheFile = AdCache.getCacheFile();
                        FileUtils.copy(adFile, adCacheFile);
                        AdManager.getInstance().putHyperlink(
                                adCacheFile.getAbsolutePath(),
                                datas.get(0).getAdHyperlink());
                        emitter.onNext(adCacheFile);
                    } else {
                        emitter.onNext(adFile);
                    }

                } else {
                    if(AdCache.getCacheFile()!=null && AdCache.getCacheFile().length() > 0){
                        emitter.onNext(AdCache.getCacheFile());
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(o -> {
                        File file = (File) o;
                        // The ad screen opens only when canShowAdvertise allows it, and it gets
                        // the file path and the hyperlink stored for that path. Otherwise, and
                        // after any download or copy error, the normal route runs.
                        if(o != null && AccountManager.canShowAdvertise()){
                                AdvertiseActivirty.start(
                                        StartActivity.this,
                                        file.getAbsolutePath(),
                                        AdManager.getInstance().getHyperlink(file.getAbsolutePath()));
                                StartActivity.this.finish();
                        }else{
                            routeAction.route(StartActivity.this);
                        }
                    }, e -> routeAction.route(StartActivity.this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the launch sequence cannot be cut short.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
