/*
 * Tests the soft-use-info upload against a local CloudServer. setUp initialises the transfer
 * services and points the transfer.cloud.url property at the server's port; tearDown stops the
 * server and clears the property. One test records a value through the scheduler service, then
 * polls the server until the report arrives and the local log store until it is empty. The other
 * test uploads with the server stopped and checks that the logs remain.
 */
package com.tencent.transfer.services.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import BELNONOR.MAP_SUI;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.MAP_SUI_ITEM;

import com.b.a.a.e_2;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.cloudserver.CloudServer;
import com.tencent.transfer.services.TransferServiceInit;
import com.tencent.wscl.wsframework.access.WsServiceContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoftUseInfoUploadTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        new TransferServiceInit().init();
        server = new CloudServer(0, "", "");
        // server.start(0) returns the port it bound, and the upload code is given that address
        // through the system property.
        System.setProperty("transfer.cloud.url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("transfer.cloud.url");
    }

    @Test
    public void recordedUseArrivesAtTheServerAndIsClearedLocally() throws Exception {
        // The upload does not happen on the test thread, so awaitReports polls the server for the
        // report.
        UploadTaskScheduler service = (UploadTaskScheduler) WsServiceContext.getService("WsSoftUseInfoUploadService");
        service.scheduleRecord(90024);
        service.scheduleDelayedUpload(false);

        List<e_2> got = awaitReports();
        // The report's suilist entry is read as MAP_SUI_DETAIL, and the first SUI of its first
        // item must carry 90024 under key 1002.
        MAP_SUI_DETAIL detail = (MAP_SUI_DETAIL) got.get(0).b("suilist", new MAP_SUI_DETAIL());
        MAP_SUI sui = (MAP_SUI) ((MAP_SUI_ITEM) detail.sui_list.get(0)).sui.get(0);
        assertEquals(90024, sui.ikv.get(1002));
        // cleared after the confirmed upload
        long end = System.currentTimeMillis() + 5000;
        SoftwareUseInfoDao dao = new SoftwareUseInfoDao(AppContextHolder.context);
        // This polls every 10 ms for up to 5 seconds, then asserts either way.
        while (!dao.getAllLogs().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(0, dao.getAllLogs().size());
    }

    @Test
    public void failedUploadKeepsTheRecords() throws Exception {
        SoftUseInfoUploader uploader = new SoftUseInfoUploader(true);
        uploader.addRecord(90025, 1, null);
        // With the server stopped before the upload, uploadAll must return 0, and the record must
        // remain in the store.
        server.stop();
        assertEquals(0, uploader.uploadAll(false));
        assertFalse(new SoftwareUseInfoDao(AppContextHolder.context).getAllLogs().isEmpty());
    }

    private List<e_2> awaitReports() throws InterruptedException {
        // This polls every 10 ms for up to 10 seconds and returns whatever has been received; if
        // the list is still empty, the caller's get(0) fails.
        long end = System.currentTimeMillis() + 10000;
        while (server.received(CloudServer.REPORT_SOFT_USE).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return server.received(CloudServer.REPORT_SOFT_USE);
    }
}
