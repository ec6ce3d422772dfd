/*
 * Runs one transfer on its own thread for a TransferLogic owner. It obtains the transfer client if
 * the owner has none, installs the owner's notifier, initialises the client with device and
 * release headers, sets the transfer type, queues one or two provider tasks per requested data
 * kind and finally starts the transfer. The client it fetches is stored on the owner so
 * cancelTransfer can reach it.
 */
package com.tencent.transfer.sdk.transfer;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.apps.transformer.HeaderBuilder;
import com.tencent.transfer.backserver.BackServer;
import com.tencent.transfer.services.dataprovider.access.DataTransferArgs;
import com.tencent.transfer.services.transfer.DataType;
import com.tencent.transfer.sdk.access.TransferArgs;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.Iterator;

class TransferTask implements Runnable {
    private final TransferLogic owner;
    private final String transferKey;

    TransferTask(TransferLogic o, String transferKey) {
        owner = o;
        this.transferKey = transferKey;
    }

    @Override
    public void run() {
        // The client is fetched with key 8195 only when the owner has none, then cached there for
        // later runs.
        if (owner.transferClient == null)
            owner.transferClient = (BackServer) owner.service
                    .getClient(8195);

        // Set listener
        owner.transferClient.setHandler(owner.notifier);
        HeaderBuilder headers = new HeaderBuilder();
        // Device identity fields go in first, then release settings together with the transfer
        // key; HeaderBuilder receives them in that order.
        headers.setFields(DeviceInfo.getImsi(owner.context), DeviceInfo.getDeviceId(owner.context),
                DeviceInfo.getManufacturer(), DeviceInfo.getModel());

        headers.setFields(ReleaseConfig.getKey(), ReleaseConfig.getChannelId(),
                ReleaseConfig.getVersionCode(), transferKey);

        // init is called only after both setFields calls, so the builder already carries all eight
        // fields.
        owner.transferClient.init(owner.context, headers);

        owner.transferClient.setTransferType(owner.transferType);

        /**
         * Init the data builder list to data provider
         */

        if (owner.dataList == null)
            owner.dataList = new ArrayList<TransferArgs>();
        
        
        // An empty list is only logged; the code below still runs and startTransfer is called with
        // nothing queued here.
        if (owner.dataList.size() == 0) {
            PLog.error("TransferLogic", "data type is empty");
        } else {
            // Each element must be a TransferArgs, since the raw list is read through a typed
            // iterator and any other element fails with ClassCastException.
            Iterator<TransferArgs> it = owner.dataList.iterator();

            while ((it.hasNext())) {
                TransferArgs d = it.next();
                PLog.warn("TransferLogic", "data type is " + d.getDataType());
            }
        }

        Iterator<TransferArgs> it = owner.dataList.iterator();

        while ((it.hasNext())) {
            TransferArgs d = it.next();
            DataType type = TransferLogic.toTransferDataType(d);
            DataTransferArgs args = d.getDataTransferArgs();
            
            // Contacts, photos, music, video and software each queue two tasks sharing the same
            // args, the list kind before the item kind for media and software. For example, a list
            // of contact then SMS queues CONTACT, CONTACT_PHOTO, SMS in that order.
            if (type == DataType.DATATYPE_CONTACT) {
                owner.transferClient.addTask(new DataProviderBinding(
                        DataType.DATATYPE_CONTACT, args));
                owner.transferClient.addTask(new DataProviderBinding(
                        DataType.DATATYPE_CONTACT_PHOTO, args));
            } else if (type == DataType.DATATYPE_PHOTO) {
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_PHOTO_LIST, args));
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_PHOTO, args));
            } else if (type == DataType.DATATYPE_MUSIC) {
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_MUSIC_LIST, args));
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_MUSIC, args));
            } else if (type == DataType.DATATYPE_VIDEO) {
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_VIDEO_LIST, args));
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_VIDEO,args));
            } else if (type == DataType.DATATYPE_SOFTWARE) {
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_SOFTWARE_LIST, args));
                owner.transferClient.addTask(new DataProviderBinding(DataType.DATATYPE_SOFTWARE,args));
            } else {
                // Call log, calendar, SMS, bookmark and unmapped kinds, the latter as
                // DATATYPE_NONE, queue a single task of their own type.
                owner.transferClient.addTask(new DataProviderBinding(
                        type, args));
            }
        }

        /**
         * Start transfer
         */
        PLog.info("TransferLogic", "----------start transferData");
        // Called only after every task is queued.
        owner.transferClient.startTransfer();
        PLog.info("TransferLogic", "----------start transferData  end");

    }

}
