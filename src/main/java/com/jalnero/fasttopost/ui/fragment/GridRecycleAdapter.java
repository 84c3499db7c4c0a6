/*
 * Binds a list of Child entries to grid rows and toggles each one in an app-wide selection on
 * App.instance. The selection is two parallel lists, with names in getPostList and ids in
 * getDictId. Each tap updates the row marker and posts the whole name list on the
 * "choosepopuwindow" LiveEventBus channel.
 */
package com.jalnero.fasttopost.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalnero.fasttopost.App;
import com.jalnero.fasttopost.model.bean.Child;

import java.util.List;

public class GridRecycleAdapter extends RecyclerView.Adapter {

    Context context;
    List<Child> list;


    public GridRecycleAdapter(Context context, List<Child> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is swapped and no notify call is made, so the caller must refresh the
     * adapter.
     */
    public void setList(List<Child> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GirdItemViewHolder(context, parent);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GirdItemViewHolder vh = (GirdItemViewHolder) holder;
        vh.tvName.setText(list.get(position).getDictName());
        // The marker is recomputed on every bind because holders are reused. Membership is checked
        // by name, so two children with the same name share one selection.
        vh.imgSelect.setVisibility(App.instance.getPostList().contains(list.get(position).getDictName()) ? View.VISIBLE : View.GONE);
        vh.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.instance.getPostList().contains(list.get(position).getDictName())){
                    App.instance.getPostList().remove(list.get(position).getDictName());
                    App.instance.getDictId().remove(list.get(position).getDictId());
                    vh.imgSelect.setVisibility(View.GONE);
                }else {
                    // The check size <= 4 allows an add only while four or fewer are chosen, which
                    // caps the selection at five. With four chosen, the fifth is added; with five
                    // chosen, the toast shows instead.
                    if (App.instance.getPostList().size() <=4) {
                        App.instance.getPostList().add(list.get(position).getDictName());
                        App.instance.getDictId().add(list.get(position).getDictId());
                        vh.imgSelect.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(context,"最多选择5个岗位",Toast.LENGTH_SHORT).show();
                    }
                }
                // This post runs after every branch, including the rejected one, so listeners
                // receive the current list on each tap.
                LiveEventBus.get("choosepopuwindow",List.class).post(App.instance.getPostList());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
