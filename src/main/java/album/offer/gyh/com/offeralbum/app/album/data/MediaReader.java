/*
 * Queries the MediaStore for images, videos or both, newest first, and groups the rows into
 * folders. Each query fills one shared folder of all files plus one folder per bucket name, after
 * applying the optional size, MIME and duration filters. The result always starts with the folder
 * of all files, followed by bucket folders in the order first met; when both kinds are read, every
 * folder is sorted again by date.
 */
package album.offer.gyh.com.offeralbum.app.album.data;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.AlbumFolder;
import album.offer.gyh.com.offeralbum.Filter;
import album.offer.gyh.com.offeralbum.R;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Reads the device's images and videos from the MediaStore, newest first. The first folder holds
 * every file, the others one bucket each.</p>
 */
public class MediaReader {

    /**
     * Column order matters: scan reads columns by index 0 to 4, so a reorder mixes up fields.
     */
    private static final String[] IMAGES = {
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE
    };

    /**
     * Same order as IMAGES plus duration at index 5, which only video rows read.
     */
    private static final String[] VIDEOS = {
            MediaStore.MediaColumns.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.Media.DURATION
    };

    private final Context mContext;
    private final Filter<Long> mSizeFilter;
    private final Filter<String> mMimeFilter;
    private final Filter<Long> mDurationFilter;
    private final boolean mFilterVisibility;

    public MediaReader(Context context, Filter<Long> sizeFilter, Filter<String> mimeFilter, Filter<Long> durationFilter,
                       boolean filterVisibility) {
        this.mContext = context;
        this.mSizeFilter = sizeFilter;
        this.mMimeFilter = mimeFilter;
        this.mDurationFilter = durationFilter;
        this.mFilterVisibility = filterVisibility;
    }

    public ArrayList<AlbumFolder> getAllImage() {
        return read(true, false, R.string.album_all_images);
    }

    public ArrayList<AlbumFolder> getAllVideo() {
        return read(false, true, R.string.album_all_videos);
    }

    public ArrayList<AlbumFolder> getAllMedia() {
        return read(true, true, R.string.album_all_images_videos);
    }

    private ArrayList<AlbumFolder> read(boolean images, boolean videos, int allName) {
        AlbumFolder allFolder = new AlbumFolder();
        allFolder.setName(mContext.getString(allName));
        // Keyed by bucket name and keeping insertion order, so buckets appear in the order their
        // newest file was met within each query, and image buckets come before buckets holding
        // only videos.
        Map<String, AlbumFolder> folders = new LinkedHashMap<>();

        if (images) scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES, AlbumFile.TYPE_IMAGE, allFolder, folders);
        if (videos) scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEOS, AlbumFile.TYPE_VIDEO, allFolder, folders);

        // With no rows the result is just the empty folder of all files.
        ArrayList<AlbumFolder> albumFolders = new ArrayList<>();
        albumFolders.add(allFolder);
        albumFolders.addAll(folders.values());
        if (images && videos) {
            // Images and videos come from two queries: merge them by date.
            Comparator<AlbumFile> newestFirst = (a, b) -> Long.compare(b.getAddDate(), a.getAddDate());
            // Stable sort of each folder's live list; for example, an image added at 100 followed
            // by a video added at 200 becomes video first, then image.
            for (AlbumFolder folder : albumFolders) Collections.sort(folder.getAlbumFiles(), newestFirst);
        }
        return albumFolders;
    }

    private void scan(Uri uri, String[] projection, int mediaType, AlbumFolder allFolder, Map<String, AlbumFolder> folders) {
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing for this media type.
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                AlbumFile albumFile = new AlbumFile();
                albumFile.setMediaType(mediaType);
                albumFile.setPath(cursor.getString(0));
                albumFile.setBucketName(cursor.getString(1));
                albumFile.setMimeType(cursor.getString(2));
                albumFile.setAddDate(cursor.getLong(3));
                albumFile.setSize(cursor.getLong(4));
                if (mediaType == AlbumFile.TYPE_VIDEO) albumFile.setDuration(cursor.getLong(5));

                // Any matching filter marks the file; null filters are skipped, and the duration
                // filter applies only to videos.
                boolean disable = (mSizeFilter != null && mSizeFilter.filter(albumFile.getSize()))
                        || (mMimeFilter != null && mMimeFilter.filter(albumFile.getMimeType()))
                        || (mediaType == AlbumFile.TYPE_VIDEO && mDurationFilter != null
                        && mDurationFilter.filter(albumFile.getDuration()));
                albumFile.setDisable(disable);
                // Marked files are dropped unless filterVisibility keeps them, in which case they
                // are shown as disabled.
                if (disable && !mFilterVisibility) continue;

                allFolder.addAlbumFile(albumFile);
                // A null bucket name is a valid LinkedHashMap key, so all such files share one
                // folder.
                AlbumFolder folder = folders.get(albumFile.getBucketName());
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.setName(albumFile.getBucketName());
                    folders.put(albumFile.getBucketName(), folder);
                }
                folder.addAlbumFile(albumFile);
            }
        } finally {
            // Closed even if reading a row throws.
            cursor.close();
        }
    }
}
