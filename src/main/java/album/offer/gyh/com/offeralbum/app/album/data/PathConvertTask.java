/*
 * Runs PathConversion.convert on a background thread. The callback hears onConvertStart on the
 * main thread before the work starts and onConvertCallback with the result after it ends.
 */
package album.offer.gyh.com.offeralbum.app.album.data;

import album.offer.gyh.com.offeralbum.AlbumFile;

import android.os.AsyncTask;

/**
 * <p>Runs {@link PathConversion} off the main thread.</p>
 */
public class PathConvertTask extends AsyncTask<String, Void, AlbumFile> {

    public interface Callback {
        void onConvertStart();

        void onConvertCallback(AlbumFile albumFile);
    }

    private final PathConversion mConversion;
    private final Callback mCallback;

    public PathConvertTask(PathConversion conversion, Callback callback) {
        this.mConversion = conversion;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onConvertStart();
    }

    @Override
    protected AlbumFile doInBackground(String... params) {
        // Only the first argument is converted, so execute needs at least one path and ignores any
        // extra ones.
        return mConversion.convert(params[0]);
    }

    @Override
    protected void onPostExecute(AlbumFile albumFile) {
        mCallback.onConvertCallback(albumFile);
    }
}
