/*
 * Lists the calls the album presenter makes on its screen: grid setup, showing the complete button
 * and the loading state, counts, the current folder, single-cell refreshes, and the folder and
 * camera choices.
 */
package album.offer.gyh.com.offeralbum.app.album;

import album.offer.gyh.com.offeralbum.AlbumFolder;
import album.offer.gyh.com.offeralbum.app.base.BaseView;
import album.offer.gyh.com.offeralbum.app.widget.dialog.OnItemClickListener;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.util.List;

/**
 * <p>The album screen as its presenter drives it.</p>
 */
public interface IAlbumView extends BaseView {

    /**
     * @param choiceMode 1 multiple choice (check boxes), 2 single choice
     */
    void setupAlbumViews(int columnCount, boolean hasCamera, int choiceMode);

    void setCompleteDisplay(boolean isDisplay);

    void setLoadingDisplay(boolean isDisplay);

    void setCheckedCount(int checkedCount);

    /**
     * Takes text the presenter has already formatted.
     */
    void setCompleteCount(String completeText);

    void bindAlbumFolder(AlbumFolder albumFolder);

    void notifyInsertItem(int position);

    void notifyItem(int position);

    void showFolderDialog(List<AlbumFolder> albumFolderList, OnItemClickListener listener);

    void showCameraPopupMenu(View horizontalView, PopupMenu.OnMenuItemClickListener listener);
}
