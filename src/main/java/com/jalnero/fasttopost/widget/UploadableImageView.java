/*
 * Shows a local album image inside an inflated layout that holds an ImageView and a
 * CircularProgressBar overlay, and uploads that image through OssUploader. setAlbum must come
 * before upload, since upload does nothing without an album. Upload progress callbacks drive the
 * progress bar, which is hidden once it reports completion, and the caller's listener receives the
 * final result.
 */
package com.jalnero.fasttopost.widget;

import album.offer.gyh.com.offeralbum.AlbumImageLoader;
import album.offer.gyh.com.offeralbum.AlbumItem;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.network.oss.OssUploader;

/**
 *
 * @effect  带进度条样式的上传图片组件
 *
 */
public class UploadableImageView extends FrameLayout {

    /**
     * One static params object, shared by every instance, used to add the inflated container.
     */
    protected static LinearLayout.LayoutParams matchParams =
            new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );

    private ImageView imageView;
    private CircularProgressBar progressBar;
    private FrameLayout container;

    private AlbumItem album;
    private Context context;

    /**
     * Created on the constructing thread, so hide requests posted to it run on that thread's
     * looper.
     */
    private Handler handler;

    private LayoutInflater inflater;

    //上传进行中锁
    private boolean uploading;


    public UploadableImageView(Context context) {
        super(context);
        init(context);
    }

    public UploadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        this.handler = new Handler();
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, then added with match-parent params so the container fills
        // this frame.
        container = (FrameLayout) inflater.inflate(R.layout.offer_custom_upload_image_layout, null);
        imageView = container.findViewById(R.id.upload_image);
        progressBar = container.findViewById(R.id.upload_progress);
        addView(container, matchParams);
    }

    public void setAlbum(AlbumItem album) {
        this.album = album;
        if (this.album != null) {
            AlbumImageLoader.getInstance().getImageLoader().loadImage(imageView, this.album);
        }
    }

    public void upload(String appPrefix, OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        // Returns early when no image is set or when this view has already started an upload.
        if (album == null || uploading) {
            return;
        }
        OssUploader uploader = new OssUploader();
        uploader.upload(OssUploader.createOssClient(context), appPrefix, album.getPath(), (request, currentSize, totalSize) -> {
            // The total is set only when it changes, which avoids a redraw on every progress
            // callback.
            if (progressBar.getTotalSize() != totalSize) {
                progressBar.setTotalSize(totalSize);
            }
            progressBar.setCurrentSize(currentSize);
            // An exact comparison works because the progress bar caps its fraction at exactly 1.
            if (progressBar.getCurrentProgress() == 1F) {
                // The visibility change goes through the handler because the progress callback may
                // arrive on another thread.
                handler.post(() -> progressBar.setVisibility(View.GONE));
            }
        }, listener);
        // Set after the upload starts, so later calls on this view return early.
        uploading = true;
    }

}
