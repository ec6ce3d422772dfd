/*
 * Drives the receiving side of a device-to-device transfer as a process-wide singleton.
 * startAPConnection joins a sender's access point through ReceiverMatch. onConnect, called back on
 * a match, starts the local HTTP server with SenderEventListener and sends this device's info to
 * the gateway through the HTTP client, whose replies reach ReceiverAcceptListener.
 * receiverIsAccept answers the sender and, on yes, starts the socket server watched by
 * ConnectServerListener, and startTransferData then runs TransferLogic with the key stored from
 * the ask request. One ServerStatus, shared with all three listeners, gates these steps: a join
 * needs state BEFORE_REQUEST, flagA marks a running socket server, and flagB, set by receiverExit,
 * suppresses device lists, matches and several observer messages.
 */
package com.tencent.transfer.sdk.clientshift;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.apps.connect.HttpClientConnector;
import com.tencent.transfer.apps.connect.HttpServerConnector;
import com.tencent.transfer.apps.connect.ClientListenerAdapter;
import com.tencent.transfer.apps.connect.ServerListenerAdapter;
import com.tencent.transfer.apps.receiver.MatchCallback;
import com.tencent.transfer.apps.receiver.ReceiverMatch;
import com.tencent.transfer.apps.transformer.TransferType;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.IServerLogic;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.SendRequestData;
import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.sdk.connect.ConnectServerLogic;
import com.tencent.transfer.sdk.state.AccountNameStore;
import com.tencent.transfer.sdk.state.ConnectMessage;
import com.tencent.transfer.sdk.state.RequestState;
import com.tencent.transfer.sdk.transfer.TransferLogic;
import com.tencent.transfer.services.matchingsrv.DeviceFilter;
import com.tencent.transfer.tool.util.SdCardUtil;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.ByteCodec;

import protocol.ReceiverDeviceInfo;
import protocol.SendRequestItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receiver-side logic for a transfer. It joins the sender's access point named "tCTf1-" plus the
 * encoded nickname. It then serves HTTP on port 8088 and sends its own info to the sender's
 * gateway address.
 */
public class ServerShiftLogic extends BaseShiftLogic implements MatchCallback, IServerLogic {

    /// record status & flags
    private final ServerStatus status = new ServerStatus();

    /**
     * Used both as the port beginListen serves on and as the port reported by
     * sendReceiverInfoRequest; the URL built in asReceiverInfoRequest writes 8088 as a literal.
     */
    private static final int PORT_NUMBER = 8088;
    private static final String PORT_CONTEXT = "/";

    /// server instance
    private static volatile ServerShiftLogic instance = null;

    /// connect to receiver -- wifi
    private ReceiverMatch apConnection = null;

    /// connect to receiver -- http connect
    private HttpClientConnector httpClient = null;

    /// connect to sender -- local server
    private HttpServerConnector httpServer = null;

    /// if need user confirm ?
    private boolean needUserConfirm = false;

    /**
     * Created by the first startListener call and reused afterwards; releaseResources disconnects
     * it but keeps the object.
     */
    private ConnectServerLogic serverConnection;

    private ConnectServerListener connectListener;

    /**
     * Written by SenderEventListener.onSendAskRequested, hence package-private, and read by
     * startTransferData.
     */
    String transferKeyValue;

    /**
     * Encoded account name read in onConnect; the HTTP server announces it as the device name and
     * the HTTP client sends it with the info and exit requests.
     */
    private String transferKey;

    // 本机连上发送端热点后的 ip address
    private String localIp;

    /**
     * Stored by startAPConnection and replayed by onConnect as the type argument of
     * asReceiverInfoRequest, because that request can only go out once the access point is joined.
     */
    private int requestCode = 0;

    /**
     * single instance
     */
    public static ServerShiftLogic getInstance(Context context) {
        // Double-checked locking on the volatile field; the context argument is used only by the
        // call that creates the instance, and later calls ignore it.
        if (instance == null) {
            synchronized (ServerShiftLogic.class) {
                if (instance == null) {
                    instance = new ServerShiftLogic(context);
                }
            }
        }
        return instance;
    }

    final ServerStatus getStatus() {
        return status;
    }

    /// impelments methods // IServerLogic
    @Override
    public void setObserver(ILogicObsv ob) {
        setLogicObsv(ob);
    }

    /**
     * 打开wifi，等待接收端连接
     */
    @Override
    public void openWifi() {
        // With airplane mode on and a model DeviceFilter does not support, only message 26 goes to
        // the observer; wifi is not touched and the status keeps its values.
        if (Settings.System.getInt(AppContextHolder.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1
                && !DeviceFilter.isModelSupported(Build.MODEL)) {
            sendMessage(26);
        } else {
            // 打开wifi
            apConnection.openWifi();
            // Resetting puts the state back at BEFORE_REQUEST, which onResults and
            // startAPConnection require.
            getStatus().reset();
        }
    }

    final void disconnectAp() {
        PLog.e("ServerShiftLogic", "disConnectAp()");
        apConnection.disconnectAp();
        // Returning to BEFORE_REQUEST lets a later startAPConnection run and lets onResults
        // forward device lists again.
        getStatus().setState(RequestState.BEFORE_REQUEST);
    }

    @Override
    public void startAPConnection(String text, int requestCode) {
        // Only one attempt runs at a time: any state other than BEFORE_REQUEST, such as REQUESTING
        // or SUCCESS, makes the call a no-op.
        if (getStatus().getState() != RequestState.BEFORE_REQUEST) {
            PLog.w("ServerShiftLogic", "startAPConnection() apConnectioning return");
            return;
        }
        PLog.i("ServerShiftLogic", "startAPConnection()" + text);
        this.requestCode = requestCode;
        String connectEssid = "";
        byte[] bytesSource = null;
        try {
            // The name is UTF-8 encoded and passed through ByteCodec so decodeDeviceList can
            // reverse it on scanned access point names; if encoding throws, the SSID is the bare
            // prefix.
            bytesSource = text.getBytes("UTF-8");
            connectEssid = ByteCodec.encode(bytesSource);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        connectEssid = "tCTf1-" + connectEssid;
        PLog.i("ServerShiftLogic", "startAPConnection() ssid = " + connectEssid);
        if (TextUtils.isEmpty(connectEssid)) {
            return;
        }
        // An HTTP server left from an earlier attempt is stopped before the new join; onConnect
        // starts it again once the join succeeds.
        stopHttpServer();
        // Set before connect so that a second call is rejected and onConnect accepts the match
        // result.
        getStatus().setState(RequestState.REQUESTING);
        apConnection.connect(connectEssid);
        SoftUseInfoUploadLogic.addFeatureFail(false, 90034);
    }

    /**
     * 接收者请求建立tcp连接
     */
    @Override
    public void asReceiverInfoRequest(int type) {
        // The default gateway is the phone
        PLog.i("ServerShiftLogic", "http client ip = " + toGatewayIp(localIp));
        httpClient.setHttpUrl("http://" + toGatewayIp(localIp) + ":8088/");
        ReceiverDeviceInfo request = new ReceiverDeviceInfo(DeviceInfo.getDeviceId(AppContextHolder.context),
                (int) SdCardUtil.getAvailableExternalMegabytes());
        httpClient.sendReceiverInfoRequest(transferKey, localIp, PORT_NUMBER, request, type);
        // Accepted is set here before any reply; ReceiverAcceptListener.onReceiverInfo sets it
        // false again when the sender rejects or the request fails.
        getStatus().setAccepted(true);
        // 对端客户端调用连接接口,上报到后台
        SoftUseInfoUploadLogic.add(90069);
    }

    @Override
    public void receiverExit() {
        // An accepted session tells the sender over HTTP. Otherwise, if a join is in progress or
        // done, the access point is dropped first, and in both unaccepted cases wifi is restored
        // to the state saved in WifiNetworkLogic.
        if (getStatus().isAccepted()) {
            httpClient.sendExitRequest(transferKey, localIp);
        } else {
            if (getStatus().getState() != RequestState.BEFORE_REQUEST) {
                disconnectAp();
                LogicFactory.getWifiNetworkLogic(context).resetWifiState();
            } else {
                LogicFactory.getWifiNetworkLogic(context).resetWifiState();
            }
        }
        getStatus().reset();
        // Set after reset so the exit mark survives it; while set, onResults, onConnect and the
        // observer messages in onDeviceInfo and ReceiverAcceptListener.onReceiverInfo are skipped.
        getStatus().setFlagB(true);
        stopHttpServer();
    }

    @Override
    public void receiverIsAccept(boolean isAccept) {
        if (isAccept) {
            // The socket server starts before the answer goes out, so it is already listening when
            // the sender acts on the acceptance; on refusal only the answer is sent.
            startListener();
            sendMessage(1007);
        }
        httpClient.sendIsAcceptRequest(isAccept, localIp, 8124);
    }

    /**
     * open socket Listener to prepare transfer if self is a server
     */
    private void startListener() {
        // flagA marks a running socket server; it is cleared by ConnectServerListener on error or
        // close and by releaseResources.
        if (getStatus().getFlagA()) {
            PLog.e("ServerShiftLogic", "startListener() listenering return");
            return;
        }
        PLog.i("ServerShiftLogic", "startListener()");
        getStatus().setFlagA(true);

        if (serverConnection == null) {
            serverConnection = new ConnectServerLogic(wsBackground);
        }
        if (connectListener == null) {
            connectListener = new ConnectServerListener(this);
        }
        // The handler is set on every start, so the one listener instance receives events from the
        // reused server.
        serverConnection.setHandler(connectListener);
        serverConnection.startServer();
    }

    @Override
    public void onResults(List results) {
        PLog.d("ServerShiftLogic", "deviceListChange() deviceList = " + (results == null ? "null" : results.toString()));
        // 每插入一个设备显示就重新刷新list
        if (results != null) {
            // Lists are forwarded only while idle and not exited; a null list is dropped silently.
            if (getStatus().getState() != RequestState.BEFORE_REQUEST) {
                PLog.d("ServerShiftLogic", "Ap status is not BEFORE_REQUEST, return");
                return;
            }
            if (getStatus().getFlagB()) {
                PLog.d("ServerShiftLogic", "getStatus().isExit(), return");
                return;
            }
            sendMessage(1, decodeDeviceList(results));
        }
    }

    private List decodeDeviceList(List devices) {
        List resultData = new ArrayList();
        for (Object deviceObj : devices) {
            // Each entry must be a String starting with the six-character prefix; a shorter entry
            // makes substring throw outside the try block.
            String deviceString = (String) deviceObj;
            String senderNickname = deviceString.substring("tCTf1-".length());
            try {
                byte[] decodeBytes = ByteCodec.decode(senderNickname);
                senderNickname = new String(decodeBytes, "UTF-8");
            } catch (Exception e) {
                PLog.e("ServerShiftLogic", e.toString());
                // A name that fails to decode becomes an empty string, so the result keeps one
                // entry per input, in the same order.
                senderNickname = "";
            }
            resultData.add(senderNickname);
        }
        return resultData;
    }

    @Override
    public void onConnect(String ip, int port) {
        // Matches are ignored when no join was requested, when one was already handled (state at
        // or past SUCCESS), or after receiverExit.
        if (getStatus().getState().getCode() == RequestState.BEFORE_REQUEST.getCode()) {
            PLog.d("ServerShiftLogic", "matchSucc():" + getStatus().getState());
            return;
        }

        if (getStatus().getState().getCode() >= RequestState.SUCCESS.getCode()) {
            PLog.d("ServerShiftLogic", "matchSucc(): " + getStatus().getState());
            return;
        }
        if (getStatus().getFlagB()) {
            PLog.d("ServerShiftLogic", "matchSucc(): isExit is true");
            return;
        }

        // The state moves to SUCCESS first, so a repeated callback hits the check above and
        // returns.
        getStatus().setState(RequestState.SUCCESS);
        // localIp must be set before asReceiverInfoRequest, which derives the gateway URL from it.
        localIp = ip;
        PLog.i("ServerShiftLogic", "matchSucc() ip = " + localIp + " port = " + port + ", luanlai :" + toGatewayIp(localIp));
        transferKey = AccountNameStore.getEncodedUserName();
        // the http server is listening.
        httpServer.setDeviceName(transferKey);
        httpServer.setNeedConfirm(needUserConfirm);
        httpServer.setListener(eventListener);
        // The server listens before the info request goes out, so the sender can reach it with its
        // own requests.
        httpServer.beginListen(PORT_NUMBER, PORT_CONTEXT);

        PLog.i("ServerShiftLogic", "Receiver connect succ, ip = " + localIp + ", Start Http Server");
        // Replies to the info, accept and exit requests go to acceptListener.
        httpClient.setListener(acceptListener);
        asReceiverInfoRequest(requestCode);
        SoftUseInfoUploadLogic.add(90067);
        SoftUseInfoUploadLogic.add(90065);
        SoftUseInfoUploadLogic.updateLastItemResultSucc(false, 90034);
    }

    @Override
    public void onDeviceInfo(ConnectMessage errMsg) {
        PLog.e("ServerShiftLogic", "matchFail()： errCode = " + errMsg);
        if (!getStatus().getFlagB()) {
            sendMessage(18);
        }
        // Always returns to BEFORE_REQUEST so another startAPConnection can run, even after
        // receiverExit.
        getStatus().setState(RequestState.BEFORE_REQUEST);
        SoftUseInfoUploadLogic
                .updateLastItemResultFail(false, 90034, errMsg.ordinal());
    }

    /**
     * Field initializers run before the constructor body, so this listener gets the instance
     * before httpServer and httpClient exist; it only touches them in later callbacks.
     */
    private final ClientListenerAdapter acceptListener = new ReceiverAcceptListener(this);

    private String toGatewayIp(String ip) {
        String[] parts = ip.split("\\.");
        return parts[0] + "." + parts[1] + "." + parts[2] + ".1";
    }

    /**
     * Stops the socket server and clears the listening flag.
     */
    @Override
    protected void releaseResources() {
        PLog.i("ServerShiftLogic", "begin disConnectAll()");
        // socket 服务端
        if (serverConnection != null) {
            // Only the socket server is released here; the HTTP server is stopped separately
            // through stopHttpServer.
            serverConnection.disconnect();
            serverConnection.stopListening();
        }

        getStatus().setFlagA(false);
    }

    @Override
    public void startTransferData(List sendReqList) {
        PLog.i("ServerShiftLogic", "startTransferData() isServer = true");
        // The wifi lock is taken for the transfer; the controller and its listener are created
        // once and reused by later transfers.
        LogicFactory.getWifiNetworkLogic(context).acquireWifiLock();
        if (transferController == null) {
            transferController = new TransferLogic(wsBackground, context);
        }
        if (transferListener == null) {
            transferListener = new TransferListener(this);
        }
        transferController.setDataList(sendReqList);
        transferController.setTransferType(TransferType.ETransferTypeServer);
        transferController.setNotifier(transferListener);
        // The key comes from the sender's ask request, or from the generated fallback set in
        // onSendAskRequested.
        transferController.startTransfer(transferKeyValue);
        SoftUseInfoUploadLogic.add(90013);
    }

    @Override
    public void cancelTransfer() {
        stopTransfer();
    }

    /**
     * Called before each new join, from receiverExit, and from the listeners when the sender
     * rejects or asks to close the access point.
     */
    protected void stopHttpServer() {
        PLog.i("ServerShiftLogic", "Server stopHttpServer");
        // stop http server.
        if (httpServer != null) {
            httpServer.stop();
        }
    }

    /**
     * Private so that getInstance is the only way in; ReceiverMatch gets this as its
     * MatchCallback, so onResults, onConnect and onDeviceInfo come back here.
     */
    private ServerShiftLogic(Context context) {
        super(context);
        httpServer = new HttpServerConnector();
        httpClient = new HttpClientConnector();
        apConnection = new ReceiverMatch(this);
    }

    @Override
    public void setIsNeedUserConfirm(boolean isNeed) {
        // Read only in onConnect, so a change takes effect on the next successful join.
        this.needUserConfirm = isNeed;
    }

    /**
     * Server response
     */
    // 接收者向服务器发送请求
    // receiver is in this listener.
    private final ServerListenerAdapter eventListener = new SenderEventListener(this);

    /**
     * Maps the receive type in the receiver's info to the value passed to the observer;
     * unknown types map to 4.
     */
    int mapReceiveType(int handMgrType) {
        // For example, type 2 maps to 2 and type 7 maps to 4.
        int typeValue = 4;
        switch (handMgrType) {
            case 1:
                typeValue = 1;
                break;
            case 2:
                typeValue = 2;
                break;
            case 3:
                typeValue = 3;
                break;
            default:
                break;
        }
        return typeValue;
    }

    final List toSendRequestList(List sendReqList) {
        List<SendRequestData> offeredSendReqList = new ArrayList<SendRequestData>();
        // Never returns null: a null or empty input gives an empty list.
        if (sendReqList == null || sendReqList.size() == 0) {
            return offeredSendReqList;
        }
        // Elements are cast one by one, so a non-SendRequestItem entry throws ClassCastException;
        // each item's type, count, size and name are copied in the input order.
        Iterator<SendRequestItem> requestIter = sendReqList.iterator();
        while (requestIter.hasNext()) {
            SendRequestItem requestItem = requestIter.next();
            SendRequestData sendRequestData =
                    new SendRequestData(requestItem.type, requestItem.num, requestItem.sizeInK, requestItem.name);
            offeredSendReqList.add(sendRequestData);
        }
        return offeredSendReqList;
    }

    @Override
    public void clearStatus() {
        ServerStatus status = getStatus();
        if (status != null) {
            status.reset();
        }
    }
}
