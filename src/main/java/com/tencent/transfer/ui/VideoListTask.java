/*
 * Runnable that runs the activity's queryVideoList when executed.
 */
package com.tencent.transfer.ui;

class VideoListTask implements Runnable {
  final VideoListActivity activity;
  
  VideoListTask(VideoListActivity act) {
    this.activity = act;
  }
  
  /**
   * 读取视频列表
   */
  public void run() {
    this.activity.queryVideoList();
  }
}
