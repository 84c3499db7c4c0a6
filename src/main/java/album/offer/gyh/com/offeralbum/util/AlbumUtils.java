package album.offer.gyh.com.offeralbum.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Helpers of the album.</p>
 */
public class AlbumUtils {

    /**
     * Authority suffix of the FileProvider the manifest declares for the album.
     */
    private static final String PROVIDER_SUFFIX = ".album.provider";

    /**
     * The album's own folder (crop output), in the app's cache.
     */
    public static File getAlbumRootPath(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) root = context.getCacheDir();
        File dir = new File(root, "AlbumCache");
        dir.mkdirs();
        return dir;
    }

    /**
     * A new jpg path in the camera folder.
     */
    public static String randomJPGPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return randomJPGPath(dir);
    }

    /**
     * A new jpg path in the given folder.
     */
    public static String randomJPGPath(File dir) {
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * A uri other apps may open: a content uri of the album's FileProvider from Android 7.0 on.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Mime type from the file's extension, "" when unknown.
     */
    public static String getMimeType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) return "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
        return mimeType == null ? "" : mimeType;
    }

    /**
     * Tints the drawable itself.
     */
    public static void setDrawableTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable.mutate(), color);
    }

    /**
     * The highlight colour when checked, the normal one otherwise.
     */
    public static ColorStateList getColorStateList(int normal, int highlight) {
        int[][] states = new int[][]{{android.R.attr.state_checked}, {}};
        int[] colors = new int[]{highlight, normal};
        return new ColorStateList(states, colors);
    }
}
