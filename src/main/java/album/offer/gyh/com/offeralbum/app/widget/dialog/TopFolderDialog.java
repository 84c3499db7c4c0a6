package album.offer.gyh.com.offeralbum.app.widget.dialog;

import album.offer.gyh.com.offeralbum.AlbumFolder;

import android.content.Context;
import android.view.Gravity;

import java.util.List;

/**
 * <p>The folder list at the top of the screen, under the title.</p>
 */
public class TopFolderDialog extends FolderDialog {

    public TopFolderDialog(Context context, List<AlbumFolder> albumFolders, OnItemClickListener listener) {
        super(context, albumFolders, listener, Gravity.TOP);
    }
}
