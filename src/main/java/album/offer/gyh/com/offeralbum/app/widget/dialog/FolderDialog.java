/*
 * Shows a plain list with one row per album folder, labelled "name (count)". The window is full
 * width and placed at the bottom, or at the gravity a subclass chooses. A click closes the dialog
 * first and then passes the row view and position to the listener. The position is the folder's
 * index in the given list.
 */
package album.offer.gyh.com.offeralbum.app.widget.dialog;

import album.offer.gyh.com.offeralbum.AlbumFolder;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>List of the album folders ("name (count)") at the bottom of the screen; a click picks one and
 * closes the dialog.</p>
 */
public class FolderDialog extends Dialog {

    public FolderDialog(Context context, List<AlbumFolder> albumFolders, OnItemClickListener listener) {
        // The public constructor always places the list at the bottom.
        this(context, albumFolders, listener, Gravity.BOTTOM);
    }

    /**
     * Protected so subclasses can choose the gravity.
     */
    protected FolderDialog(Context context, List<AlbumFolder> albumFolders, OnItemClickListener listener, int gravity) {
        super(context);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        List<String> names = new ArrayList<>();
        for (AlbumFolder albumFolder : albumFolders) {
            // The labels are built once, so a folder changed later keeps its old label. A folder
            // named Camera with 12 files shows "Camera (12)".
            names.add(albumFolder.getName() + " (" + albumFolder.getAlbumFiles().size() + ")");
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs, so it is already closing when the
            // listener sees the click.
            dismiss();
            listener.onItemClick(view, position);
        });
        setContentView(listView);

        Window window = getWindow();
        // The layout is set after setContentView: full width, with the height of the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
    }
}
