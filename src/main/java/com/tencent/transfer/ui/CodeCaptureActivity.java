/*
 * QR scanning screen for the receiving side. The camera opens once the preview surface exists, and
 * a CaptureHandler drives decoding and calls handleDecode with each result. A result with the
 * expected URL prefix has its query hex-decoded and split into Wi-Fi fields, and its SSID goes to
 * the server logic to start a connection; any other result shows an error dialog. Server logic
 * events reach notifyMessage and are relayed to CodeCaptureHandler. The CaptureHandler is quit and
 * the camera closed in onPause, and both are rebuilt on resume.
 */
package com.tencent.transfer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.PLog;
import com.tencent.transfer.apps.qrcode.camera.CameraManager;
import com.tencent.transfer.apps.qrcode.camera.ViewfinderView;
import com.tencent.transfer.apps.qrcode.scan.CaptureHandler;
import com.tencent.transfer.apps.qrcode.scan.ScanFeedback;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.IServerLogic;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.tool.HexCodec;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.wscl.crypto.ByteCodec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 二维码扫描页面
 * 
 */
public class CodeCaptureActivity extends Activity implements
        SurfaceHolder.Callback, ILogicObsv {

    /**
     * Null while the camera is closed; created after a successful openDriver and quit in onPause.
     */
    CaptureHandler captureHandler;

    /**
     * SurfaceView是否已经准备好
     */
    private boolean surfaceReady;

    /**
     * Filled by decodeWifiInfo from the scanned code; a null ssid after parsing means the parse
     * failed.
     */
    private String ssid = null;
    private String password = null;
    private String encryptionType = null;
    private int port = 0;

    private String scanResult = null;
    /**
     * 扫描成功提示
     */
    private ScanFeedback scanFeedback;
    private ProgressDialog waitingDialog = null;
    private Dialog notInstalledDialog = null;

    IServerLogic serverLogic = null;

    /**
     * Reset to null on each resume, and CaptureHandler is built with whatever value it holds.
     */
    private Vector decodeFormats;

    /**
     * 扫描结果的文字编码
     */
    private String characterSet;

    /**
     * 扫描框视图
     */
    private ViewfinderView viewfinder;

    private final Handler messageHandler = new CodeCaptureHandler(
            this);

    /**
     * Per-SSID flags, so each usage event is added at most once until a different SSID is
     * connected.
     */
    private boolean scanReported = false;

    private boolean connectReported = false;

    private String lastConnectedSsid = null;

    /**
     * 初始化方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_code_capture);
        findViewById(R.id.capture_not_install).setOnClickListener(
                backClickListener);
        initTopBar();
        // 使CameraManager获取到Context，初始化资源
        cameraManager = new CameraManager(getApplication());
        viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinder.setCameraManager(cameraManager);
        scanFeedback = new ScanFeedback(this);

        // False until surfaceCreated; onResume reads it to choose between opening the camera at
        // once and waiting for the surface callback.
        surfaceReady = false;

        serverLogic = LogicFactory.getServerLogic(this);
        serverLogic.setObserver(this);

        // Asks the server logic to turn Wi-Fi on before any code is scanned.
        serverLogic.openWifi();
        
    }

    private final void initTopBar() {
        TopBar topBar = (TopBar) findViewById(R.id.top_bar_scan);
        topBar.setTitleTextId(R.string.codecapture_title, R.color.white);
        topBar.setLeftButton(true, backClickListener, R.drawable.bg_btn_back_white);
        topBar.setRightButton(false, null);
    }

    /**
     * 页面显示，绑定相机。开始扫描
     */
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Only surfaceDestroyed clears the flag, so a surface that survived a pause is ready and
        // the camera opens at once; otherwise this activity registers as the callback and
        // surfaceCreated opens it.
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * 打开相机，然后创建扫描处理器
     * 
     * @param surfaceHolder
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        // Any IOException or RuntimeException from opening the driver returns early with
        // captureHandler unset, so no scanning starts.
        try {
            Display display = getWindow().getWindowManager()
                    .getDefaultDisplay();
            // 获取扫描区域的坐标。
            Rect frame = surfaceHolder.getSurfaceFrame();
            // Moves the frame so its bottom-right corner meets the display's bottom-right; e.g. a
            // 720x1000 surface on a 720x1280 display is offset to left 0, top 280.
            frame.offsetTo(display.getWidth() - frame.width(),
                    display.getHeight() - frame.height());
            // 打开相机
            cameraManager.openDriver(surfaceHolder, frame);
        } catch (IOException ioe) {
            return;

        } catch (RuntimeException e) {
            return;
        }

        // 开始扫描
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,
                    characterSet, cameraManager);
        }
    }

    /**
     * Surface变化时重新打开相机
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Repeats openCamera's steps with the changed holder, so a size change reopens the driver
        // with a fresh frame.
        try {
            Display display = getWindow().getWindowManager()
                    .getDefaultDisplay();
            // 获取扫描区域的坐标。
            Rect frame = holder.getSurfaceFrame();
            frame.offsetTo(display.getWidth() - frame.width(),
                    display.getHeight() - frame.height());
            // 打开相机
            cameraManager.openDriver(holder, frame);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // 开始扫描
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,
                    characterSet, cameraManager);
        }

    }

    /**
     * Surface创建后打开相机
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps the camera from being opened twice if the surface is reported created
        // while already marked ready.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera
        // directly.
        surfaceReady = false;
    }

    /**
     * 通过逻辑层连接扫描到的热点
     */
    private void connectWifi(String ssidTemp, String passwordTemp,
            String encryptionTempType) {
        // An empty SSID only closes the waiting dialog, which also restarts scanning.
        if (TextUtils.isEmpty(ssidTemp)) {
            dismissWaitingDialog();
            return;
        }
        // The encoded SSID is decoded by ByteCodec and turned into text with the platform default
        // charset.
        String strResult = new String(ByteCodec.decode(ssidTemp));
        serverLogic.startAPConnection(strResult, 1);

        // 连接新的热点时重新统计
        if (lastConnectedSsid == null || !lastConnectedSsid.equals(strResult)) {
            scanReported = false;
            connectReported = false;
            lastConnectedSsid = strResult;
        }
    }

    /**
     * Opens ShiftingActivity with the server flag set in its extras, then finishes so the back key
     * does not return to the scanner.
     */
    final void openShiftingActivity() {

        Intent intent = new Intent();
        intent.setClass(this, ShiftingActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("INTENT_EXTRA_IS_SERVER", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back tells the server logic the receiver left, then the default handling closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyServerExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void notifyServerExit() {
        // 通知逻辑层接收端已退出
        if (serverLogic != null) {
            serverLogic.receiverExit();
        }
    }

    /**
     * 扫描成功之后振动提示，并连接Wi-Fi
     * 
     * @param rawResult
     * @param barcode
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Ignored while the error dialog is showing, so repeated decodes do not stack dialogs or
        // vibrations.
        if (notInstalledDialog == null || !notInstalledDialog.isShowing()) {
            vibrateDevice();
            showWaitingDialog(getString(R.string.codecapture_scan_waiting));
            scanResult = rawResult.getText();
            // 0 means the code parsed; any other value closes the waiting dialog and shows the
            // error dialog.
            int parseCode = parseScanResult(scanResult);
            if (parseCode == 0) {
                scanFeedback.play();
                connectWifi(ssid, encryptionType, password);
            } else {
                // 在弹框中，显示二维码解析错误。
                dismissWaitingDialog();

                // May return null when the context is no longer valid, so it is shown only if
                // created and the activity is not finishing.
                notInstalledDialog = DialogUtil
                        .createDialogIfContextValid(
                                this,
                                "",
                                "",
                                getString(R.string.codecapture_scan_not_weshift),
                                R.drawable.gantan,
                                getString(R.string.shiftfinish_confirm), "",
                                new CodeCaptureDialogClickListener(this), null,
                                true, Gravity.CENTER);

                if (notInstalledDialog != null
                        && !CodeCaptureActivity.this.isFinishing()) {
                    notInstalledDialog.show();
                }
            }

        }

    }

    /**
     * Returns 0 when the text contains the fixed URL prefix and the part after the first '?'
     * decodes to at least four fields with a numeric port, otherwise 2; text without the prefix
     * returns 2 without touching the Wi-Fi fields.
     */
    private int parseScanResult(final String scanResult) {
        int resultCode = 2;
        if (!TextUtils.isEmpty(scanResult)
                && scanResult.contains("http://qr.example/j/h?")) {
            String string = scanResult.substring(scanResult.indexOf("?") + 1,
                    scanResult.length());
            decodeWifiInfo(string);
            if (ssid != null) {
                resultCode = 0;
                PLog.i("CodeCaptureActivity", "ssid:" + ssid + " encryption:"
                        + encryptionType);
            }
        }
        return resultCode;
    }

    /**
     * 解析二维码中的wifi信息
     */
    private void decodeWifiInfo(final String scanResult) {
        // All fields are cleared first, so a failed parse never leaves values from an earlier
        // scan.
        ssid = null;
        encryptionType = null;
        password = null;
        port = 0;
        HexCodec hexCodec = new HexCodec();
        try {
            String string = hexCodec
                    .decodeToString(scanResult.getBytes("UTF-8"));
            // Fields are SSID, encryption type, password and port in that order, e.g.
            // "net|WPA|pw|8080" gives port 8080; extra fields are ignored, and fewer than four
            // leave every field null.
            String[] strings = string.split("\\|");// 使用特殊字符作为分隔符时，必须先加转义符号“\”
            PLog.i("CodeCaptureActivity", "fields:" + strings.length);
            if (strings != null && strings.length > 3) {
                ssid = strings[0];
                encryptionType = strings[1];
                password = strings[2];
                // A non-numeric port throws NumberFormatException, which resets ssid so
                // parseScanResult reports failure even though other fields were already set.
                port = Integer.valueOf(strings[3]);
                PLog.i("CodeCaptureActivity", "ssid:" + ssid + " epn:"
                        + encryptionType + " port:" + port);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            ssid = null;
        }
    }

    /**
     * Does nothing while a waiting dialog is already showing, so repeated scans keep a single
     * dialog.
     */
    private void showWaitingDialog(String message) {
        PLog.i("CodeCaptureActivity", "createWaitingDialog()");
        if (waitingDialog != null && waitingDialog.isShowing()) {
            PLog.e("CodeCaptureActivity",
                    "createWaitingDialog() dialog is showing return");

            return;
        }
        waitingDialog = DialogUtil.createLoadingDialogSafe(this, message, true,
                false, null);
    }

    // 关闭对话框一定要放在主线程进行的
    final void dismissWaitingDialog() {
        // Only a dialog that is actually showing gets dismissed, and only then is scanning
        // restarted; nothing happens once the activity is finishing.
        if (!this.isFinishing()) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
                if (null != captureHandler) {
                    captureHandler.restartScan();
                }

            }
        }
    }

    void vibrateDevice() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    protected View.OnClickListener backClickListener = new CodeCaptureClickListener(
            this);

    /**
     * 返回ViewfinderView
     */
    public ViewfinderView getViewfinder() {
        return viewfinder;
    }

    /**
     * Returns the CaptureHandler typed as Handler; null while the camera is closed.
     */
    public Handler getDecodeHandler() {
        return captureHandler;
    }

    public void refreshViewfinder() {
        viewfinder.refresh();
    }

    // 返回CameraManager
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * activity 页面 resume 绑定view onPause 的时候释放
     */
    @Override
    protected void onPause() {
        // The handler is quit and dropped before the driver closes, so the next open builds a new
        // one for the reopened camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 将逻辑层消息交给handler处理
     * 
     * @param notifyMsg
     */
    @Override
    public void notifyMessage(Message notifyMsg) {
        // Forwarded through the handler, so CodeCaptureHandler handles the message on the thread
        // that created this activity.
        if (messageHandler != null) {
            messageHandler.sendMessage(notifyMsg);
        }
    }

    /**
     * 相机管理器
     */
    private CameraManager cameraManager;

    /**
     * Adds usage event 90066 once per SSID; connectWifi clears the flag when the SSID changes.
     */
    final void reportScanStarted() {
        if (!scanReported) {
            scanReported = true;
            SoftUseInfoUploadLogic.add(90066);
        }
    }

    /**
     * Adds usage event 90070 once per SSID; connectWifi clears the flag when the SSID changes.
     */
    final void reportConnectAttempt() {
        if (!connectReported) {
            connectReported = true;
            SoftUseInfoUploadLogic.add(90070);
        }
    }

}
