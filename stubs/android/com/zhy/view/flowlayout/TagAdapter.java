// Stand-in for hongyangAndroid's FlowLayout library (not served here): the items of a TagFlowLayout,
// one view per item, and the positions shown as selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private Runnable onChanged;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Selects exactly these positions; the layout showing this adapter redraws its tags. */
    public void setSelectedList(int... positions) {
        checkedPositions.clear();
        for (int position : positions) checkedPositions.add(position);
        if (onChanged != null) onChanged.run();
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    void setOnDataChangedListener(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
