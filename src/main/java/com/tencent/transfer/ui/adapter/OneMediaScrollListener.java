/*
 * Pauses the shared ImageLoader when the list starts being dragged or flung. Once scrolling goes
 * idle it calls adapter.resumeImageLoading, so loading follows the scroll state.
 */
package com.tencent.transfer.ui.adapter;

import android.widget.AbsListView;

import com.tencent.transfer.ui.component.ImageLoader;

class OneMediaScrollListener implements AbsListView.OnScrollListener {
    
    final OneMediaAdapter adapter;
    
    OneMediaScrollListener(OneMediaAdapter adapter) {
        this.adapter=adapter;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            ImageLoader.getInstance(adapter.context).pause();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            adapter.resumeImageLoading();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            ImageLoader.getInstance(adapter.context).pause();
            break;
        }

    }

    /**
     * Left empty because only scroll-state transitions drive the loader, not individual scroll
     * positions.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

}
