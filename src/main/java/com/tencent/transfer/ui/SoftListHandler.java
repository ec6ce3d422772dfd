/*
 * Receives the loaded software list in message code 1 and rebuilds the screen from it. It stores
 * the list and works out whether every item is already selected. It sets the top bar's select-all
 * button and the empty-state layout, installs a new SoftAdapter on the grid, refreshes the
 * selection text and closes the waiting dialog.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.adapter.SoftAdapter;

import java.util.List;

class SoftListHandler extends Handler {
  final SoftListActivity activity;
  
  SoftListHandler(SoftListActivity act) {
    this.activity = act;
  }
  
  /**
   * 软件列表数据读取回调处理函数
   * 负责刷新数据至listView
   */
  @Override
  public void handleMessage(Message msg) {
    
    switch (msg.what) {
    case 1: {
      // msg.obj must be a List, and it replaces the activity's previous list. A null obj would
      // throw at size() below.
      this.activity.softItems = (List) msg.obj;
      this.activity.allChecked = SoftListActivity.isAllSelected(this.activity.softItems, this.activity.selectedItems);
      
      // An empty list hides the select-all button (no listener, no icon) and shows the empty
      // layout on the pack background colour. Otherwise the layout is hidden and the icon shows
      // the checked or unchecked state from allChecked.
      if (this.activity.softItems.size() <= 0) {
        this.activity.topBar.setAllCheckButton(false, null, 0);
        this.activity.findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.layout_source_zero).setBackgroundColor(this.activity.getResources().getColor(R.color.pack_backgroud));
      } else if (this.activity.allChecked) {
        this.activity.topBar.setAllCheckButton(true, this.activity.itemClickListener, R.drawable.checkbox_on);
        this.activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
      } else {
        this.activity.topBar.setAllCheckButton(true, this.activity.itemClickListener, R.drawable.checkbox_off);
        this.activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
      }
      
      // A fresh adapter is built on every message instead of updating the old one, so the grid
      // shows exactly the list just received.
      this.activity.adapter = new SoftAdapter(this.activity, this.activity, this.activity.softItems);
      this.activity.gridView.setAdapter(this.activity.adapter);
      this.activity.updateSelectionText();
      // The waiting dialog is closed only after the grid and the selection text are updated.
      this.activity.dismissWaitingDialog();
    }
        break;
    default:
      break;
    }
    
  }
}
