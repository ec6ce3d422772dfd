/*
 * Holds the settings for one outgoing data transfer and starts it on a background thread. Callers
 * set the notifier, transfer type and data list, then call startTransfer; TransferTask reads those
 * fields from this object when its thread runs and stores the client it uses in transferClient.
 * cancelTransfer stops that client, or does nothing if none is stored yet.
 */
package com.tencent.transfer.sdk.transfer;

import android.content.Context;

import com.tencent.transfer.apps.transformer.TransferType;
import com.tencent.transfer.backserver.BackServer;
import com.tencent.transfer.backserver.StatusListener;
import com.tencent.transfer.sdk.access.TransferArgs;
import com.tencent.transfer.services.transfer.DataType;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;

import java.util.List;

/**
 * The logic of sending data
 */
public class TransferLogic {

    /**
     * Written by the worker thread in TransferTask and read by cancelTransfer on the caller's
     * thread; volatile makes that write visible across threads.
     */
    volatile BackServer transferClient;
    StatusListener transferListener;

    /**
     * Raw list whose elements TransferTask reads as TransferArgs; a null list is replaced with an
     * empty one when the task runs.
     */
    List dataList;

    StatusListener notifier;

    TransferType transferType;

    BackgroundManager service = null;

    Context context;

    /**
     * Constructor
     * 
     * @param bgService the background service
     * @param context the context
     */
    public TransferLogic(BackgroundManager bgService, Context context) {
        service = bgService;
        this.context = context;
    }

    /**
     * Set the listener
     * 
     * @param listener the listener
     */
    public void setTransferListener(StatusListener listener) {
        transferListener = listener;
    }

    /**
     * Set the data list
     * 
     * @param list the data list
     */
    public void setDataList(List list) {
        dataList = list;
    }
    
    public void setNotifier(StatusListener n){
    	this.notifier = n;
    }

    public StatusListener getNotifier() {
        return notifier;
    }

    public void setTransferType(TransferType type) {
        transferType = type;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    /**
     * Start to transfer data
     * 
     * @param transferKey the key that identifies this transfer to the peer
     */
    public void startTransfer(String transferKey) {
        // Returns at once; values set before this call are visible to the new thread because
        // Thread.start happens-before its run.
        Thread t = new Thread(new TransferTask(this, transferKey));
        t.start();
    }

    // change the DataType
    public static DataType toTransferDataType(TransferArgs dataType) {

        // Maps each listed kind to its DataType, e.g. TRANSFER_SMS to DATATYPE_SMS; any other kind
        // gives DATATYPE_NONE, and a null kind throws NullPointerException in the switch.
        switch (dataType.getDataType()) {
        case TRANSFER_CONTACT:
            return DataType.DATATYPE_CONTACT;
        case TRANSFER_CALLLOG:
            return DataType.DATATYPE_CALLLOG;
        case TRANSFER_CALENDAR:
            return DataType.DATATYPE_CALENDAR;
        case TRANSFER_SMS:
            return DataType.DATATYPE_SMS;
        case TRANSFER_BOOKMARK:
            return DataType.DATATYPE_BOOKMARK;
        case TRANSFER_PHOTO:
            return DataType.DATATYPE_PHOTO;
        case TRANSFER_VIDEO:
            return DataType.DATATYPE_VIDEO;
        case TRANSFER_MUSIC:
            return DataType.DATATYPE_MUSIC;
        case TRANSFER_SOFTWARE:
            return DataType.DATATYPE_SOFTWARE;
        default:
            return DataType.DATATYPE_NONE;
        }
    }

    /**
     * Abort transferring
     */
    public void cancelTransfer() {
        // Copying the field to a local keeps the null check and the call on the same object.
        BackServer client = this.transferClient;
        if (client != null) {
            client.stopTransfer();
        }
    }
}
