/*
 * Feeds a RecyclerView grid of one folder's files, with an optional camera cell at adapter
 * position 0. Cells are made square from the screen size and the grid's span count when created,
 * and click handlers read the listeners at click time, so listeners may be set after creation.
 * Each file position sent to a listener is shifted by the camera offset back to an index into the
 * file list, and binding loads each image through the global album loader.
 */
package album.offer.gyh.com.offeralbum.app.album;

import album.offer.gyh.com.offeralbum.Album;
import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.app.widget.dialog.OnItemClickListener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * <p>The grid of a folder: a camera cell first when asked for, then square image cells. Listeners
 * get the file's index in the folder, not the adapter position.</p>
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the check box after the click has already toggled it, plus the file index.
     */
    public interface OnCheckedClickListener {
        void onCheckedClick(CompoundButton button, int position);
    }

    private static final int TYPE_BUTTON = 1;
    private static final int TYPE_FILE = 2;

    private final LayoutInflater mInflater;
    private final boolean mHasCamera;
    private final int mChoiceMode;
    private final ColorStateList mCheckedColor;

    /**
     * Replaced by setAlbumFiles without any notify call; the caller must refresh the adapter.
     */
    private List<AlbumFile> mAlbumFiles;
    private OnItemClickListener mAddClickListener;
    private OnItemClickListener mItemClickListener;
    private OnCheckedClickListener mCheckedClickListener;

    /**
     * @param choiceMode 1 shows a check box on each file, 2 (single choice) none
     */
    public AlbumAdapter(Context context, boolean hasCamera, int choiceMode, ColorStateList checkedColor) {
        this.mInflater = LayoutInflater.from(context);
        this.mHasCamera = hasCamera;
        this.mChoiceMode = choiceMode;
        this.mCheckedColor = checkedColor;
    }

    public void setAlbumFiles(List<AlbumFile> albumFiles) {
        this.mAlbumFiles = albumFiles;
    }

    public void setAddClickListener(OnItemClickListener addClickListener) {
        this.mAddClickListener = addClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setCheckedClickListener(OnCheckedClickListener checkedClickListener) {
        this.mCheckedClickListener = checkedClickListener;
    }

    /**
     * 1 when the camera cell takes position 0, else 0; added to the count and subtracted from
     * clicked positions.
     */
    private int cameraOffset() {
        return mHasCamera ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields only the camera cell, or no items at all.
        return cameraOffset() + (mAlbumFiles == null ? 0 : mAlbumFiles.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera cell, and only when mHasCamera is set.
        return mHasCamera && position == 0 ? TYPE_BUTTON : TYPE_FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(viewType == TYPE_BUTTON ? R.layout.album_item_content_button
                : R.layout.album_item_content_image, parent, false);
        // Square cells: the side is the screen's extent across the scroll direction over the span count.
        GridLayoutManager layoutManager = (GridLayoutManager) ((RecyclerView) parent).getLayoutManager();
        DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            view.getLayoutParams().height = metrics.widthPixels / layoutManager.getSpanCount();
        } else {
            view.getLayoutParams().width = metrics.heightPixels / layoutManager.getSpanCount();
        }

        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_BUTTON) {
            view.setOnClickListener(v -> {
                // The camera cell always reports position 0.
                if (mAddClickListener != null) mAddClickListener.onItemClick(v, 0);
            });
        } else {
            // With a camera cell, adapter position 5 is reported as file index 4.
            view.setOnClickListener(v -> {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition() - cameraOffset());
            });
            CheckBox checkBox = view.findViewById(R.id.album_check_box);
            // Tint and visibility are fixed per holder at creation; binding only sets the checked
            // state.
            CompoundButtonCompat.setButtonTintList(checkBox, mCheckedColor);
            checkBox.setVisibility(mChoiceMode == 1 ? View.VISIBLE : View.GONE);
            checkBox.setOnClickListener(v -> {
                if (mCheckedClickListener != null)
                    mCheckedClickListener.onCheckedClick(checkBox, holder.getAdapterPosition() - cameraOffset());
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The camera cell has no image to bind.
        if (getItemViewType(position) == TYPE_BUTTON) return;
        AlbumFile albumFile = mAlbumFiles.get(position - cameraOffset());
        ImageView imageView = holder.itemView.findViewById(R.id.album_iv_image);
        // Needs Album.initialize with a loader beforehand, or this throws.
        Album.getAlbumConfig().getAlbumLoader().load(imageView, albumFile);
        CheckBox checkBox = holder.itemView.findViewById(R.id.album_check_box);
        // Set on every bind because holders are recycled between files; in single choice the box
        // is hidden but still updated.
        checkBox.setChecked(albumFile.isChecked());
    }
}
