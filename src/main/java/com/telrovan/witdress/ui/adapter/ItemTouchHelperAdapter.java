/*
 * Declares an empty interface in the adapter package, with no methods.
 */
package com.telrovan.witdress.ui.adapter;

public interface ItemTouchHelperAdapter {
}
