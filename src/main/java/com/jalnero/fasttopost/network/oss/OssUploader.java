/*
 * Uploads files to an OSS bucket and asks the server to read an ID card from an uploaded picture.
 * createOssClient builds a client from the endpoint and keys. upload then uses that client to put
 * a local file asynchronously and reports through the OSS callbacks it is given. discern runs on a
 * new thread and waits for the server's authJX call through a blocking coroutine. It then hands a
 * BaseResult to the constructor's callback, either on that thread or posted to the main thread.
 */
package com.jalnero.fasttopost.network.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.jalnero.fasttopost.api.dto.DiscernBean;
import com.jalnero.fasttopost.model.api.ApiException;
import com.jalnero.fasttopost.model.api.ApiResult;
import com.jalnero.fasttopost.model.api.RetrofitClient;
import com.jalnero.fasttopost.model.bean.AuthBeanData;
import com.jalnero.library_base.BaseResult;
import com.jalnero.library_common.util.handler.MessageCallback;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * 上传文件到阿里云OSS。Endpoint, bucket and keys are settings (app.oss.endpoint, app.oss.bucket,
 * app.oss.keyId, app.oss.keySecret).
 */
public class OssUploader {
    /**
     * Each setting is read once, when the class loads, so a System.setProperty call made
     * afterwards has no effect on these values.
     */
    private static final String ENDPOINT = System.getProperty("app.oss.endpoint", "https://oss.example");
    private static final String BUCKET = System.getProperty("app.oss.bucket", "YOUR_OSS_BUCKET");
    private static final String KEY_ID = System.getProperty("app.oss.keyId", "YOUR_OSS_ACCESS_KEY_ID");
    private static final String KEY_SECRET = System.getProperty("app.oss.keySecret", "YOUR_OSS_ACCESS_KEY_SECRET");

    /**
     * callback and onMainThread are set only by the two-argument constructor, and discern reads
     * both when its result is ready.
     */
    private MessageCallback callback;
    private boolean onMainThread;

    public OssUploader() {
    }

    /** An uploader that answers [callback] with a Message whose obj is a BaseResult, on the main thread if [onMainThread]. */
    public OssUploader(MessageCallback callback, boolean onMainThread) {
        this.callback = callback;
        this.onMainThread = onMainThread;
    }

    public static OSS createOssClient(Context context) {
        // The application context keeps the client from holding on to whichever Activity was
        // passed in.
        return new OSSClient(context.getApplicationContext(), ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(KEY_ID, KEY_SECRET));
    }

    /**
     * 异步上传 [localPath]，对象名为 appPrefix/文件名
     */
    public void upload(OSS client, String appPrefix, String localPath,
                       OSSProgressCallback<PutObjectRequest> progressCallback,
                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // The key drops the local folders: "/sdcard/pics/a.jpg" with prefix "img" becomes
        // "img/a.jpg". Two files with the same name under one prefix therefore get the same key.
        PutObjectRequest request = new PutObjectRequest(BUCKET, appPrefix + "/" + new File(localPath).getName(), localPath);
        request.setProgressCallback(progressCallback);
        // Returns at once; progress and the final result arrive later through the two callbacks.
        client.asyncPutObject(request, completedCallback);
    }

    /**
     * 识别身份证: the server reads the ID card in the uploaded picture [uploadedUrl] (from its own copy, so
     * [base64Image] is not sent); the answer's data is a DiscernBean.
     */
    public void discern(String base64Image, String uploadedUrl) {
        // Each call starts a new thread, because runBlocking below holds its thread until the
        // server answers and must not run on the main thread.
        new Thread(() -> {
            BaseResult result;
            try {
                // runBlocking lets this plain Java thread wait for the suspending authJX call and
                // receive its result directly.
                ApiResult<AuthBeanData> answer = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> RetrofitClient.INSTANCE.getApiService().authJX(uploadedUrl, continuation));
                AuthBeanData card = answer.apiData();
                // A successful answer is always reported with code 0 and the server's message,
                // whatever code the answer itself carried.
                result = new BaseResult(0, answer.getMessage(), new DiscernBean(card.getName(), card.getNum(),
                        card.getSex(), card.getBirth(), card.getAddress(), card.getNationality()));
            } catch (ApiException e) {
                result = new BaseResult(e.getCode(), e.getMessage(), null);
            } catch (Exception e) {
                result = new BaseResult(-1, "识别失败，请稍后重试", null);
            }
            Message msg = Message.obtain();
            msg.obj = result;
            // When onMainThread is false, the callback runs on the worker thread and must not
            // touch views itself.
            if (onMainThread) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(msg));
            } else {
                callback.onMessage(msg);
            }
        }).start();
    }
}
