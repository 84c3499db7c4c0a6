/*
 * Fills in the thumbnail path of each given AlbumFile on a background thread and hands the same
 * list to the callback. Files that already have a thumbPath are left alone. For the others,
 * buildThumbnail decodes a scaled-down bitmap, or a video frame for videos, and writes it as a
 * JPEG into a cache folder. It falls back to the file's own path when no bitmap comes out or the
 * write fails.
 */
package album.offer.gyh.com.offeralbum.app.album.data;

import album.offer.gyh.com.offeralbum.AlbumFile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * <p>Writes a small jpg of each picked file into the cache and sets it as the file's thumbPath
 * (the file's own path where none can be made).</p>
 */
public class ThumbnailBuildTask extends AsyncTask<Void, Void, ArrayList<AlbumFile>> {

    public interface Callback {
        void onThumbnailStart();

        void onThumbnailCallback(ArrayList<AlbumFile> albumFiles);
    }

    /**
     * Smallest edge, in pixels, that image downsampling keeps above.
     */
    private static final int THUMBNAIL_SIZE = 360;

    private final File mThumbnailDir;
    private final ArrayList<AlbumFile> mAlbumFiles;
    private final Callback mCallback;

    public ThumbnailBuildTask(Context context, ArrayList<AlbumFile> albumFiles, Callback callback) {
        // Only the File object is made here. The folder itself is created in buildThumbnail, just
        // before the first write.
        this.mThumbnailDir = new File(context.getCacheDir(), "AlbumThumbnail");
        this.mAlbumFiles = albumFiles;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onThumbnailStart();
    }

    @Override
    protected ArrayList<AlbumFile> doInBackground(Void... params) {
        for (AlbumFile albumFile : mAlbumFiles) {
            // The list's own objects are changed in place, and the same list is returned.
            if (TextUtils.isEmpty(albumFile.getThumbPath())) albumFile.setThumbPath(buildThumbnail(albumFile));
        }
        return mAlbumFiles;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFile> albumFiles) {
        mCallback.onThumbnailCallback(albumFiles);
    }

    /**
     * Returns the absolute path of the written JPEG, or the source path when no thumbnail could be
     * made.
     */
    private String buildThumbnail(AlbumFile albumFile) {
        String path = albumFile.getPath();
        Bitmap bitmap;
        if (albumFile.getMediaType() == AlbumFile.TYPE_VIDEO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Doubles the sample size while both halved dimensions stay at least 360. For
            // 4000×3000, 2 gives 2000×1500, 4 gives 1000×750 and 8 gives 500×375; 16 would give
            // 250, so 8 is kept. If the bounds cannot be read, the sizes are negative and the size
            // stays 1.
            while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE && options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        // A bitmap that cannot be decoded, or a video with no frame, falls back to the source
        // path.
        if (bitmap == null) return path;

        mThumbnailDir.mkdirs();
        // The name comes from the path's hash, so building again for the same path overwrites the
        // same file.
        File thumbnail = new File(mThumbnailDir, Integer.toHexString(path.hashCode()) + ".jpg");
        try (OutputStream out = new FileOutputStream(thumbnail)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumbnail.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs after the return value is fixed, in both the success and the IOException case.
            bitmap.recycle();
        }
    }
}
