/*
 * Opens the gallery screen on a list of plain paths, for viewing only. It wraps each path in an
 * AlbumFile and hands the list, the start page and a null callback to GalleryPresenter through its
 * static fields before starting the activity.
 */
package album.offer.gyh.com.offeralbum.api;

import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.app.album.GalleryPresenter;
import album.offer.gyh.com.offeralbum.app.gallery.GalleryActivity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * <p>Previews paths or urls, without check boxes.</p>
 */
public class GalleryWapper {

    private final Context mContext;
    /**
     * Empty by default, so start can iterate it without checkedList having been called.
     */
    private ArrayList<String> mChecked = new ArrayList<>();
    private int mCurrentPosition;

    public GalleryWapper(Context context) {
        this.mContext = context;
    }

    public GalleryWapper checkedList(ArrayList<String> checked) {
        this.mChecked = checked;
        return this;
    }

    public GalleryWapper currentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        return this;
    }

    public void start() {
        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
        for (String path : mChecked) {
            AlbumFile albumFile = new AlbumFile();
            // Only the path is set; every other field stays at its default.
            albumFile.setPath(path);
            albumFiles.add(albumFile);
        }
        GalleryPresenter.sAlbumFiles = albumFiles;
        // Reset so a count left by an earlier picking preview does not carry over.
        GalleryPresenter.sCheckedCount = 0;
        GalleryPresenter.sCurrentPosition = mCurrentPosition;
        // No callback: the gallery only shows the images.
        GalleryPresenter.sCallback = null;

        GalleryActivity.setPresenterClass(GalleryPresenter.class);
        mContext.startActivity(new Intent(mContext, GalleryActivity.class));
    }
}
