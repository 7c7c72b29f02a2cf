/*
 * Declares a single no-argument callback, onLoadMore, for implementers to handle.
 */
package com.fentavia.vcm.vcm_apps.Activity.Helper;

public interface OnLoadMoreListener {
    void onLoadMore();
}
