/*
 * Holds one row's view and caches child lookups by id in a SparseArray. As a result, findView
 * searches the view tree only the first time each id is requested.
 */
package com.telrovan.witdress.ui.adapter.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private Context context;

    /**
     * The constructor is private, so instances come only from create.
     */
    private BaseRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>(8);
    }

    public static BaseRecyclerViewHolder create(Context context, View itemView) {
        return new BaseRecyclerViewHolder(context, itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with a ClassCastException at the
     * caller's assignment. A missing id caches null, and the lookup runs again on the next
     * request.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseRecyclerViewHolder setText(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }
}
