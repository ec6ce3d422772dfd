/*
 * Drives the receiver's finish screen under Robolectric. Each test builds TransferResult entries,
 * wraps them in a successful TRANSFER_ALL_END status message and starts ServerFinishActivity with
 * the server flag set. The first test passes one call-log record through two call-log data
 * providers so the screen has a local record to import. It then polls the main looper until the
 * import finishes, checks that the record is back in the call log, and checks that the row opens
 * the system call log. The second test checks that a contact row with no records opens the
 * permission-error page, and that the page's guide link opens a bundled help asset.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.apps.progress.ProgressSimulator;
import com.tencent.transfer.sdk.access.LogicFactory;
import com.tencent.transfer.sdk.access.TransferResult;
import com.tencent.transfer.sdk.access.TransferStatusMsg;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.sdk.access.UTransferRes;
import com.tencent.transfer.sdk.access.UTransferState;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The receiver's result screen, opened as the transfer screen opens it after a receive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerFinishScreenTest {

    /**
     * Call-log provider URI. The first test writes rows here, clears them and reads them back to
     * check the import.
     */
    private static final Uri CALLS = Uri.parse("content://call_log/calls");

    /**
     * Builds a fully successful result for one data type: the success and total counts both equal
     * count, and the flow figure is count * 100, so a count of 2 gives 200. The records may be
     * null, as the photo and contact rows pass.
     */
    private static TransferResult result(UTransferDataType type, int count, List records) {
        TransferResult r = new TransferResult();
        r.setDataType(type);
        r.setResult(UTransferRes.TRANSFER_SUCC);
        r.setSuccNum(count);
        r.setAll(count);
        r.setAllFlow(count * 100);
        r.setLocalDataRecord(records);
        return r;
    }

    /**
     * Returns a result row's title text. It asserts first that the row is visible, so a hidden row
     * fails here rather than yielding text that is not shown.
     */
    private static String title(ServerFinishActivity screen, int line) {
        View row = screen.findViewById(line);
        assertEquals(View.VISIBLE, row.getVisibility());
        return ((TextView) row.findViewById(R.id.textview_transfer_result_tittle)).getText().toString();
    }

    private Application app;

    /**
     * Runs before each test. The context goes into the static holder and the host is installed
     * before the background logic is initialised and attached. The main looper is then idled so
     * that work posted by attach has finished before a screen is built.
     */
    @Before
    public void startTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        PhoneHost.install(app);
        LogicFactory.getBackgroundServiceLogic().initForSdk(app, true);
        LogicFactory.getBackgroundServiceLogic().attachBackground(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A new process has no import results yet.
        ProgressSimulator.getResultMap().clear();
    }

    /**
     * Opens the screen as a finished receive would: an all-ended, successful status message
     * carries the results. setup() takes the activity through create, start and resume.
     */
    private ServerFinishActivity open(List<TransferResult> results) {
        TransferStatusMsg msg = new TransferStatusMsg();
        msg.setStatus(UTransferState.TRANSFER_ALL_END);
        msg.setFinalResult(UTransferRes.TRANSFER_SUCC);
        msg.setResult(results);
        Intent intent = new Intent(app, ServerFinishActivity.class)
                .putExtra("INTENT_EXTRA_RESULT_MESSAGE", msg).putExtra("INTENT_EXTRA_IS_SERVER", true);
        return Robolectric.buildActivity(ServerFinishActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCountsReceivedImportsTheRecordsAndOpensTheirApp() throws Exception {
        // The received call log, kept as a local backup by the receive.
        ContentResolver resolver = app.getContentResolver();
        // One received call, inserted so that the first provider has a record to read.
        ContentValues v = new ContentValues();
        v.put("number", "10086");
        v.put("date", 1300000000000L);
        v.put("duration", 60);
        v.put("type", 1);
        resolver.insert(CALLS, v);
        // Reads up to 10 call-log records through one provider and writes them back through a
        // second. The second provider's operate detail then holds the records the screen is given.
        IDataProvider sender = DataProviderFactory.getDataProvider(DataType.DATA_CALLLOG, app);
        sender.init(10, 10, null);
        IDataProvider receiver = DataProviderFactory.getDataProvider(DataType.DATA_CALLLOG, app);
        receiver.writeBack(sender.getData(10));
        // Empties the call log so that any row found later can only come from the screen's import.
        resolver.delete(CALLS, null, null);

        List<TransferResult> results = new ArrayList<TransferResult>();
        // The call-log row carries the written-back records and the photo row carries none. No
        // contact result is given, so the contact row must stay hidden.
        results.add(result(UTransferDataType.TRANSFER_CALLLOG, 1, receiver.getLocalOperateDetail().getItems()));
        results.add(result(UTransferDataType.TRANSFER_PHOTO, 2, null));
        ServerFinishActivity screen = open(results);

        assertEquals(app.getString(R.string.server_shiftfinish_callLog, 1), title(screen, R.id.calllog_line));
        assertEquals(app.getString(R.string.server_shiftfinish_picture, 2), title(screen, R.id.picture_line));
        assertEquals(View.GONE, screen.findViewById(R.id.contact_line).getVisibility());

        // Polls for up to 30 seconds, advancing the looper 200 ms and sleeping 20 ms on each pass.
        // It stops once the import logic exists, is no longer importing and the button shows the
        // final shiftfinish_know text.
        long end = System.currentTimeMillis() + 30000;
        Button know = screen.findViewById(R.id.btn_shifting_know);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(20);
        } while ((screen.importLogic == null || screen.importLogic.isImportIng()
                || !know.getText().toString().equals(app.getString(R.string.shiftfinish_know)))
                && System.currentTimeMillis() < end);
        // These checks repeat the loop's conditions because the loop also ends on timeout.
        assertTrue(screen.importLogic != null);
        assertFalse(screen.importLogic.isImportIng());
        // The call log, which was emptied before the screen opened, must now hold the imported
        // number.
        Cursor c = resolver.query(CALLS, new String[] {"number"}, null, null, null);
        assertTrue(c.moveToNext());
        assertEquals("10086", c.getString(0));
        c.close();
        screen.findViewById(R.id.calllog_line).performClick();
        // Imported, so the row opens the phone's own call log.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("call_log", next.getData().getAuthority());
    }

    @Test
    public void aRowNotImportedOpensThePermissionPageAndItsHelp() throws Exception {
        List<TransferResult> results = new ArrayList<TransferResult>();
        results.add(result(UTransferDataType.TRANSFER_CONTACT, 2, null));
        ServerFinishActivity screen = open(results);
        // Clicking a contact row that has no records must start the permission-error page.
        screen.findViewById(R.id.contact_line).performClick();
        Intent error = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiveErrorWithPermissionActivity.class.getName(), error.getComponent().getClassName());

        // Builds that page from the very intent the screen started, so it receives the same
        // extras.
        ReceiveErrorWithPermissionActivity page = Robolectric
                .buildActivity(ReceiveErrorWithPermissionActivity.class, error).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.permission_error)).getText().toString()
                .contains(app.getString(R.string.contact)));
        page.findViewById(R.id.permission_guide).performClick();
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), help.getComponent().getClassName());
        // Strips the asset URL prefix and opens the asset, which throws if the help page named in
        // the url extra is not bundled.
        String asset = help.getStringExtra("url").replace("file:///android_asset/", "");
        app.getAssets().open(asset).close();
    }
}
