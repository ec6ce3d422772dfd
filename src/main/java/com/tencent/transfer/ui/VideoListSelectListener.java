/*
 * Toggles select-all on the video list. When everything is checked it clears the selection and
 * unticks every item. Otherwise it ticks every item and rebuilds the selection with one group per
 * video. Either way the adapter and selected info are refreshed and the confirm button is shown.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.FileInfo;
import com.tencent.transfer.ui.component.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

class VideoListSelectListener implements View.OnClickListener {
  final VideoListActivity videoListActivity;
  
  VideoListSelectListener(VideoListActivity act) {
    videoListActivity = act;
  }
  
  @Override
  public void onClick(View arg0) {
    // 通过变量allSelected判断当前全选状态
    // true -全部选中ed
    // false -全部未选中或者部分选中
    if (this.videoListActivity.allChecked) {
      this.videoListActivity.topBar.setAllCheckImage(R.drawable.checkbox_off);
      this.videoListActivity.allChecked = false;
      
      // 重置selction
      this.videoListActivity.selectedItems.clear();
      // mediaItems is cast to a List of FileInfo, and each item's own selected flag is reset along
      // with the selection list.
      for (FileInfo item : (List<FileInfo>) this.videoListActivity.mediaItems) {
        item.selected = false;
      }
      this.videoListActivity.adapter.notifyDataSetChanged();
      this.videoListActivity.updateSelectedInfo();
      
    } else {
      this.videoListActivity.topBar.setAllCheckImage(R.drawable.checkbox_on);
      this.videoListActivity.allChecked = true;
      
      // 重置selection
      this.videoListActivity.selectedItems.clear();
      for (FileInfo item : (List<FileInfo>) this.videoListActivity.mediaItems) {
        item.selected = true;
        // Each video becomes a group with count 1 and the item's size and name. Its single pair
        // has the key FileUtil.getFileName of item.name and the value item.name itself.
        FileGroupInfo fi = new FileGroupInfo();
        fi.count = 1;
        fi.size = item.size;
        fi.name = item.name;
        List<KeyValuePair> items = new ArrayList<KeyValuePair>();
        KeyValuePair pair = new KeyValuePair();
        pair.value = item.name;
        pair.key = FileUtil.getFileName(item.name);
        items.add(pair);
        fi.items = items;
        this.videoListActivity.selectedItems.add(fi);
      }
      
      this.videoListActivity.adapter.notifyDataSetChanged();
      this.videoListActivity.updateSelectedInfo();
    }
    
    // This runs on both branches, so the confirm button is shown even after everything has been
    // deselected.
    this.videoListActivity.showConfirmButton();
  }
}
