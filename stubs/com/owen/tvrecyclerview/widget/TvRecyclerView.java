// Stand-in for TvRecyclerView (not served by the registries): a RecyclerView with a vertical list.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
