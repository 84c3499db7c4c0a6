/*
 * Reads image, video or all media folders on a background thread, picked by the function code 0, 1
 * or 2, and returns them to the callback on the main thread. Before returning, it marks as checked
 * every file in the first returned folder whose path equals the path of a file in checkedFiles. It
 * collects those files in its own list. Both the folders and that list go to the callback in
 * onPostExecute, which AsyncTask runs after doInBackground has finished.
 */
package album.offer.gyh.com.offeralbum.app.album.data;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.AlbumFolder;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * <p>Reads the folders off the main thread and checks the files that were checked before.</p>
 */
public class MediaReaderTask extends AsyncTask<Void, Void, ArrayList<AlbumFolder>> {

    /**
     * Called once on the main thread with the folders and the files that were newly marked
     * checked, in the order of checkedFiles.
     */
    public interface CallBack {
        void onScanCallback(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> checkedFiles);
    }

    private final int mFunction;
    private final ArrayList<AlbumFile> mCheckedFiles;
    private final MediaReader mMediaReader;
    private final CallBack mCallback;
    /**
     * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs one
     * after the other. If one checked path matches two files, both are added.
     */
    private final ArrayList<AlbumFile> mChecked = new ArrayList<>();

    /**
     * @param function     0 image, 1 video, 2 both
     * @param checkedFiles files checked before, matched by path; may be null
     */
    public MediaReaderTask(int function, ArrayList<AlbumFile> checkedFiles, MediaReader mediaReader, CallBack callback) {
        this.mFunction = function;
        this.mCheckedFiles = checkedFiles;
        this.mMediaReader = mediaReader;
        this.mCallback = callback;
    }

    @Override
    protected ArrayList<AlbumFolder> doInBackground(Void... params) {
        ArrayList<AlbumFolder> albumFolders;
        switch (mFunction) {
            case 0:
                albumFolders = mMediaReader.getAllImage();
                break;
            case 1:
                albumFolders = mMediaReader.getAllVideo();
                break;
            case 2:
                albumFolders = mMediaReader.getAllMedia();
                break;
            // Any code other than 0, 1 or 2 throws on the background thread, so the callback is
            // never reached.
            default:
                throw new AssertionError("This should not be the case.");
        }

        // With null, nothing is marked and the callback gets an empty list. Otherwise at least one
        // folder must come back, because only folder 0 is searched.
        if (mCheckedFiles != null) {
            for (AlbumFile checkedFile : mCheckedFiles) {
                for (AlbumFile albumFile : albumFolders.get(0).getAlbumFiles()) {
                    // Exact string comparison. A path that differs only in case or form, such as a
                    // trailing slash, does not match.
                    if (albumFile.getPath().equals(checkedFile.getPath())) {
                        albumFile.setChecked(true);
                        mChecked.add(albumFile);
                    }
                }
            }
        }
        return albumFolders;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFolder> albumFolders) {
        mCallback.onScanCallback(albumFolders, mChecked);
    }
}
