/*
 * Handles SMS_DELIVER broadcasts by writing the incoming message into the SMS store through the
 * app's data layer. The intent's PDUs are parsed into SmsMessage parts, and their display bodies
 * are joined. One SmsData entry is then built from the first part's sender and timestamp, with the
 * folder INBOX and READ set to "0". TransferFlags.enabled is set before SYSSmsDao.syncItems writes
 * the list. Any other action is logged and dropped.
 */
package com.tencent.transfer.ui.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDao;
import com.tencent.transfer.ui.component.TransferFlags;
import com.tencent.wscl.common.PLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                PLog.info("SmsReceiver", "action:" + action);
                // Only this delivery action is handled, and every other action stops after the log
                // line.
                if (action.equals("android.provider.Telephony.SMS_DELIVER")) {
                    SmsMessage[] msg = null;
                    try {
                        // If the PDUs cannot be parsed, the broadcast is dropped before anything
                        // is written.
                        msg = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                    } catch (Exception e) {
                        PLog.error("SmsReceiver", "onReceive():" + e.toString());
                        return;
                    }
                    List<DataSet> dataSetList = new ArrayList<DataSet>();
                    DataDao dao = SYSSmsDao.getIDao(AppContextHolder.context);
                    // The parts of one delivered message are joined into a single entry.
                    StringBuilder body = new StringBuilder();
                    // Each part is logged with its addresses, body and timestamp. Parts whose
                    // display body is null add nothing to the joined text.
                    for (SmsMessage smsMessage : msg) {
                        PLog.info("SmsReceiver",
                                "OriginatingAddress:" + smsMessage.getOriginatingAddress()
                                        + " DisplayOriginatingAddress: "
                                        + smsMessage.getDisplayOriginatingAddress() + " DisplayMessageBody: "
                                        + smsMessage.getDisplayMessageBody() + " TimestampMillis: "
                                        + smsMessage.getTimestampMillis());
                        if (smsMessage.getDisplayMessageBody() != null) {
                            body.append(smsMessage.getDisplayMessageBody());
                        }
                    }
                    // With no parts, no entry is built, but the flag is still set and syncItems is
                    // still called with an empty list.
                    if (msg.length > 0) {
                        DataSet smsData = createSmsEntry(msg[0].getOriginatingAddress(),
                                body.toString(), msg[0].getTimestampMillis());
                        if (smsData != null) {
                            dataSetList.add(smsData);
                        }
                    }
                    // This flag is set on every delivered message, whether or not an entry was
                    // built.
                    TransferFlags.enabled = true;
                    // The second list is empty, and the int array gets one slot for each entry in
                    // dataSetList.
                    dao.syncItems(dataSetList, new ArrayList<DataSet>(), new int[dataSetList.size()]);
                }
            }
        }
    }

    /**
     * Builds an SmsData as a series of DataItems, each holding a field name at index 0 and its
     * value at index 2. Fields are added in this order: SENDER, FOLDER, SENDDATE, INFORMATION,
     * READ.
     */
    private DataSet createSmsEntry(String srcAddr, String information, long nMilSec) {
        SmsData sddata = new SmsData();
        // 发件人
        DataItem itemSend = new DataItem();
        itemSend.append2(0, "SENDER");
        itemSend.append2(2, srcAddr);
        sddata.addItem(itemSend);
        // 文件夹
        DataItem folder = new DataItem();
        folder.append2(0, "FOLDER");
        folder.append2(2, "INBOX");
        sddata.addItem(folder);
        // 时间
        String ts = null;
        Date dt = new Date(nMilSec);
        // The pattern puts a literal 0 between the 8-digit date and the 6-digit time, which gives
        // 15 characters. The time is formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd0HHmmss");
        ts = sdf.format(dt);
        // 时间
        DataItem dateItem = new DataItem();
        dateItem.append2(0, "SENDDATE");
        dateItem.append2(2, ts);
        sddata.addItem(dateItem);
        PLog.error("SmsReceiver", "time:" + ts);
        // 内容
        DataItem bodyitem = new DataItem();
        bodyitem.append2(0, "INFORMATION");
        bodyitem.append2(2, information);
        sddata.addItem(bodyitem);
        // 是否已读
        DataItem readitem = new DataItem();
        readitem.append2(0, "READ");
        // Every message stored through this path gets "0" in its READ field.
        readitem.append2(2, "0");
        sddata.addItem(readitem);
        return sddata;
    }
}
