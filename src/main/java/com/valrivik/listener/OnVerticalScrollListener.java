package com.valrivik.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Tells when a list reaches its bottom, reaches its top, or moves down. A list that fits on the
 * screen counts as at its bottom, so paged screens go on loading until it fills.
 */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }

    public void onScrolledDown() {
    }
}
