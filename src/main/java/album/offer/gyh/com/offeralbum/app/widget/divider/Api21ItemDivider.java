/*
 * Adds half of the given width and height around every RecyclerView item. Before the items are
 * drawn, it paints the item bounds grown by that half gap in one colour. Because neighbouring
 * items each add a half, the colour shows as full gaps between them.
 */
package album.offer.gyh.com.offeralbum.app.widget.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>Gaps of the given width and height around each item, filled with the given colour.</p>
 */
public class Api21ItemDivider extends RecyclerView.ItemDecoration {

    private final int mWidth;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public Api21ItemDivider(int color, int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Integer halves: a width of 10 gives 5 on each side and 10 between two items, and a width
        // of 5 gives 2 on each side and 4 between.
        outRect.set(mWidth / 2, mHeight / 2, mWidth / 2, mHeight / 2);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The rectangle is drawn behind each child and grows its layout bounds by the same halves
        // used in getItemOffsets.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft() - mWidth / 2, child.getTop() - mHeight / 2,
                    child.getRight() + mWidth / 2, child.getBottom() + mHeight / 2, mPaint);
        }
    }
}
