// Stand-in for the qstumn VerticalTabLayout library (not served here): one tab of a VerticalTabLayout;
// checked = selected.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class TabView extends FrameLayout implements Checkable, ITabView {

    public TabView(Context context) {
        super(context);
    }

    public abstract TextView getTitleView();
}
