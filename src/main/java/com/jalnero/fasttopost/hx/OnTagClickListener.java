/*
 * A callback for a click on one tag view in a FlowTagLayout, given with that tag's position.
 */
package com.jalnero.fasttopost.hx;

import android.view.View;

public interface OnTagClickListener
{
  public abstract void onItemClick(FlowTagLayout parent, View view, int position);
}
