/*
 * A generic RecyclerView adapter that inflates one layout for every row, wraps it in a
 * BaseRecyclerViewHolder and leaves filling it to subclasses through bindItem. Row clicks and long
 * clicks go to optional listeners. The position comes from the attached RecyclerView, which is
 * held only between onAttachedToRecyclerView and onDetachedFromRecyclerView. The item list is
 * stored as passed, so removeItem also changes the caller's list.
 */
package com.telrovan.witdress.ui.adapter.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrovan.witdress.R;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context context;
    private List<T> items;
    private int layoutId;
    private boolean selectable;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * This is non-null only while the adapter is attached. Both dispatch methods check it, so
     * clicks after detaching do nothing.
     */
    private RecyclerView recyclerView;

    public BaseRecyclerViewAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns true, consuming the long click, whenever a listener is set, whatever the listener
     * returns. Returning false lets the view's default long-click handling continue.
     */
    private boolean dispatchItemLongClick(View v) {
        if (itemLongClickListener != null && v != null && recyclerView != null) {
            // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) while an update is
            // pending, and that value is passed on as is.
            int position = recyclerView.getChildAdapterPosition(v);
            itemLongClickListener.onItemLongClick(recyclerView, v, position);
            return true;
        } else
            return false;
    }

    private void dispatchItemClick(View v) {
        if (itemClickListener != null && v != null && recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            itemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself, while the
     * parent still supplies the layout params.
     */
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return BaseRecyclerViewHolder.create(context, view);
    }

    /**
     * Removes the item from the shared list and notifies only that slot, so the RecyclerView
     * animates just that row. For example, in a list of 3, removing position 1 moves the old item
     * 2 to position 1. An out-of-range position makes List.remove throw.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public abstract void bindItem(BaseRecyclerViewHolder holder, T item, int position, boolean selectable);

    /**
     * The selector background is applied only if a click listener is already set when the row
     * binds. The click handlers are reattached on every bind, replacing those from the recycled
     * row's earlier use.
     */
    public void bindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (itemClickListener != null)
            holder.itemView.setBackgroundResource(R.drawable.listitem_selector);

        holder.itemView.setOnClickListener((View v) -> dispatchItemClick(v));
        holder.itemView.setOnLongClickListener((View v) -> dispatchItemLongClick(v));

        bindItem(holder, items.get(position), position, selectable);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns a BaseRecyclerViewHolder unless a
        // subclass overrides it to return another type.
        bindViewHolder((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * The returned boolean is ignored by dispatchItemLongClick.
         */
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }
}
