package album.offer.gyh.com.offeralbum;

/**
 * <p>A picked image by its path.</p>
 */
public class AlbumItem {

    private final String mPath;

    public AlbumItem(String path) {
        this.mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
