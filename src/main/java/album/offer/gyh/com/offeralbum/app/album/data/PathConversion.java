/*
 * Builds an AlbumFile for one file path from the file system: parent folder name, MIME type from
 * the extension, modified time and size. For videos it also reads the duration with
 * MediaMetadataRetriever. It then sets the disabled flag with the same three optional filters as
 * the MediaStore reader.
 */
package album.offer.gyh.com.offeralbum.app.album.data;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.Filter;
import album.offer.gyh.com.offeralbum.util.AlbumUtils;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * <p>Builds an {@link AlbumFile} for a file path (a captured picture), with the same filters as the
 * MediaStore reader.</p>
 */
public class PathConversion {

    /**
     * A filter that returns true disables the file. A null filter is skipped.
     */
    private final Filter<Long> mSizeFilter;
    private final Filter<String> mMimeFilter;
    private final Filter<Long> mDurationFilter;

    public PathConversion(Filter<Long> sizeFilter, Filter<String> mimeFilter, Filter<Long> durationFilter) {
        this.mSizeFilter = sizeFilter;
        this.mMimeFilter = mimeFilter;
        this.mDurationFilter = durationFilter;
    }

    public AlbumFile convert(String filePath) {
        File file = new File(filePath);
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(filePath);
        // The path needs a parent directory, or getParentFile returns null here and this line
        // throws.
        albumFile.setBucketName(file.getParentFile().getName());
        String mimeType = AlbumUtils.getMimeType(filePath);
        albumFile.setMimeType(mimeType);
        // lastModified is in milliseconds and is stored in seconds, so 5500 ms becomes 5.
        albumFile.setAddDate(file.lastModified() / 1000);
        albumFile.setSize(file.length());
        // An unknown extension gives an empty MIME type, which does not start with "video", so the
        // file is typed as an image.
        boolean video = mimeType.startsWith("video");
        albumFile.setMediaType(video ? AlbumFile.TYPE_VIDEO : AlbumFile.TYPE_IMAGE);
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // The duration comes back as milliseconds in a string. When it is null, the
                // AlbumFile keeps its default duration.
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) albumFile.setDuration(Long.parseLong(duration));
            } finally {
                // Runs in finally, so the retriever is released even when setDataSource throws;
                // that exception still leaves convert.
                try {
                    retriever.release();
                } catch (IOException ignored) {
                    // Nothing to free any more.
                }
            }
        }

        // Any one matching filter disables the file. The duration filter is asked only for videos.
        albumFile.setDisable((mSizeFilter != null && mSizeFilter.filter(albumFile.getSize()))
                || (mMimeFilter != null && mMimeFilter.filter(mimeType))
                || (video && mDurationFilter != null && mDurationFilter.filter(albumFile.getDuration())));
        return albumFile;
    }
}
