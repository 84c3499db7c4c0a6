/*
 * Groups album files under one display name; MediaReader builds one folder for all files and one
 * per bucket.
 */
package album.offer.gyh.com.offeralbum;

import java.util.ArrayList;

/**
 * <p>A folder (bucket) of album files.</p>
 */
public class AlbumFolder {

    private String mName;
    private final ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the live list, which callers may sort in place.
     */
    public ArrayList<AlbumFile> getAlbumFiles() {
        return mAlbumFiles;
    }

    public void addAlbumFile(AlbumFile albumFile) {
        mAlbumFiles.add(albumFile);
    }
}
