/*
 * Receives the loaded video list in message code 1 and rebuilds the list screen from it. It stores
 * the items and computes whether all are selected. It sets the select-all button and the
 * empty-state layout, then installs a new VideoAdapter with the scroll listener and no dividers.
 * Last, it refreshes the selected info and closes the waiting dialog.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.adapter.VideoAdapter;

import java.util.List;

class VideoListDataHandler extends Handler {
  final VideoListActivity activity;
  
  VideoListDataHandler(VideoListActivity act) {
    this.activity = act;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        // msg.obj must be a List, and it replaces the previous items. A null obj would throw at
        // size() below.
        this.activity.mediaItems = (List) msg.obj;
        this.activity.allChecked = VideoListActivity.isAllChecked(
            this.activity.mediaItems, this.activity.selectedItems);
        // An empty list hides the select-all button and shows the empty layout on the pack
        // background colour.
        if (this.activity.mediaItems.size() <= 0) {
          this.activity.topBar.setAllCheckButton(
              false, null, 0);
          this.activity.findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
          this.activity.findViewById(R.id.layout_source_zero).setBackgroundColor(this.activity.getResources().getColor(R.color.pack_backgroud));
        } else if (!this.activity.loading
            && (this.activity.allChecked)
            && this.activity.mediaItems.size() > 0) {
          this.activity.topBar.setAllCheckButton(true, this.activity.actionListener,
              R.drawable.checkbox_on);
          this.activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
        } else {
          this.activity.topBar.setAllCheckButton(true, this.activity.actionListener,
              R.drawable.checkbox_off);
          this.activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
        }
        this.activity.adapter = new VideoAdapter(
            this.activity,
            this.activity,
            this.activity.mediaItems);
        this.activity.listView.setAdapter(this.activity.adapter);
        // The scroll listener is attached after the new adapter is set, because
        // VideoListScrollListener pauses and resumes this adapter's image loading.
        this.activity.listView
            .setOnScrollListener(this.activity.scrollListener);
        // Passing null removes the separators between list rows.
        this.activity.listView.setDivider(null);
        this.activity.updateSelectedInfo();
        this.activity.dismissWaitingDialog();
        break;
      }
      default:
        break;
    }
  }
}
