/*
 * Wraps one inflated dialog view and caches its child lookups by id, so that repeated access
 * avoids findViewById. Each setter fetches the child through getView and then applies a text,
 * color, click listener or background change.
 */
package com.jalnero.fasttopost.ui.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Dialog中的ViewHolder
 *
 */


public class  ViewHolder {
    /**
     * Maps each view id to its child view. A null lookup result is stored too, and because get
     * then returns null again, getView retries findViewById for missing ids.
     */
    private SparseArray<View> views;
    private View convertView;

    /**
     * The constructor is private, so instances come only from create.
     */
    private ViewHolder (View convertView) {
        this.convertView = convertView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder (convertView);
    }

    /**
     * The cast is unchecked. Asking for the wrong type compiles but throws ClassCastException
     * where the result is assigned, and an id that is absent from the layout yields null.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setText(int viewId, String text) {
        // This throws NullPointerException if viewId is not found, or ClassCastException if the
        // view is not a TextView.
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * StringId is a string resource id, which TextView.setText(int) resolves.
     */
    public void setText(int viewId, int StringId) {
        TextView tv = getView(viewId);
        tv.setText(StringId);
    }

    public void setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
    }

    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
    }

    public void setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

}
