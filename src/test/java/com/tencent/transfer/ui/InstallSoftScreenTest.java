/*
 * Copies a real APK into the app's received-software directory, opens the install screen, and
 * checks that the APK is listed and handed to the package installer. Both the row's install button
 * and install-all are covered. Setup empties the directory so exactly one APK is there, then polls
 * until the list's adapter has a row. The install-all test also returns a result from the
 * installer and expects the row and the file to be gone.
 */
package com.tencent.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.PhoneHost;
import com.tencent.transfer.tool.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/** The install screen lists a received APK and hands it to the package installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallSoftScreenTest {

    private Application app;
    private File apk;
    private InstallSoftActivity screen;
    private ListView list;

    @Before
    public void openTheScreenWithOneReceivedApk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        PhoneHost.install(app);
        // A received app: the build's own resource APK (a real one, made by aapt).
        Properties config = new Properties();
        // The build's test config gives the path of the resource APK under android_resource_apk.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        apk = new File(StoragePaths.softwareDir, "received.apk");
        apk.getParentFile().mkdirs();
        // Earlier runs may leave APKs here, and both tests count exactly one row.
        for (File old : apk.getParentFile().listFiles()) {
            old.delete();
        }
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        screen = Robolectric.buildActivity(InstallSoftActivity.class).setup().get();
        list = screen.findViewById(R.id.soft_list_view);
        long end = System.currentTimeMillis() + 10000;
        // Up to ten seconds, idling the main looper each round so the loaded rows reach the
        // adapter.
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void receivedApkIsListedAndTappingInstallOpensTheInstaller() throws Exception {
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The APK is this app's own resource package, so its label is the app's own name.
        assertEquals(app.getString(R.string.app_name),
                ((TextView) row.findViewById(R.id.soft_list_app_name)).getText().toString());

        // No root on this phone: the tap goes to the installer.
        row.findViewById(R.id.soft_list_install_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer intent must carry the package-archive MIME type and the APK's file path as
        // its data.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void installAllGoesThroughTheInstallerAndDropsTheInstalledApk() throws Exception {
        screen.findViewById(R.id.btn_install_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Install-all starts the installer for a result, unlike the row tap, so the intent is read
        // from the for-result queue.
        Intent installer = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(apk.getPath(), installer.getData().getPath());
        // The installer returns; the package (this build's own) is now on the phone in the same version.
        shadowOf(screen).receiveResult(installer, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(apk.exists());
    }
}
