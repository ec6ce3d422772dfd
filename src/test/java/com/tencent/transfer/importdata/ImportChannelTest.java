/*
 * Runs the whole import path on Robolectric. One SMS is inserted, read out by one SMS data
 * provider and written back through a second provider so that its local operate detail lists it,
 * then deleted from the phone. The background service is started and DataImportLogic imports that
 * detail. The test then checks the first and last observed states and that exactly the one message
 * is back. Idling the main looper between steps lets the service binding and the status messages
 * be delivered.
 */
package com.tencent.transfer.importdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.sdk.access.ILogicObsv;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.transfer.sdk.dataimport.DataImportLogic;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.wscl.wsframework.access.WsServiceContext;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundManager;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundProvider;
import com.tencent.wscl.wsframework.services.sys.background.BackgroundRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The received data's local backup is imported through the background import service: the UI's
 * DataImportLogic starts it, the service restores the backup into the phone, and the status comes
 * back to the UI until the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportChannelTest {

    /**
     * The SMS provider the test fills, empties and finally queries.
     */
    private static final Uri SMS = Uri.parse("content://sms");

    /**
     * Subclassed only to reach register, so that the import back factory can be placed in the
     * background registry before the manager starts.
     */
    static class Registry extends BackgroundRegistry {
        void add(int appId, BackgroundProvider provider) {
            register(appId, provider);
        }
    }

    @Test
    public void importRunsInTheBackgroundServiceAndReportsItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        PhoneHost.install(app);
        ContentResolver resolver = app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("address", "10086");
        v.put("body", "hello");
        v.put("date", 1300000000000L);
        v.put("type", 1);
        resolver.insert(SMS, v);
        IDataProvider sender = DataProviderFactory.getDataProvider(DataType.DATA_SMS, app);
        sender.init(10, 10, null);
        IDataProvider receiver = DataProviderFactory.getDataProvider(DataType.DATA_SMS, app);
        // Writing back through a second provider records what was written in its local operate
        // detail, whose items are what startImport later receives.
        receiver.writeBack(sender.getData(10));
        // With the row deleted, the final query can only find "hello" if the import restored it.
        resolver.delete(SMS, null, null);

        new Registry().add(8196, new ImportDataBackFactory());
        BackgroundManager manager = (BackgroundManager) WsServiceContext.getService("WsBackground");
        manager.start(app);
        manager.attach(app, connected -> { });
        // Lets the binding requested by attach be delivered before DataImportLogic is used.
        shadowOf(Looper.getMainLooper()).idle();

        final List<UTransferState> states = new ArrayList<UTransferState>();
        DataImportLogic logic = new DataImportLogic();
        logic.setObserver(new ILogicObsv() {
            public void notifyMessage(Message msg) {
                states.add(((TransferStatusMsg) msg.obj).getStatus());
            }
        });
        logic.startImport(receiver.getLocalOperateDetail().getItems());
        // Checked right after startImport; the flag must be false again once the end is reported.
        assertTrue(logic.isImportIng());
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds, idling the main looper each pass so that posted status
        // messages reach the observer. If the end never comes, the loop just stops and the
        // assertions below fail.
        while (!states.contains(UTransferState.TRANSFER_ALL_END) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The manager is stopped before any assertion, so it is stopped even when one of them
        // fails.
        manager.stop();

        // Only the first and last states are fixed; whatever comes in between is not checked.
        assertEquals(UTransferState.TRANSFER_ALL_BEGIN, states.get(0));
        assertEquals(UTransferState.TRANSFER_ALL_END, states.get(states.size() - 1));
        assertFalse(logic.isImportIng());
        Cursor c = resolver.query(SMS, new String[] {"body"}, null, null, null);
        assertTrue(c.moveToNext());
        assertEquals("hello", c.getString(0));
        // A second row would mean the import wrote the message twice.
        assertFalse(c.moveToNext());
        c.close();
    }
}
