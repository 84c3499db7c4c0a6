/*
 * A callback that tells whether the tag at a position should start out selected.
 */
package com.jalnero.fasttopost.hx;

public interface OnInitSelectedPosition
{
    public abstract boolean isSelectedPosition(int position);
}
