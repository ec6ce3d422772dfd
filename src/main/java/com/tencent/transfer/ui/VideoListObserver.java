/*
 * Holds a VideoListActivity reference and implements Marker, but declares no methods of its own.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.tool.Marker;

class VideoListObserver implements Marker {
  final VideoListActivity activity;
  
  VideoListObserver(VideoListActivity act) {
    this.activity = act;
  }
}
