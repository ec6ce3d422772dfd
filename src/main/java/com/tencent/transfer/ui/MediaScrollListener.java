/*
 * Pauses the album adapter's image loading while the list is dragged or flung and resumes it once
 * scrolling stops.
 */
package com.tencent.transfer.ui;

import android.widget.AbsListView;

/**
 * Listener for list scroll.
 */
class MediaScrollListener implements AbsListView.OnScrollListener
{
    final MediaListActivity activity;

    MediaScrollListener(MediaListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            // Idle means the list has stopped, so images for the visible rows are loaded again.
            case SCROLL_STATE_IDLE:
                // not scrolling
                activity.adapter.resumeImageLoading();
                break;
            case SCROLL_STATE_FLING:
                // when user scroll, but not touched
                activity.adapter.pauseImageLoading();
                break;
            // Touch scrolling pauses loading the same way a fling does.
            case SCROLL_STATE_TOUCH_SCROLL:
                // when user touch scroll
                activity.adapter.pauseImageLoading();
                break;
        }
    }

    /**
     * Per-frame scroll positions are not used; only state changes matter.
     */
    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
