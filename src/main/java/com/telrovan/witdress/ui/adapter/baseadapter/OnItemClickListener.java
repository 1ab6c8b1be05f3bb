/*
 * An empty generic interface. Inside BaseRecyclerViewAdapter, its nested OnItemClickListener
 * shadows this one.
 */
package com.telrovan.witdress.ui.adapter.baseadapter;

public interface OnItemClickListener<T> {

}
