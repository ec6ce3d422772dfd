/*
 * Dispatches numbered status messages for the code capture screen. Each message is logged first,
 * and a few codes are mapped to activity actions: dismissing the waiting dialog, reporting scan
 * start or a connect attempt, accepting the receiver, clearing server status, or opening the
 * shifting screen.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.ui.util.ToastUtil;

class CodeCaptureHandler extends Handler {
  final CodeCaptureActivity codeCaptureActivity;
  
  CodeCaptureHandler(CodeCaptureActivity act) {
    this.codeCaptureActivity = act;
  }
  
  /* (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message message) {
    PLog.i("CodeCaptureActivity", "prepareHandler handleMessage " + message.what);
    
    switch (message.what) {
    // These codes are only logged by the line above and need no action here.
    case 1:
    case 22:
    case 23:
    case 26:
    case 101:
        break;
    case 7:
      PLog.d("CodeCaptureActivity",
          "handleMessage():DEVICE_CONNECT_SOCKET_CLOSE");

      break;

    // For this code the waiting dialog is closed first and then the scan start is reported.
    case 18:
      this.codeCaptureActivity.dismissWaitingDialog();
      this.codeCaptureActivity.reportScanStarted();
        break;
    case 1004:
      // The receiver is accepted by passing true to the server logic, with no check of
      // message.obj.
      this.codeCaptureActivity.serverLogic.receiverIsAccept(true);
        break;
    case 1007:
      this.codeCaptureActivity.openShiftingActivity();
        break;
    case 1008:
      this.codeCaptureActivity.dismissWaitingDialog();
        break;
    // message.obj is only logged, and clearStatus then resets the server logic.
    case 1010:
      PLog.i("CodeCaptureActivity",
          "sender name is : " + message.obj);
      this.codeCaptureActivity.serverLogic.clearStatus();
      break;
    // On a failed connection the waiting dialog is still closed, and the attempt is reported
    // through reportConnectAttempt.
    case 1011:
      this.codeCaptureActivity.dismissWaitingDialog();
      PLog.e("CodeCaptureActivity", "Connect to Sender Fail");
      this.codeCaptureActivity.reportConnectAttempt();
      break;
    case 1012:
        this.codeCaptureActivity.dismissWaitingDialog();
      break;
    case 1013:
      PLog.e("CodeCaptureActivity",
          "start http fail, error code" + message.obj);
      this.codeCaptureActivity.dismissWaitingDialog();
      break;
    // Besides logging message.obj, this shows a fixed toast text and then closes the waiting
    // dialog.
    case 1018:
      PLog.i("CodeCaptureActivity", "arg1 is " + message.obj);

      ToastUtil.showToastText("对方还在选择资料");
      this.codeCaptureActivity.dismissWaitingDialog();
      break;
    // Unknown codes are logged at error level and otherwise ignored.
    default:
      PLog.e("CodeCaptureActivity",
          "prepareHandler default msg what = " + message.what);
      break;
    }
  }
}
