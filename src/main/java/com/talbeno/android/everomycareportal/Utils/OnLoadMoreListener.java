/*
 * Declares one callback, onLoadMore, taking no arguments and returning nothing.
 */
package com.talbeno.android.everomycareportal.Utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
