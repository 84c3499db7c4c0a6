/*
 * A callback that receives a FlowTagLayout and the list of its selected tag positions.
 */
package com.jalnero.fasttopost.hx;

import java.util.List;

public interface OnTagSelectListener
{
    public abstract void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
