/*
 * Routes the two buttons of the first-run guide screen to the activity's clearName and saveName by
 * view id.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

class FirstGuideClickListener implements View.OnClickListener {
  
  final FirstGuideActivity firstGuideActivity;
  
  FirstGuideClickListener(FirstGuideActivity act) {
    this.firstGuideActivity = act;
  }
  
  @Override
  public void onClick(View v) {
    // Only views that use this listener and carry one of these ids have any effect; other ids fall
    // to default.
    switch (v.getId()) {
      // 清除名字
      case R.id.guide_btn_clean:
        this.firstGuideActivity.clearName();
        break;
      case R.id.guide_btn_name:
        // 保存名字到本地
        this.firstGuideActivity.saveName();
        break;
      default:
        break;
    }
  }
}
