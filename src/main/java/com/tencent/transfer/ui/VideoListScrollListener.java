/*
 * Pauses the video adapter's image loading while the list is flinging or being dragged, and
 * resumes it once scrolling becomes idle.
 */
package com.tencent.transfer.ui;

import android.widget.AbsListView;

class VideoListScrollListener implements AbsListView.OnScrollListener {
  
  final VideoListActivity activity;
  
  VideoListScrollListener(VideoListActivity act) {
    this.activity = act;
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
  }
  
  @Override
  public void onScrollStateChanged(AbsListView arg0, int state) {
    switch (state) {
      case SCROLL_STATE_FLING:
        // adapter must already exist here. VideoListDataHandler sets it before attaching this
        // listener.
        this.activity.adapter.pauseImageLoading();
        break;
      case SCROLL_STATE_IDLE:
        this.activity.adapter.resumeImageLoading();
        break;
      // Touch scrolling falls through to default, which only breaks, so it behaves the same as a
      // fling.
      case SCROLL_STATE_TOUCH_SCROLL:
        this.activity.adapter.pauseImageLoading();
      default:
        break;
    }
  }
}
