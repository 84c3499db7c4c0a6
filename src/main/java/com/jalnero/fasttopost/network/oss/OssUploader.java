package com.jalnero.fasttopost.network.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * 上传文件到阿里云OSS。Endpoint, bucket and keys are settings (app.oss.endpoint, app.oss.bucket,
 * app.oss.keyId, app.oss.keySecret).
 */
public class OssUploader {
    private static final String ENDPOINT = System.getProperty("app.oss.endpoint", "https://oss.example");
    private static final String BUCKET = System.getProperty("app.oss.bucket", "YOUR_OSS_BUCKET");
    private static final String KEY_ID = System.getProperty("app.oss.keyId", "YOUR_OSS_ACCESS_KEY_ID");
    private static final String KEY_SECRET = System.getProperty("app.oss.keySecret", "YOUR_OSS_ACCESS_KEY_SECRET");

    public static OSS createOssClient(Context context) {
        return new OSSClient(context.getApplicationContext(), ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(KEY_ID, KEY_SECRET));
    }

    /**
     * 异步上传 [localPath]，对象名为 appPrefix/文件名
     */
    public void upload(OSS client, String appPrefix, String localPath,
                       OSSProgressCallback<PutObjectRequest> progressCallback,
                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        PutObjectRequest request = new PutObjectRequest(BUCKET, appPrefix + "/" + new File(localPath).getName(), localPath);
        request.setProgressCallback(progressCallback);
        client.asyncPutObject(request, completedCallback);
    }
}
