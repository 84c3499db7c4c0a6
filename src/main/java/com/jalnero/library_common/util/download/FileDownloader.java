package com.jalnero.library_common.util.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the app's cache, on the calling thread (call it off the main thread).
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    /** The downloaded file, named after the last part of the URL's path; an HTTP error throws. */
    public File download(Context context, String url) throws IOException {
        File dir = new File(context.getCacheDir(), "download");
        dir.mkdirs();
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(dir, name.isEmpty() ? "file" : name);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return file;
    }
}
