/*
 * Marker view contract declaring no methods; implementers take on no obligations.
 */
package com.telrovan.witdress.ui.view;

public interface IAgrAtView {
}
