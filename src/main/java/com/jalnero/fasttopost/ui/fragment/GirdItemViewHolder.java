/*
 * Holder for one grid row. It inflates the vh_gird_item layout and keeps its name text and
 * selection marker for the adapter to bind.
 */
package com.jalnero.fasttopost.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.fasttopost.R;

public class GirdItemViewHolder extends RecyclerView.ViewHolder {
    public TextView tvName;
    public ImageView imgSelect;
    public GirdItemViewHolder(Context context, ViewGroup root) {
        // Passing root with attachToRoot false gives the item the parent's layout params without
        // adding it, because RecyclerView adds it itself.
        super(LayoutInflater.from(context).inflate(R.layout.vh_gird_item, root, false));
        tvName = itemView.findViewById(R.id.tv_nameChild);
        imgSelect = itemView.findViewById(R.id.imgSelect);
    }
}
