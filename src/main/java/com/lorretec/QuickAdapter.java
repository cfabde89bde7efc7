/*
 * RecyclerView adapter base: a subclass supplies a row layout and convert, which fills a row from
 * its item. Each new row gets click handlers on the listed child ids, and these pass the row's
 * current position to the listener. setNewData swaps the list and redraws every row.
 */
package com.lorretec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made from one layout. Clicks on the child views named by
 * childClickIds go to the item child click listener.
 */
public abstract class QuickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List data = new ArrayList();
    private final int layoutId;
    private final int[] childClickIds;
    private ItemChildClickListener listener;

    protected QuickAdapter(int layoutId, int... childClickIds) {
        this.layoutId = layoutId;
        this.childClickIds = childClickIds;
    }

    protected abstract void convert(View row, Object item);

    public final Object getItem(int position) {
        return this.data.get(position);
    }

    public final void setNewData(List data) {
        // The list is kept by reference, not copied, so later edits to it need a notify call to
        // show.
        this.data = data;
        notifyDataSetChanged();
    }

    public final void setOnItemChildClickListener(ItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.data.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        for (int id : this.childClickIds) {
            // Every id must exist in the layout, since the result of findViewById is used
            // directly.
            row.findViewById(id).setOnClickListener(view -> {
                if (this.listener != null) {
                    // The listener and the position are read at click time, so the listener can be
                    // set after rows exist and any moves since binding are reflected.
                    this.listener.onItemChildClick(this, view, holder.getBindingAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(holder.itemView, getItem(position));
    }
}
