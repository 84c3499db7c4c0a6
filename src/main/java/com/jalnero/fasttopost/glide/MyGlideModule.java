/*
 * Configures Glide for the app. Through @GlideModule, applyOptions places the disk cache in a
 * "glide" folder of the external cache directory, capped at 256 MiB. Manifest module parsing is
 * turned off.
 */
package com.jalnero.fasttopost.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {
    private static final String TAG = "MyGlideModule";
    private static final int M = 1024 * 1024;
    /**
     * 256 × 1,048,576 = 268,435,456 bytes, which still fits in an int.
     */
    private static final int MAX_DISK_CACHE_SIZE = 256 * M;

    /**
     * Glide requires clearMemory to be called on the main thread.
     */
    static void clearMemoryCache(Context context){
        Glide.get(context).clearMemory();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", MAX_DISK_CACHE_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }


}
