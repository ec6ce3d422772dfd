/*
 * Checks that a crash writes a log file, and that the scheduled upload sends it zipped to a local
 * CloudServer and then deletes it. Also checks that a failed upload leaves the log where it is.
 * setUp points FileLogger at two directories under the app's files dir, enables logging and starts
 * the server on a free port, publishing its URL through the transfer.cloud.url system property.
 * tearDown undoes all three, so later tests see no server, no logging and no URL.
 */
package com.tencent.transfer.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.cloudserver.CloudServer;
import com.tencent.transfer.services.upload.UploadTaskScheduler;
import com.tencent.wscl.common.FileLogger;
import com.tencent.wscl.crypto.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogFileManagerTest {

    private CloudServer server;
    private File logDir;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        String files = AppContextHolder.context.getFilesDir().getPath();
        // Same directory as FileLogger's second path; the tests count the files here.
        logDir = new File(files + "/log/a/");
        FileLogger.setLogPaths(files + "/log/b/", files + "/log/a/");
        FileLogger.setEnabled(true);
        // The server's start(0) result is appended to the URL as its port.
        server = new CloudServer(0, "", "");
        System.setProperty("transfer.cloud.url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        FileLogger.setEnabled(false);
        System.clearProperty("transfer.cloud.url");
    }

    @Test
    public void crashIsLoggedAndTheLogUploadedThenDeleted() throws Exception {
        new CrashReportHandler().onException(new IllegalStateException("boom"));
        // The crash handler is expected to leave a file here. Its size is what the server must get
        // back after unzipping.
        File log = logDir.listFiles()[0];
        long size = log.length();
        assertTrue(size > 0);

        // as the app schedules it: the upload task on the schedule service's worker thread
        new UploadTaskScheduler().scheduleUploadOnNetChange(false);
        // The upload runs on another thread, so the test polls for up to ten seconds and stops as
        // soon as the directory is empty.
        long end = System.currentTimeMillis() + 10000;
        while (logDir.listFiles().length > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        // The "log" field of the first REPORT_LOG request holds the zipped bytes. Unzipped, they
        // must match the logged size exactly.
        byte[] sent = (byte[]) server.received(CloudServer.REPORT_LOG).get(0).b("log", new byte[0]);
        assertEquals(size, ZipUtil.unZip(sent).length);
        assertEquals(0, logDir.listFiles().length);
        // With no files left, handleLogFiles returns 0.
        assertEquals(0, new LogFileManager().handleLogFiles());
    }

    @Test
    public void failedUploadKeepsTheCurrentLog() {
        FileLogger.log("t", "line");
        // Stopping the server makes the upload fail. The expected result code is 2, and the one
        // log file must stay.
        server.stop();
        assertEquals(2, new LogFileManager().uploadCurrentLog());
        assertEquals(1, logDir.listFiles().length);
    }
}
