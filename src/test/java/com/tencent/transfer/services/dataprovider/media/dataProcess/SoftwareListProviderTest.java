/*
 * Installs a fake user app through Robolectric's shadow package manager and checks what
 * SoftwareListProvider.getUserSoftware reports for it. The app's PackageInfo points at a 3000-byte
 * file as its APK and carries a non-localized label. The matching ExtendedItem is found by package
 * name in its author field, and the label-based name, APK path, size and icon are read from it.
 */
package com.tencent.transfer.services.dataprovider.media.dataProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.entity.ExtendedItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The software list gives, per installed user app, what the app list screen reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftwareListProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void userAppsAreListedWithPackageLabelApkAndIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        File apk = folder.newFile("base.apk");
        FileOutputStream out = new FileOutputStream(apk);
        // 3000 bytes, so fileSize matches only if it comes from this file's length.
        out.write(new byte[3000]);
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "1.0";
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        // applicationInfo repeats the package name and points sourceDir at the temporary APK;
        // nonLocalizedLabel gives the label without any resource.
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);

        SoftwareListProvider provider = (SoftwareListProvider) DataProviderFactory.getDataProvider(
                DataType.DATA_SOFTWARE_LIST, app);
        ExtendedItem notes = null;
        for (ExtendedItem item : (List<ExtendedItem>) provider.getUserSoftware()) {
            // author carries the package name; with no break, the last matching item is the one
            // kept.
            if (info.packageName.equals(item.author)) {
                notes = item;
            }
        }
        assertNotNull(notes);
        // mimeType holds the label followed by ".apk".
        assertEquals("Notes.apk", notes.mimeType);
        assertEquals(apk.getPath(), notes.filePath);
        assertEquals(3000, notes.fileSize);
        assertNotNull(notes.iconDrawable);
    }
}
