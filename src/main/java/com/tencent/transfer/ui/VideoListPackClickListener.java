/*
 * Opens PackActivity with the video media type and the current selection as extras, so the pack
 * screen knows which videos to handle.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.transfer.sdk.access.UTransferDataType;

import java.io.Serializable;

class VideoListPackClickListener implements View.OnClickListener {
  final VideoListActivity videoListActivity;
  
  VideoListPackClickListener(VideoListActivity act) {
    videoListActivity = act;
  }
  
  @Override
  public void onClick(View arg0) {
    // 跳转传输列表界面
    Intent i = new Intent();
    i.setClass(this.videoListActivity, PackActivity.class);
    Bundle b = new Bundle();
    b.putSerializable("INTENT_EXTRA_MEDIA_TYPE",
        UTransferDataType.TRANSFER_VIDEO);
    // The selection list is cast to Serializable, so it must be a serializable list type.
    // Otherwise the cast throws ClassCastException before the try block.
    b.putSerializable("INTENT_SELECT_MEDIA_LIST",
        (Serializable) this.videoListActivity.selectedItems);
    i.putExtras(b);
    // Any failure to start the activity is printed and swallowed, which leaves the user on the
    // list.
    try {
      this.videoListActivity.startActivity(i);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
