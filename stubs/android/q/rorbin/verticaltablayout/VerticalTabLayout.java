// Stand-in for the qstumn VerticalTabLayout library (not served here): a scrolling column of tabs, one
// selected (marked by a bar at its left edge in the tab's selected colour). Selecting a tab, by a tap or
// by setTabSelected, tells the listeners; set up with a ViewPager, its tabs are the pages' titles and
// tab and page follow each other.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final TabStrip tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != selectedPosition) setTabSelected(position);
        }
    };
    private final OnTabSelectedListener pagerTabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabView tab, int position) {
            if (viewPager != null && viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselected(TabView tab, int position) {
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(TabView tab) {
        tabStrip.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> setTabSelected(tabStrip.indexOfChild(v)));
        if (selectedPosition < 0) {
            setTabSelected(0);
        } else {
            tab.setChecked(false);
        }
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    /** Selects the tab at position (out-of-range positions are ignored) and tells the listeners. */
    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        if (tab == null) return;
        if (position == selectedPosition) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab, position);
            return;
        }
        TabView old = getTabAt(selectedPosition);
        if (old != null) old.setChecked(false);
        tab.setChecked(true);
        selectedPosition = position;
        tabStrip.invalidate();
        post(() -> {
            // keep the selected tab in view
            if (tab.getTop() < getScrollY()) {
                smoothScrollTo(0, tab.getTop());
            } else if (tab.getBottom() > getScrollY() + getHeight()) {
                smoothScrollTo(0, tab.getBottom() - getHeight());
            }
        });
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab, position);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** One tab per page, titled by the adapter's page titles; tab and page follow each other. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
            if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        listeners.remove(pagerTabListener);
        this.viewPager = viewPager;
        pagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(pageListener);
        listeners.add(pagerTabListener);
        if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(pagerObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        tabStrip.removeAllViews();
        selectedPosition = -1;
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            addTab(new QTabView(getContext()).setTitle(new ITabView.TabTitle.Builder()
                    .setContent(title == null ? "tab" + i : title.toString()).build()));
        }
        if (viewPager.getCurrentItem() != selectedPosition) setTabSelected(viewPager.getCurrentItem());
    }

    /** The column of tabs; draws the selection bar. */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int barWidth;

        TabStrip(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setWillNotDraw(false);
            barWidth = Math.round(3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(selectedPosition);
            if (tab instanceof QTabView) {
                paint.setColor(((QTabView) tab).getTitleView().getCurrentTextColor());
                canvas.drawRect(0, tab.getTop(), barWidth, tab.getBottom(), paint);
            }
        }
    }
}
