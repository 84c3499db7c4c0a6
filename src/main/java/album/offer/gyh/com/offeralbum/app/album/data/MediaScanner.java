package album.offer.gyh.com.offeralbum.app.album.data;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * <p>Asks the system to add a new file to the MediaStore.</p>
 */
public class MediaScanner {

    private final Context mContext;

    public MediaScanner(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void scan(String path) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
    }
}
