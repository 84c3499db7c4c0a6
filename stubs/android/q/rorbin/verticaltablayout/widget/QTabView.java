// Stand-in for the qstumn VerticalTabLayout library (not served here): the plain tab, a centred title
// drawn in the title's selected or normal colour.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class QTabView extends TabView {

    private final TextView titleView;
    private TabTitle tabTitle = new TabTitle.Builder().build();
    private boolean checked;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding / 2, padding, padding / 2, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showTitle();
    }

    @Override
    public QTabView setTitle(TabTitle title) {
        if (title != null) tabTitle = title;
        showTitle();
        return this;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    private void showTitle() {
        titleView.setText(tabTitle.getContent());
        titleView.setTextSize(tabTitle.getTextSize());
        titleView.setTextColor(checked ? tabTitle.getColorSelected() : tabTitle.getColorNormal());
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        titleView.setTextColor(checked ? tabTitle.getColorSelected() : tabTitle.getColorNormal());
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
