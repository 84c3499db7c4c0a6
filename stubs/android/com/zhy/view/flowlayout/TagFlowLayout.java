// Stand-in for hongyangAndroid's FlowLayout library (not served here): a FlowLayout of tags from a
// TagAdapter. A tap toggles the tag's selection (shown as the checked state, which the tag view
// duplicates) and is then reported to the OnTagClickListener. A disabled layout leaves taps to its parent.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Lays out tags from a TagAdapter and toggles a tag's checked state on each tap before calling the
 * OnTagClickListener. Selection is unlimited here. The library's max_select attribute, the
 * TagAdapter onSelected/unSelected callbacks and an OnSelectListener are not supported. Where the
 * library refuses a tap at the limit, or moves the single selection when the limit is 1, this stub
 * just toggles.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();
    private View touchedTag;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** The selected positions (a copy). */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        selected.clear();
        selected.addAll(tagAdapter.getPreCheckedList());
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            // the tag keeps its size; its margins go to the holder, which this layout places
            LayoutParams lp = tag.getLayoutParams();
            MarginLayoutParams holderLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) lp;
                holderLp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            tagView.setLayoutParams(holderLp);
            tagView.addView(tag, new FrameLayout.LayoutParams(
                    lp != null ? lp.width : LayoutParams.WRAP_CONTENT, lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
            tagView.setChecked(selected.contains(i));
            addView(tagView);
        }
    }

    /** Tag taps are handled here, so the tag views themselves never take them. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedTag = findTag((int) event.getX(), (int) event.getY());
                return touchedTag != null;
            case MotionEvent.ACTION_UP:
                View tag = findTag((int) event.getX(), (int) event.getY());
                if (tag != null && tag == touchedTag) {
                    performTagClick(indexOfChild(tag));
                }
                touchedTag = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedTag = null;
                return true;
            default:
                return true;
        }
    }

    private View findTag(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void performTagClick(int position) {
        TagView tagView = (TagView) getChildAt(position);
        if (selected.remove(position)) {
            tagView.setChecked(false);
        } else {
            selected.add(position);
            tagView.setChecked(true);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    /** Holds one tag view and carries its checked state (the tag view duplicates it). */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED_STATE);
            return state;
        }
    }
}
