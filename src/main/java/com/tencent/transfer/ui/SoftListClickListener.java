/*
 * Sends any click it is attached to on the software list screen straight to goToPackActivity,
 * without checking which view was clicked.
 */
package com.tencent.transfer.ui;

import android.view.View;

class SoftListClickListener implements View.OnClickListener {
  final SoftListActivity activity;
  
  SoftListClickListener(SoftListActivity act) {
    this.activity = act;
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    this.activity.goToPackActivity();
  }
}
