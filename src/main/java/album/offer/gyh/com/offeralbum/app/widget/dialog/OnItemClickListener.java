package album.offer.gyh.com.offeralbum.app.widget.dialog;

import android.view.View;

/**
 * <p>Click on a row of a list (a folder, a grid cell).</p>
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
